/*
 * Previews one save record. Once the order button's disabled-template check on that record's
 * template code reports back, the record is added to the cart, the top screen's child view is
 * shown, and O701CartListActivity is opened on it.
 */
package com.tellevex.amanosmpnengalib.sn01order.O07Cart;

import android.view.View;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.common.AppManager;
import com.tellevex.amanosmpnengalib.sn02save.S01SaveData.S000BaseSaveDataPreviewActivity;

public class O701_02SaveDataActivity extends S000BaseSaveDataPreviewActivity {
	
	@Override
	public View getContentView() throws Exception { return getViewLayoutInflater(R.layout.o701_02_save_data); }
	
	///// ボタンタップ
	
	
	
	@Override
	public void onClick_btnTitleOrder(View v) {
		// 現在編集中のセーブデータをカートに入れて注文確認画面に遷移する
		getIsDisabledTemplateCdList(getSaveData().template_cd);
	}
	
	@Override
	protected void onResult_getIsDisabledTemplateCdList(){

		
		AppManager.addCartDataListFromSaveID(getSaveData().ID);
		
		prevTopChildViewShow();
		addView(O701CartListActivity.class);
		
	}
	
	
}
