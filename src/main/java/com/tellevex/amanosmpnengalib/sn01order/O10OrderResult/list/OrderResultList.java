/*
 * Builds a vertical list of order-result rows. Each addItem variant creates an OrderResultListItem
 * through the matching constructor, passing this list as the parent for inflation, and appends
 * that item's content view. Rows appear in the order the add methods are called.
 */
package com.tellevex.amanosmpnengalib.sn01order.O10OrderResult.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tellevex.amanosmpnengalib.lib.data.order.PreviewDetailData;

import java.util.ArrayList;

import jp.co.albetro.library.base.BaseView;

public class OrderResultList extends BaseView {

	public OrderResultList(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Vertical orientation stacks each new row under the one added before it.
		setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * インポートログデータ一覧
	 * @param data
	 */
	public void addItem(PreviewDetailData data) {
		addView(new OrderResultListItem(mContext, data, this).getContent());
	}
	
	/**
	 * インポートログデータ名前住所合計・サイズ
	 */
	public void addItem(String name, int ryokin) {
		addView(new OrderResultListItem(mContext, name, ryokin, this).getContent());
	}
	/**
	 * アイテム表示その１（合計等）
	 * @param name
	 */
	public void addItem(String name) {
		addView(new OrderResultListItem(mContext, name, this).getContent());
	}
	public void addItemWithMultiLine(String name) {
		addView(new OrderResultListItem(mContext, name, this, true).getContent());
	}
	/**
	 * アイテム編集その２（宛名印刷をクリックした場合）
	 * @param bit
	 * @param atena_id_list
	 */
	public void addItemImage(Bitmap bit, ArrayList<String> atena_id_list,  String order_no, String meisai_renban) {
		// The image row keeps the passed id list and shows its size on its button.
		addView(new OrderResultListItem(mContext, bit, atena_id_list, order_no, meisai_renban, this).getContent());
	}

}
