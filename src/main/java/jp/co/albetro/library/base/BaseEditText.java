/*
 * EditText that can limit typed or pasted text to a regular expression; four anchored patterns are
 * given for letters and digits.
 */
package jp.co.albetro.library.base;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * <PRE>
 * 基本EditTextの機能を有するクラスです
 * </PRE>
 */
public class BaseEditText extends EditText {

	// XMLからのインフレーター実装
	public BaseEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 【定数】半角アルファベットのフィルター文字列 */
	public static final String FILTER_ALPHA  = "^[a-zA-Z]+$";
	/** 【定数】半角アルファベットのフィルター文字列(小文字のみ) */
	public static final String FILTER_ALPHA_LOW  = "^[a-z]+$";
	/** 【定数】半角アルファベットのフィルター文字列(大文字のみ) */
	public static final String FILTER_ALPHA_UP  = "^[A-Z]+$";
	/** 【定数】半角数字のフィルター文字列 */
	public static final String FILTER_NUMBER  = "^[0-9]+$";

	/**
	 * 【メソッド】入力チェック
	 * @param filter
	 */
	public void setInputFilter(String filter) {
		// setFilters replaces every existing filter, including a maxLength set in XML.
		setFilters(new InputFilter[]{InputFilterManager.getInputFilter(filter)});
	}

	/**
	 * 【クラス】入力フィルター
	 */
	static class InputFilterManager {
		public static InputFilter getInputFilter(final String filter) {
			return new InputFilter() {
				@Override
				public CharSequence filter
				(CharSequence src, int start, int end, Spanned dest, int dstart, int dend) {
					// 任意の文字列のみ入力許可
					if (src.toString().matches(filter)) {
						return src;
					} else {
						return "";
					}
				}
			};
		}
	}
	
}
