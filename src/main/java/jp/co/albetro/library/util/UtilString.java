package jp.co.albetro.library.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 文字列操作に関するユーティリティ
 *
 */
public class UtilString {
	/** A-Za-zのみ */
	public static final String MATCH_ALPHA = "^[a-zA-Z]+$";
	/** ホームページアドレス */
	public static final String MATCH_URL   = "^(https?|ftp)(:\\/\\/[-_.!~*\\'()a-zA-Z0-9;\\/?:\\@&=+\\$,%#]+)$";
	/** メールアドレス */
	public static final String MATCH_MAIL  = "([a-zA-Z0-9][a-zA-Z0-9_.+\\-]*)@(([a-zA-Z0-9][a-zA-Z0-9_\\-]+\\.)+[a-zA-Z]{2,6})";

	/** 0-9のみ */
	public static final String MATCH_NUMBER = "^[0-9]+$";
	/** ASCIIコードのみ */
	public static final String MATCH_ASCII = "^[\\u0020-\\u007E]+$";
	/** Hankaku Katakanaのみ */
	public static final String MATCH_HANKANA = "^[\\uFF65-\\uFF9F]+$";
	/** Katakanaのみ */
	public static final String MATCH_KATAKANA = "^[\\u30A0-\\u30FF]+$";
	/** Hiraganaのみ */
	public static final String MATCH_HIRAGANA = "^[\\u3040-\\u309F]+$";
	/** カタカナ&ひらがなのみ */
	public static final String MATCH_HIRAGANA_KATAKANA = "^[\\u3040-\\u30FF]+$";

	/**
	 * 単純な文字列の結合
	 * @param msg_array　結合する文字列
	 * @return 連結した文字列
	 */
	public static String append( String... msg_array )
	{
		// No separator is added, and a null element appends "null".
		StringBuilder ret = new StringBuilder();
		for( String s : msg_array )
		{
			ret.append(s);
		}

		return ret.toString();
	}

	/**
	 * 文字列の置換<br>
	 * 実は String str の replaceAll関数のwrapper
	 * @param str 文字列
	 * @param regex 置換対象文字列
	 * @param replacement 置換する文字列
	 * @return 置換後の文字列
	 */
	public static String replaceAll(String str, String regex, String replacement ){
		// regex is a regular expression, and '$' and '\' in replacement have special meaning.
		return str.replaceAll( regex, replacement );
	}

	/**
	 * 文字挿入処理
	 * @param source 処理前の文字列
	 * @param to_fill 挿入する文字
	 * @param length 片方のサイドにとる文字列の長さ
	 * @return 処理後の文字列
	 */
	public static String setFill(String source, String to_fill, int length) {
		StringBuilder str_buf = new StringBuilder(source);
		// Pads on the left with whole copies of to_fill, for example ("7", "0", 3) gives "007". A
		// longer filler can overshoot: ("7", "ab", 4) gives "abab7". A source already at or over
		// length is returned unchanged.
		while (str_buf.toString().length() < length) {
			str_buf.insert(0, to_fill);
		}
		return str_buf.toString();
	}


	/**
	 * 右側に文字挿入処理
	 * @param source 処理前の文字列
	 * @param to_fill 挿入する文字
	 * @param length 片方のサイドにとる文字列の長さ
	 * @return 処理後の文字列
	 */
	public static String setFillRight(String source, String to_fill, int length) {
		String ret = source;
		// Same rule on the right, for example ("7", "0", 3) gives "700".
		while ( ret.length() < length ) {
			ret = append( ret, to_fill );
		}
		return ret;
	}

	/**
	 * HTMLリンク指定文字列取得
	 * @param text テキスト
	 * @param link リンク先URL
	 * @return 指定した文字列
	 */
	public static String getLinkUrlString(String text, String link) {
		// text and link are inserted without HTML escaping.
		return append( "<a href=\"", link, "\">", text, "</a>" );
	}

	/**
	 * UrlEncode
	 *
	 * @param url URL
	 * @return URLEncodeされたURLを返す、失敗時は空文字列
	 */
	public static String urlEncode( String url ){
		return urlEncode( url, "UTF-8" );
	}

	/**
	 * UrlEncode（文字コード変更可能版）
	 *
	 * @param url URL
	 * @param charset 文字コード
	 * @return URLエンコードされたURLを返す、失敗時は空文字列
	 */
	public static String urlEncode( String url, String charset ){
		// A non-null result is guaranteed: an empty string is returned when the charset is
		// unsupported.
		String ret = "";	// 必ず文字列を返したい場合

		try {
			ret = URLEncoder.encode( url, charset );
		} catch (UnsupportedEncodingException e) {
		}

		return ret;
	}

	/**
	 *
	 * 絵文字を含むかどうかをチェックする
	 *
	 * @param text チェックする文字列
	 * @return 絵文字を含む場合は true
	 */
	public static boolean isEmoji( String text ){
		// カウンタ変数
		int count_char;

		// Returns true at the first code point outside every listed range. An empty string returns
		// false.
		for( count_char = 0; count_char < text.length(); count_char += Character.charCount(text.codePointAt(count_char)) ){
	        int     cp  = text.codePointAt(count_char);
	        // 以下のいずれの範囲にも含まれない文字を絵文字とみなす
	        if ((cp < 0x0000 || cp > 0x007F)           // ASCII
	        		&& (cp < 0x3040 || cp > 0x30FF)    // ひらがな・カタカナ
	        		&& (cp < 0xFF00 || cp > 0xFFEF)    // 半角・全角形
	        		&& (cp < 0x31F0 || cp > 0x31FF)    // カタカナ拡張
	        		&& (cp < 0x3400 || cp > 0x9FFF)    // CJK統合漢字
	        		&& (cp < 0xF900 || cp > 0xFAFF)    // CJK互換漢字
	        		&& (cp < 0x1B000 || cp > 0x1B0FF)  // 仮名補助
	        		&& (cp < 0x20000 || cp > 0x2FA1F)  // CJK統合漢字拡張・互換漢字補助
	        		&& (cp < 0x2000 || cp > 0x206F)    // 一般句読点
	        		&& (cp < 0xFE50 || cp > 0xFE6F)    // 小字形
	        		&& (cp < 0x2E00 || cp > 0x2E7F)    // 補助句読点
	        		&& (cp < 0x3000 || cp > 0x303F)    // CJKの記号及び句読点
	        		&& (cp < 0xFE30 || cp > 0xFE4F)    // CJK互換形
	        		&& (cp < 0xFE10 || cp > 0xFE1F)    // 縦書き形
	        		&& (cp < 0xFF01 || cp > 0xFF60)) { // 全角英数記号
	        	return true;
	        }
		}

		return false;
	}


	/**
	 * 全角文字か調べる
	 * @param str チェックする文字列
	 * @return 全角文字のみの場合は true
	 */
	public static boolean isZenkaku(String str) {
		// The whole string must avoid printable ASCII (space to '~') and half-width katakana
		// (U+FF61 to U+FF9F). An empty string therefore returns true.
		if( str.matches("[^ -~｡-ﾟ]*") ) {
			return true;
		}
		return false;
	}


	/**
	 * 全角文字を含んでいるか調べる
	 * @param str チェックする文字列
	 * @return 全角文字を含む場合は true
	 */
	public static boolean includeZenkaku( String str ){

		// Checks one char at a time, so it returns true as soon as one char passes isZenkaku. An
		// empty string returns false.
		char[] str_char = str.toCharArray();
		for( char c : str_char ){
			char[] ch = { c };
			String temp = new String(ch);
			if( isZenkaku( temp ) ){
				return true;
			}
		}
		return false;
	}


	/**
	 * カタカナの全角文字か
	 *
	 * @param str チェック対象の文字列
	 * @return 処理結果
	 */
	public static boolean isZenkakuKatakana(String str) {
		// Both checks must hold. An empty string fails because MATCH_KATAKANA needs at least one
		// character.
		return isZenkaku(str) && matches(str, MATCH_KATAKANA);
	}


	/**
	 * ひらがなの全角文字か
	 *
	 * @param str チェック対象の文字列
	 * @return 処理結果
	 */
	public static boolean isZenkakuHiragana(String str) {
		return isZenkaku(str) && matches(str, MATCH_HIRAGANA);
	}


	/**
	 * ひらがな&カタカナの全角文字か
	 *
	 * @param str チェック対象の文字列
	 * @return 処理結果
	 */
	public static boolean isZenkakuHiraganaKatakana(String str) {
		return isZenkaku(str) && matches(str, MATCH_HIRAGANA_KATAKANA);
	}


	/**
	 * 文字列がフィルターに一致しているか
	 * @param str チェック対象の文字列
	 * @param strFilter 条件
	 * @return 一致しているか
	 */
	public static boolean matches( String str, String strFilter )
	{
		// String.matches requires the whole string to match, so even unanchored patterns such as
		// MATCH_MAIL reject extra surrounding text.
		if ( str.matches( strFilter) )
		{
	    	return true;
		}
		return false;
	}
}
