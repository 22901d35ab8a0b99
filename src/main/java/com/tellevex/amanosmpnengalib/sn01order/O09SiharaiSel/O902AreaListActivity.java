/*
 * Lists the pickup areas from the master data and opens the store list for the area the user taps.
 * On entry, if the order already names a pickup store that still exists in the master, it offers
 * to reuse it. Accepting skips the area and store screens and goes straight to the order result.
 * The list is rebuilt both when the screen is added and when it is shown again.
 */
package com.tellevex.amanosmpnengalib.sn01order.O09SiharaiSel;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.common.AppManager;
import com.tellevex.amanosmpnengalib.common.MasterDataManager;
import com.tellevex.amanosmpnengalib.lib.base.SNBaseActivity;
import com.tellevex.amanosmpnengalib.lib.base.SNBaseActivityGroup;
import com.tellevex.amanosmpnengalib.lib.data.master.tenpo.AreaAdapter;
import com.tellevex.amanosmpnengalib.lib.data.master.tenpo.AreaData;
import com.tellevex.amanosmpnengalib.lib.data.master.tenpo.TenpoData;
import com.tellevex.amanosmpnengalib.sn01order.O10OrderResult.O1001OrderResultActivity;

import jp.co.albetro.library.array.PutExtraList;

/**
 * エリアリスト画面
 */
public class O902AreaListActivity extends SNBaseActivity {

	@Override
	public View getContentView() throws Exception {
		return getViewLayoutInflater(R.layout.o902_area_list);
	}
	
	@Override
	public void onAddedView() {
		super.onAddedView();
		_updateView();
		// riyou_tenpo_cd is the store code already on the order. When it is empty, or not found in
		// the area master, no prompt is shown and the user picks from the list.
		final String riyou_tenpo_cd = AppManager.getOrderData().riyou_tenpo_cd;
		if(!TextUtils.isEmpty(riyou_tenpo_cd)){
			final TenpoData td = MasterDataManager.getInstance().areaDataList.getTenpoDataFromTenpoCD(riyou_tenpo_cd);
			if(td != null){
				showDialog("受取店舗確認", 0, "前回と同じ店舗にて受け取りを行いますか？\n店舗名 : " + td.name,
						"はい", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Accepting writes the store code and name into the order. It then returns
						// the activity group to its top child before opening the order result
						// screen.
						AppManager.getOrderData().setUketoriTenpo(td.tenpoCD, td.name);
						((SNBaseActivityGroup)getParent()).prevTopChildViewShow();
						addView(O1001OrderResultActivity.class,null);
					}
				}, "いいえ", null);
			}
		}
	}
	
	@Override
	public void onPreviewedView(Object extra) {
		super.onPreviewedView(extra);
		_updateView();
	}
	
	/**
	 * A fresh adapter and click listener are installed on every call, so the list reflects the
	 * master data as it is now.
	 */
	private void _updateView(){
		ListView lv = (ListView)findViewById(R.id.listArea);
		lv.setAdapter(new AreaAdapter(this, MasterDataManager.getInstance().areaDataList));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped position indexes the same areaDataList that was given to the adapter,
				// so row and area line up.
				AreaData ad = MasterDataManager.getInstance().areaDataList.get(position);

				PutExtraList putList = new PutExtraList();
				putList.addItem(O903TenpoListActivity.AREA_ID, ad.areaID);
				putList.addItem(O903TenpoListActivity.AREA_NAME, ad.areaName);
				addView(O903TenpoListActivity.class,putList);
			}
		});
	}
}
