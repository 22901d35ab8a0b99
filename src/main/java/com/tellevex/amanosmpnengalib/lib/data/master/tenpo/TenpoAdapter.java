/*
 * Adapts a TenpoDataList to an Android list view, one row per store showing its name. The first
 * time a row is built, getView creates a TenpoItem and keeps it in the row's tag; recycled rows
 * reuse that holder and only rebind it to the store at the new position.
 */
package com.tellevex.amanosmpnengalib.lib.data.master.tenpo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class TenpoAdapter extends BaseAdapter {
	private TenpoDataList _tenpoDataList;
	private Context _context;
	/**
	 * Holds only the holder of the latest getView call; each call reassigns it before use.
	 */
	private ViewHolder holder;
	
	public TenpoAdapter(Context context, TenpoDataList tenpoDataList ){
		_context = context;
		_tenpoDataList = tenpoDataList;
	}

	@Override
	public int getCount() {
		return _tenpoDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return _tenpoDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position serves as the id, so it follows the row slot rather than the store.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// ViewHolderの生成
        if (convertView == null) {
            holder = new ViewHolder();
            holder.tenpoItem = new TenpoItem(_context, _tenpoDataList.get(position));
            convertView = holder.tenpoItem.getContent();
            
            
            // インスタンスをセット
            convertView.setTag(holder);
        } else {
        	// ViewHolderを再利用
            holder = (ViewHolder) convertView.getTag();
            // Rebinding is needed because a recycled row still shows the store it last displayed.
            holder.tenpoItem.setItem(_tenpoDataList.get(position));
        }
		
        return convertView;
	}
	
	
	private class ViewHolder {
		TenpoItem tenpoItem;
	}
}
