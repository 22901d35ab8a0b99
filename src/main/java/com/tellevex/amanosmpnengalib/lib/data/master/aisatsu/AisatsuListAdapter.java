/*
 * Feeds greeting rows to an Android list view, with one AisatsuListItem per row view. When no view
 * is given, getView builds a ViewHolder and its item and stores the holder as the view's tag. On
 * recycled views it reads that tag back and only rebinds the new row's data.
 */
package com.tellevex.amanosmpnengalib.lib.data.master.aisatsu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import jp.co.albetro.library.base.BaseView;

public class AisatsuListAdapter extends BaseAdapter {
//region 変数

	// Context
	private Context _context;

	// 挨拶コンテンツリスト
	private AisatsuDataList _aisatsuDataList;

	// ViewHolder
	private ViewHolder holder;

	/******************************************
	 * ViewHolder
	 *
	 */
	private class ViewHolder
	{
		AisatsuListItem aisatsuListItem;

		public ViewHolder(AisatsuData data, ViewGroup parent) {
			// Building the item sets its layout and binds the first row at once, using the
			// adapter's context.
			this.aisatsuListItem = new AisatsuListItem(_context, data, parent);
		}

		public BaseView getItem(){ return this.aisatsuListItem; }
		public void setItem(AisatsuData data){ this.aisatsuListItem.setItem(data); }
	}
//endregion 変数

//region コンストラクタ
	public AisatsuListAdapter(Context context, AisatsuDataList aisatsuDataList) {
		_context = context;
		_aisatsuDataList = aisatsuDataList;
	}
//endregion コンストラクタ

	@Override public int getCount() { return _aisatsuDataList.size(); }

	@Override public AisatsuData getItem(int position) { return _aisatsuDataList.get(position); }

	/**
	 * The position doubles as the id, so ids follow list order rather than any field of the row.
	 */
	@Override public long getItemId(int position) { return position; }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// holder is reassigned on every call, so between calls it only refers to the row handled
		// last.
		if(view == null) {
			// Viewが未設定時
			holder = new ViewHolder(getItem(position), parent);
			view = holder.getItem().getContent();
			// This tag is what the recycled branch casts back to ViewHolder. Only views created in
			// this branch carry it.
			view.setTag(holder);

		} else {
			// Viewが設定済みの時
			holder = (ViewHolder)view.getTag();
			holder.setItem(_aisatsuDataList.get(position));
		}

		return view;
	}
}
