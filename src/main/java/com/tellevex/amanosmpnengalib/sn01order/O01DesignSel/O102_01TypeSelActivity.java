/*
 * Lists the types of the category passed in the "bunrui_cd" extra, under fixed title texts. A tap
 * hands the chosen item's data back through prevView, which O102DesignSelActivity receives in
 * onPreviewedView and casts to its size code.
 */
package com.tellevex.amanosmpnengalib.sn01order.O01DesignSel;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.common.MasterDataManager;
import com.tellevex.amanosmpnengalib.lib.base.SNBaseActivity;
import com.tellevex.amanosmpnengalib.lib.component.SubTitleView;
import com.tellevex.amanosmpnengalib.lib.component.TitleView;
import com.tellevex.amanosmpnengalib.lib.data.select.SelectData;
import com.tellevex.amanosmpnengalib.lib.data.select.SelectListAdapter;

public class O102_01TypeSelActivity extends SNBaseActivity {

	@Override
	public View getContentView() throws Exception {

		return this.getViewLayoutInflater(R.layout.base_select_list);
	}

	@Override
	public void onAddedView() {
		super.onAddedView();

		((TitleView) this.mView.findViewById(R.id.titleView)).setTitleText("タイプ選択");
		((SubTitleView) this.mView.findViewById(R.id.subTitleView)).setSubTitleText("タイプを選択してください");
		this.showTypeSelectData();

	}

	private void showTypeSelectData() {
		ListView listView = (ListView) this.mView.findViewById(R.id.listSelect);
		// Rows come from the master type list, filtered by the category, already shaped as select
		// items.
		final SelectListAdapter selectListAdapter = new SelectListAdapter(this, MasterDataManager.getTypeDataList().getSelectListFromBunruiCd(this.getIntent().getStringExtra("bunrui_cd")));
		listView.setAdapter(selectListAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				try {
					SelectData selectData = selectListAdapter.getItem(position);
					// Returns to the previous screen with the item's data. The caller casts it to
					// String, so it must hold the size code.
					O102_01TypeSelActivity.this.prevView(selectData.data);
				} catch (Exception e) {
				}
			}
		});
	}

}
