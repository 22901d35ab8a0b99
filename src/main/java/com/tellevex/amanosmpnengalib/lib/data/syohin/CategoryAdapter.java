/*
 * Adapts a CategoryDataList to an Android list view. Each new row gets a ViewHolder that builds a
 * CategoryItem; the item's content view becomes the row, and the holder is stored as the row's
 * tag. When a row is recycled, the tag is read back and the same CategoryItem is rebound to the
 * data at the new position, so the views are not inflated again.
 */
package com.tellevex.amanosmpnengalib.lib.data.syohin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import jp.co.albetro.library.base.BaseView;

public class CategoryAdapter extends BaseAdapter {
    private Context _context;
    private CategoryDataList _categoryDataList;
    /**
     * Holds only the holder for the row handled last, because every getView call replaces it.
     */
    private ViewHolder holder;

    public CategoryAdapter(Context context,CategoryDataList itemList){
        super();
        this._context = context;
        this._categoryDataList = itemList;
    }

    @Override
    public int getCount() {
        return _categoryDataList.size();
    }

    @Override
    public CategoryData getItem(int position) {
        return _categoryDataList.get(position);
    }
    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so an id stays with a list slot rather than with a
        // category.
        return (long)position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder(getItem(position), parent);
            // getContent supplies the item's root view, which is returned as the row.
            convertView = holder.getItem().getContent();
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
            // A recycled row must carry the holder tag set when it was created, or this cast
            // fails.
            holder.setItem(_categoryDataList.get(position));
        }

        return convertView;
    }

    private class ViewHolder {
    	CategoryItem categoryItem;

        public ViewHolder(CategoryData data, ViewGroup parent) {
        	categoryItem = new CategoryItem(_context, data, parent);

        }

        public BaseView getItem() {
            return categoryItem;
        }
        public void setItem(CategoryData data) {
        	categoryItem.setItem(data);
        }
    }
}
