/*
 * Feeds a SaveDataList to an Android list view, one row per entry, with row IDs equal to
 * positions. getView builds a SaveDataListItem only when no recycled view is offered and stores
 * its ViewHolder as the view's tag. A recycled view gets its holder back from the tag and is
 * refilled with the entry at the new position. The list is held by reference, so changes to it
 * appear once the view refreshes.
 */
package com.tellevex.amanosmpnengalib.lib.data.save;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import jp.co.albetro.library.base.BaseView;

/**
 * 編集プロダクトリスト用アダプタ
 * アイテム表示用のビューとしてのSaveDataListItemクラスを内部に作っておく
 */
public class SaveDataListAdapter extends BaseAdapter {

    private Context _context;
    /**
     * Scratch field overwritten on every getView call; each row's own holder lives in its view
     * tag.
     */
    private ViewHolder holder;
    private SaveDataList _saveDataList;

    private class ViewHolder {
        SaveDataListItem saveDataListItem;
        public ViewHolder(SaveData item, ViewGroup parent) {
            this.saveDataListItem = new SaveDataListItem(_context, item, parent);
        }
        public BaseView getItem() {
            return this.saveDataListItem;
        }
        public void setItem(SaveData item) {
            this.saveDataListItem.setItem(item);
        }
    }

    public SaveDataListAdapter(Context context, SaveDataList saveDataList) {
        super();
        _context = context;
        // Not copied: adds and deletes on the caller's list change getCount and getItem directly.
        _saveDataList = saveDataList;		// ここで参照を作ることに注意
    }

    @Override
    public int getCount() {
        return _saveDataList.size();
    }

    @Override
    public SaveData getItem(int position) {
        return _saveDataList.get(position);
    } // 配列の要素位置と内容の要素は同じ

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row is built from the item at this position and its content view is returned
            // for reuse.
            holder = new ViewHolder(getItem(position), parent); // 初回だけ作る
            convertView = holder.getItem().getContent();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // Reuse path: the row keeps its views and only its data is replaced.
            holder.setItem(_saveDataList.get(position));
        }
        return convertView;
    }

}
