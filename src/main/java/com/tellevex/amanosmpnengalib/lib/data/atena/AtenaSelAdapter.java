/*
 * Supplies rows from an AtenaSelDataList to an adapter view, each row being an AtenaSelItem with a
 * checkbox and text. Ticking a checkbox writes the state into that row's AtenaSelData, recounts
 * selections over a second list, and shows the total in a TextView found next to the list.
 */
package com.tellevex.amanosmpnengalib.lib.data.atena;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tellevex.amanosmpnengalib.R;

import jp.co.albetro.library.base.BaseView;

/**
 * 宛名選択リスト用のAdapterクラス
 */
public class AtenaSelAdapter extends BaseAdapter {
	private Context _context;
	private AtenaSelDataList _atenaSelDataList;
	/**
	 * Selections are counted in this list, not in the displayed one, so a flag set through a row
	 * counts only if the same object is also held here.
	 */
	private AtenaSelDataList _atenaAllDataList;

	/**
	 * One field shared by all getView calls; it always refers to the holder of the row bound most
	 * recently.
	 */
	private ViewHolder holder;

	public AtenaSelAdapter(Context context, AtenaSelDataList atenaSelDataList, AtenaSelDataList atenaAllDataList) {
		_context = context;
		_atenaSelDataList = atenaSelDataList;
		_atenaAllDataList = atenaAllDataList;
	}

	@Override
	public int getCount() {
		return _atenaSelDataList.size();
	}

	@Override
	public AtenaSelData getItem(int position) {
		return _atenaSelDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View item = null;
		if (convertView == null) {
			holder = new ViewHolder(getItem(position), parent);
			item = holder.getItem().getContent();
			item.setTag(holder);
		} else {
			item = convertView;
			holder = (ViewHolder) item.getTag();
		}

		final TextView txtSelectKensu = (TextView) ((ViewGroup)parent.getParent()).findViewById(R.id.atenaSelKensuDisplay);

		CheckBox chkBox = (CheckBox) item.findViewById(R.id.chkAtenaListItem);
		// The listener is replaced before the setChecked call below. Otherwise a recycled checkbox
		// would fire its old listener and write this row's state into the item at its previous
		// position.
		chkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			// 選択状態を更新し、全体の選択件数を表示する
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				_atenaSelDataList.get(position).isSelect = isChecked;
				int selectCount = 0;
				int atenaSize = _atenaAllDataList.size();
				for (int i = 0; i < atenaSize; i++) {
					if (_atenaAllDataList.get(i).isSelect) {
						selectCount++;
					}
				}
				txtSelectKensu.setText(selectCount + " 件選択");
			}
		});

		chkBox.setChecked(_atenaSelDataList.get(position).isSelect);

		this.holder.setItem(_atenaSelDataList.get(position));

		return item;
	}

	private class ViewHolder {
		AtenaSelItem atenaSelItem;

		public ViewHolder(AtenaSelData atenaSelData, ViewGroup parent) {
			atenaSelItem = new AtenaSelItem(_context, atenaSelData, parent);
		}

		public BaseView getItem() {
			return atenaSelItem;
		}

		public void setItem(AtenaSelData atenaSelData) {
			atenaSelItem.setItem(atenaSelData);
		}
	}

}
