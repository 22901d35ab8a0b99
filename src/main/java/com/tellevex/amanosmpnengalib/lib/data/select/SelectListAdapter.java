/*
 * Adapts a SelectDataList to an Android list view by building one SelectListItem for each new row
 * and rebinding it when a row is recycled. For a new row, the item's content view becomes the row
 * and the ViewHolder is stored as that view's tag. For a recycled row, the tag is read back and
 * the holder is pointed at the data for the new position.
 */
package com.tellevex.amanosmpnengalib.lib.data.select;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import jp.co.albetro.library.base.BaseView;

public class SelectListAdapter extends BaseAdapter{
    private Context _context;
    private SelectDataList _selectDataList;
    /**
     * Holds only the holder for the row handled last, because each getView call overwrites it.
     */
    private ViewHolder holder;

    public SelectListAdapter(Context context,SelectDataList itemList){
        super();

        this._context = context;
        this._selectDataList = itemList;

    }

    public int getCount() {
        return _selectDataList.size();
    }
    public SelectData getItem(int position) {
        return _selectDataList.get(position);
    }
    public long getItemId(int position) {

        // The position doubles as the id, so ids follow list positions rather than particular
        // entries.
        return (long)position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder(getItem(position), parent);
            convertView = holder.getItem().getContent();
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
            holder.setItem(_selectDataList.get(position));
        }

        return convertView;
    }

    private class ViewHolder {
    	SelectListItem selectListItem;

        public ViewHolder(SelectData data, ViewGroup parent) {

        	selectListItem = new SelectListItem(_context, data, parent);

        }

        public BaseView getItem() {

            return selectListItem;
        }
        public void setItem(SelectData data) {
            selectListItem.setItem(data);
        }
    }
}
