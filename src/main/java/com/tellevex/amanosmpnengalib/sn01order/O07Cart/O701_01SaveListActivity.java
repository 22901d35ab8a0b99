/*
 * Reuses the base save-list screen with its own subtitle to pick a save record for the cart.
 * Tapping an item opens O701_02SaveDataActivity, passing the record's ID under the "ID" extra.
 */
package com.tellevex.amanosmpnengalib.sn01order.O07Cart;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.lib.data.save.SaveData;
import com.tellevex.amanosmpnengalib.sn02save.S01SaveData.S000BaseSaveListActivity;

import jp.co.albetro.library.array.PutExtraList;

public class O701_01SaveListActivity extends S000BaseSaveListActivity {
	
	@Override
	protected String getSubTitleText() {
		return getString(R.string.txtSubTitle_AddCartSaveList);
	}

	@Override
	protected void onItemClick(SaveData item) {
		
		/** セーブデータ画面にセーブデータのIDを渡す */
		PutExtraList extraList = new PutExtraList();
		extraList.addItem("ID" , item.ID);
		addView(O701_02SaveDataActivity.class, extraList);
		
	}
}
