/*
 * Save-list screen that fills the subtitle from a string resource and opens S102SaveDataActivity
 * for a tapped record, passing its ID as the "ID" extra that the preview screen reads back.
 */
package com.tellevex.amanosmpnengalib.sn02save.S01SaveData;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.lib.data.save.SaveData;

import jp.co.albetro.library.array.PutExtraList;

public class S101SaveListActivity extends S000BaseSaveListActivity {

	@Override
	protected String getSubTitleText() {
		return getString(R.string.txtSubTitle_SaveList);
	}

	@Override
	protected void onItemClick(SaveData item) {
		PutExtraList params = new PutExtraList();
		params.addItem("ID", item.ID);
		addView(S102SaveDataActivity.class, params);
	}
}
