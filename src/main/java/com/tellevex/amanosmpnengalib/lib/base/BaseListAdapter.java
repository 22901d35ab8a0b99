/*
 * Base adapter whose getView either hands off to getViewCustom or, once clear() has been called,
 * runs clearView and returns null. Count, item and id default to empty values for subclasses to
 * override.
 */
package com.tellevex.amanosmpnengalib.lib.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * BaseAdapterを継承したAdapter
 */
public class BaseListAdapter extends BaseAdapter {

	/**
	 * クリア中フラグ
	 */
	protected boolean isClear = false;

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		return _getView(position, convertView, parent);
	}

	protected View getViewCustom(int position, View convertView, ViewGroup parent) {
		return null;
	}

	private View _getView(final int position, final View convertView, final ViewGroup parent) {
		// isClear is never reset in this class, so after clear() every row goes through clearView
		// until a subclass sets the flag back to false.
		if (isClear) {
			clearView(position, convertView, parent);
			return null;
		} else {
			return getViewCustom(position, convertView, parent);
		}
	}

	public void clear() {
		isClear = true;
		notifyDataSetChanged();
	}

	protected void clearView(int position, View convertView, ViewGroup parent) {

	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
}
