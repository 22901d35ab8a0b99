/*
 * Feeds cart lines to an Android list view, with the position used as the item ID. On the first
 * call for a row it builds a CartDataListItem and stores it in the row's tag. When a row is
 * recycled, that stored item is rebound to the line at the new position. The adapter reads the
 * list it was given directly, so changes to that list show after the view refreshes.
 */
package com.tellevex.amanosmpnengalib.lib.data.order;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import jp.co.albetro.library.base.BaseView;

/**
 *
 * カートリストAdapter
 * CartDataListを表示するListView用のAdapter
 */
public class CartDataListAdapter extends BaseAdapter {
	private Context  			_context;		// コンテキスト
	private CartDataList 		_cartDataList;	// カートデータリスト
	/**
	 * Overwritten on every getView call; it only holds the holder for the row being bound.
	 */
	private ViewHolder 			holder;
	
	// コンストラクタ
	public CartDataListAdapter(Context context,CartDataList cartDataList) {
		this._context 			= context;
		this._cartDataList 		= cartDataList;
	}
	
	@Override
	public int getCount() {
		// リスト総数を返す
		return _cartDataList.size();
	}

	@Override
	public CartData getItem(int position) {
		// Itemオブジェクトを返す
		return _cartDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Idを返す（Indexを返す）
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row inflates its layout through CartDataListItem; a recycled row keeps its view
		// and only rebinds the data.
		if (convertView == null) {
			holder = new ViewHolder(getItem(position), parent);
			convertView = holder.getItem().getContent();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
			holder.setItem(_cartDataList.get(position));
		}

		return convertView;
	}

    /**
     * Ties a row view to its CartDataListItem so the item can be found again from the view tag.
     */
    private class ViewHolder {
        //このクラスはViewにsetTagするためだけに利用
        CartDataListItem cartDataListItem;

        public ViewHolder(CartData item,ViewGroup parent) {
        	cartDataListItem = new CartDataListItem(_context,item,parent);
        }

        public BaseView getItem() {
            return cartDataListItem;
        }

        public void setItem(CartData item) {
        	cartDataListItem.setItem(item);
        }
    }
}
