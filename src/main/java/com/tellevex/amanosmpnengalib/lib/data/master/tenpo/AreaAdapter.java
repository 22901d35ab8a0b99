/*
 * Adapts an AreaDataList to an Android list view, one row per area showing its name. getView
 * builds an AreaItem the first time a row is created and stores it in the row's tag; on recycled
 * rows it takes that holder back from the tag and swaps in the area for the new position.
 */
package com.tellevex.amanosmpnengalib.lib.data.master.tenpo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class AreaAdapter extends BaseAdapter {
	/**
	 * Held by reference, so later changes to the list appear once the adapter is notified of them.
	 */
	private AreaDataList _areaDataList;
	private Context _context;
	private ViewHolder holder;
	
	public AreaAdapter(Context context, AreaDataList areaDataList ){
		_context = context;
		_areaDataList = areaDataList;
	}

	@Override
	public int getCount() {
		return _areaDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return _areaDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the id, so an id follows the row slot, not the area, when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// ViewHolderの生成
		if (convertView == null) {
			holder = new ViewHolder();
			holder.areaItem = new AreaItem(
					_context
					, _areaDataList.get(position));
			// The row view is the AreaItem's content, so the tag set next is what ties a recycled
			// row back to its holder.
			convertView = holder.areaItem.getContent();
			
			// インスタンスをセット
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			holder.areaItem.setItem(_areaDataList.get(position));
		}

		return convertView;
	}
	
	
	private class ViewHolder {
		AreaItem areaItem;
	}
}
