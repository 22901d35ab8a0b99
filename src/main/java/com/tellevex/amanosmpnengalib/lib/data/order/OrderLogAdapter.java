/*
 * Supplies order history rows to a list view from the list passed in at construction. The first
 * time a row slot appears, getView builds a row view and stores its holder in the view's tag.
 * Later calls get a recycled view, take the holder from the tag and rebind it to the new position
 * instead of building another view. Count and item lookups read directly from the shared list.
 */
package com.tellevex.amanosmpnengalib.lib.data.order;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import jp.co.albetro.library.base.BaseView;

public class OrderLogAdapter extends BaseAdapter {
	
	private Context   		     _context = null;
	private OrderLogDataList   _orderLogDataList = null;
	
	public OrderLogAdapter(Context context, OrderLogDataList orderLogDataList) {
		_context = context;
		_orderLogDataList = orderLogDataList;
	}
	
	@Override
	public int getCount() {
		return _orderLogDataList.size();
	}

	@Override
	public OrderLogData getItem(int position) {
        
        return _orderLogDataList.get(position);
	}

	@Override
    //1度表示されたあとは、再利用される
    public View getView(int position, View convertView, ViewGroup parent) {
		// No recycled view yet: build the holder and its row view from this position's entry, then
		// tag the view with the holder so it can be reused.
		if (convertView == null) {
			holder = new ViewHolder(getItem(position), parent);
			convertView = holder.getItem().getContent();
			
            //ホルダセット
			convertView.setTag(holder);
		} else {
			// Recycled view: the tag holds the holder set above, so only the displayed data
			// changes.
			holder = (ViewHolder)convertView.getTag();
			holder.setItem(_orderLogDataList.get(position));
		}
        
        return convertView;
	}

	/**
	 * Last holder touched by getView; each call overwrites it.
	 */
	private ViewHolder holder;
	private class ViewHolder {
		OrderLogItem orderLogItem;
		
		public ViewHolder(OrderLogData item, ViewGroup parent) {
			// カスタムViewを作成
			orderLogItem = new OrderLogItem(_context, item, parent);
		}
		
		public BaseView getItem() {
			return orderLogItem;
		}
		
		public void setItem(OrderLogData item) {
			orderLogItem.setItem(item);
		}
	}

	@Override
	public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
	}
}
