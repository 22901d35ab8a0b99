/*
 * Shows one greeting row as a list entry. The constructor hands the aisatsu_select_list_item
 * layout to BaseView and then calls setItem. setItem writes the padded code and the text into two
 * text views, and the adapter calls it again to rebind recycled rows.
 */
package com.tellevex.amanosmpnengalib.lib.data.master.aisatsu;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellevex.amanosmpnengalib.R;

import jp.co.albetro.library.base.BaseView;
import jp.co.albetro.library.util.UtilString;

public class AisatsuListItem extends BaseView {
//region コンストラクタ
	/*************************************************
	 * コンストラクタ
	 *
	 * @param context		親ContextActivity
	 * @param item			挨拶コンテンツ
	 * @param parent		親View
	 *
	 */
	public AisatsuListItem(Context context, AisatsuData item, ViewGroup parent) {
		super(context, null, R.layout.aisatsu_select_list_item, parent);

		setItem(item);
	}
//endregion コンストラクタ

	/*************************************************
	 * アイテムを設定
	 * @param item		アイテム
	 */
	public void setItem(AisatsuData item) {
		// Any exception, such as from a null item or a view id not found, is caught and ignored,
		// leaving the text views as they were.
		try
		{
			((TextView)mView.findViewById(R.id.txtListContentTitle)).setText(UtilString.setFill(item.aisatu_cd, "0", 3));
			((TextView)mView.findViewById(R.id.txtListContentText)).setText(item.aisatu_text);

		} catch (Exception e) {
		}
	}
}
