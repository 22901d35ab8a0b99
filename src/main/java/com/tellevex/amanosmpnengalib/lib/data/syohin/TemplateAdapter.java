/*
 * Adapts a TemplateDataList to a grid of square cells, one TemplateItem each. A new cell gets a
 * ViewHolder stored as its tag and is sized from the display width. A recycled cell reads the
 * holder back and rebinds it to the data at the new position, keeping the size it was given when
 * it was created.
 */
package com.tellevex.amanosmpnengalib.lib.data.syohin;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;

import jp.co.albetro.library.base.BaseView;

public class TemplateAdapter extends BaseAdapter {
    private Context _context;
    private TemplateDataList _templateDataList;
    /**
     * Holds only the holder for the cell handled last, because getView overwrites it on each call.
     */
    private ViewHolder holder;

    public TemplateAdapter(Context context,TemplateDataList itemList){
        super();
        this._context = context;
        this._templateDataList = itemList;
    }

    @Override
    public int getCount() {
        return _templateDataList.size();
    }

    @Override
    public TemplateData getItem(int position) {
        return _templateDataList.get(position);
    }
    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids follow grid slots rather than templates.
        return (long)position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder(getItem(position), parent);
            convertView = holder.getItem().getContent();
            convertView.setTag(holder);

            //正方形に変更
            Display disp = ((WindowManager)_context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	    	ViewGroup.LayoutParams itemParam = convertView.getLayoutParams();
	    	// Both sides are set to half the display width after taking away 60 pixels; for
	    	// example, a 1080-pixel display gives (1080-60)/2 = 510.
	    	itemParam.width = itemParam.height = (disp.getWidth()-60)/2;
	    	convertView.setLayoutParams(itemParam);


        }
        else {
            holder = (ViewHolder) convertView.getTag();
            // A recycled cell must carry the holder tag from when it was created, or this cast
            // fails.
            holder.setItem(_templateDataList.get(position));
        }


        return convertView;
    }

    private class ViewHolder {
    	TemplateItem templateItem;

        public ViewHolder(TemplateData data, ViewGroup parent) {

        	templateItem = new TemplateItem(_context, data, parent);

        }

        public BaseView getItem() {

            return templateItem;
        }
        public void setItem(TemplateData data) {

        	templateItem.setItem(data);


        }
    }
}
