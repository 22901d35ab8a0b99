/*
 * Lists all save records sorted by numeric ID, largest first, and passes a tapped record to
 * onItemClick; subclasses override that method and getSubTitleText. The list is rebuilt when the
 * screen is added and again when it is shown once more, and the scroll position is kept across the
 * rebuild.
 */
package com.tellevex.amanosmpnengalib.sn02save.S01SaveData;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.common.AppManager;
import com.tellevex.amanosmpnengalib.lib.base.SNBaseActivity;
import com.tellevex.amanosmpnengalib.lib.component.SubTitleView;
import com.tellevex.amanosmpnengalib.lib.component.TitleView;
import com.tellevex.amanosmpnengalib.lib.data.save.SaveData;
import com.tellevex.amanosmpnengalib.lib.data.save.SaveDataList;
import com.tellevex.amanosmpnengalib.lib.data.save.SaveDataListAdapter;

import java.util.Collections;
import java.util.Comparator;

public class S000BaseSaveListActivity extends SNBaseActivity {

	@Override
	public View getContentView() throws Exception {
		return getViewLayoutInflater(R.layout.base_select_list);
	}

	@Override
	public void onAddedView() {
		TitleView titleView = (TitleView) mView.findViewById(R.id.titleView);
		titleView.setTitleText(getString(R.string.txtTitle_SaveList));

		SubTitleView subTitleView = (SubTitleView) mView.findViewById(R.id.subTitleView);
		subTitleView.setSubTitleText(getSubTitleText());

		final ListView listSaveData = (ListView) mView.findViewById(R.id.listSelect);
		listSaveData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					SaveDataListAdapter adapter = (SaveDataListAdapter) listSaveData.getAdapter();
					// Any exception from the adapter or the handler is swallowed, so a failing tap
					// does nothing.
					S000BaseSaveListActivity.this.onItemClick(adapter.getItem(position));
				} catch (Exception e) {
					;
				}
			}
		});

		showSaveData();
	}

	@Override
	public void onPreviewedView(Object data) {
		showSaveData();
	}

	private void showSaveData() {
		ListView listView = (ListView) mView.findViewById(R.id.listSelect);

		// The scroll position is saved as the first visible row plus that row's pixel offset, then
		// restored after the new adapter is set.
		int index = listView.getFirstVisiblePosition();
		int top = (listView.getChildCount() > 0) ? listView.getChildAt(0).getTop() : 0;
		SaveDataList saveDataList = AppManager.getSaveDataList();

		Collections.sort(saveDataList, new Comparator<Object>() {
			public int compare(Object o1, Object o2) {
				// IDs must parse as long. They are compared as numbers, so "20" sorts before "3",
				// the reverse of what a descending string compare gives.
				long id1 = Long.parseLong(((SaveData) o1).ID);
				long id2 = Long.parseLong(((SaveData) o2).ID);
				return (id1>id2 ? -1 : (id1==id2 ? 0 : 1));
			}
		});

		listView.setAdapter(new SaveDataListAdapter(this, saveDataList));
		listView.setSelectionFromTop(index, top);
	}
	
	protected String getSubTitleText() {
		return "";
	}
	
	/**
	 * By default a tap is ignored.
	 */
	protected void onItemClick(SaveData saveData) {
		;
	}
}
