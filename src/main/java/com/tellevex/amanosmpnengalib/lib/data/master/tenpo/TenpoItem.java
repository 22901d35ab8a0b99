/*
 * Row view that inflates the shared list_content layout via BaseView and shows a store's name in
 * txtLabel; TenpoAdapter creates one per new row and rebinds it with setItem.
 */
package com.tellevex.amanosmpnengalib.lib.data.master.tenpo;

import android.content.Context;
import android.widget.TextView;

import com.tellevex.amanosmpnengalib.R;

import jp.co.albetro.library.base.BaseView;

public class TenpoItem extends BaseView {

	public TenpoData item;

	public TenpoItem(Context context, TenpoData item) {
		super(context, null, R.layout.list_content);
		// Binding goes through setItem so that creation and reuse set the label the same way.
		setItem(item);
	}

	/*****************************************************************
	 * 表示する店舗をセット
	 * 
	 * @param item
	 ****************************************************************/
	public void setItem(TenpoData item) {

		this.item = item;

		// Looks the label up on each call rather than caching it, so every rebind runs one
		// findViewById.
		final TextView txt = (TextView) mView.findViewById(R.id.txtLabel);
		txt.setText(item.name);

	}

}
