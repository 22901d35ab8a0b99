/*
 * Row view that inflates the shared list_content layout through BaseView and shows an area's name
 * in its txtLabel text view.
 */
package com.tellevex.amanosmpnengalib.lib.data.master.tenpo;

import android.content.Context;
import android.widget.TextView;

import com.tellevex.amanosmpnengalib.R;

import jp.co.albetro.library.base.BaseView;

public class AreaItem extends BaseView {

	public AreaData item;

	public AreaItem(Context context, AreaData item) {
		super(context, null, R.layout.list_content);
		// The constructor and AreaAdapter's recycled rows both bind through setItem, so the label
		// is set in one place.
		setItem(item);
	}

	/*****************************************************************
	 * 表示するエリアをセット
	 * 
	 * @param item
	 ****************************************************************/
	public void setItem(AreaData item) {

		this.item = item;

		// The super constructor runs before the first call from this class's constructor, so mView
		// is used only after BaseView's setup.
		final TextView txt = (TextView) mView.findViewById(R.id.txtLabel);
		txt.setText(item.areaName);

	}

}
