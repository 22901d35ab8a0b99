/*
 * Supplies cart entries to the send list view from the list passed in at construction. The first
 * time a row slot appears, getView builds a row view and keeps its holder in the view's tag. Later
 * calls get the recycled view, read the holder back from the tag and rebind it to the entry at the
 * new position. Count and item lookups read directly from the shared cart list.
 */
package com.tellevex.amanosmpnengalib.lib.data.order;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import jp.co.albetro.library.base.BaseView;

public class SendDataListAdapter extends BaseAdapter {
	
	private Context   		     	_context = null;
	private CartDataList   			_cartDataList = null;
	
	public SendDataListAdapter(Context context, CartDataList cartDataList) {
		_context = context;
		_cartDataList = cartDataList;
	}
	
	@Override
	public int getCount() {
		return _cartDataList.size();
	}

	@Override
	public CartData getItem(int position) {
		return _cartDataList.get(position);
	}

	@Override
    //1度表示されたあとは、再利用される
    public View getView(int position, View convertView, ViewGroup parent) {
		// No recycled view yet: build the holder and its row view for this entry, then tag the
		// view so the holder can be found on reuse.
		if (convertView == null) {
			holder = new ViewHolder(getItem(position), parent);
			convertView = holder.getItem().getContent();
			
            //ホルダセット
			convertView.setTag(holder);
		} else {
			// Recycled view: reuse its holder and swap in this position's cart entry.
			holder = (ViewHolder)convertView.getTag();
			holder.setItem(_cartDataList.get(position));
		}
        
        return convertView;
	}

	/**
	 * Last holder touched by getView; each call overwrites it.
	 */
	private ViewHolder holder;
	private class ViewHolder {
		SendDataListItem   sendDataListItem;
		
		public ViewHolder(CartData item, ViewGroup parent) {
			// カスタムViewを作成
			sendDataListItem = new SendDataListItem(_context, item, parent);
		}
		
		public BaseView getItem() {
			return sendDataListItem;
		}
		
		public void setItem(CartData cartData) {
			sendDataListItem.setItem(cartData);
		}
	}
	
	@Override
	public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
	}
}
