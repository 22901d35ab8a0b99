/*
 * Shows the stores of one area and opens the detail screen for the store that is tapped. The area
 * ID and name arrive as intent extras from the area list. The ID selects the stores from the
 * master data and the name becomes the title. The list is rebuilt when the screen is added and
 * again when it is shown after returning.
 */
package com.tellevex.amanosmpnengalib.sn01order.O09SiharaiSel;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.common.MasterDataManager;
import com.tellevex.amanosmpnengalib.lib.base.SNBaseActivity;
import com.tellevex.amanosmpnengalib.lib.data.master.tenpo.TenpoAdapter;
import com.tellevex.amanosmpnengalib.lib.data.master.tenpo.TenpoDataList;

import jp.co.albetro.library.array.PutExtraList;

/**
 * 店舗リスト画面
 */
public class O903TenpoListActivity extends SNBaseActivity {

	/**
	 * Extra keys read here and written by O902AreaListActivity.
	 */
	static public final String AREA_ID = "AREA_ID";
	static public final String AREA_NAME = "AREA_NAME";

	@Override
	public View getContentView() throws Exception {
		return getViewLayoutInflater(R.layout.o903_tenpo_list);
	}
	
	@Override
	public void onAddedView() {
		super.onAddedView();
		//タイトルセット
		mTitleView.setTitleText(getIntent().getStringExtra(AREA_NAME));
		_updateView();
	}
	
	@Override
	public void onPreviewedView(Object extra) {
		super.onPreviewedView(extra);
		_updateView();
	}
	
	private void _updateView(){
		// A missing AREA_ID extra falls back to 0, and that value is passed on unchanged to
		// getTenpoListFromAreaID.
		final TenpoDataList tenpoDataList = MasterDataManager.getInstance().areaDataList.getTenpoListFromAreaID(
				getIntent().getIntExtra(AREA_ID, 0));
		ListView lv = (ListView)findViewById(R.id.listTenpo);
		// tenpoDataList is final so the click listener indexes the same list the adapter displays.
		lv.setAdapter(new TenpoAdapter(this, tenpoDataList));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				PutExtraList putList = new PutExtraList();
				// Only the tapped store's code is passed on; the detail screen receives nothing
				// else from this one.
				putList.addItem(O904TenpoDetailActivity.TENPO_CD, tenpoDataList.get(position).tenpoCD);
				addView(O904TenpoDetailActivity.class,putList);
			}
		});
		
	}

}
