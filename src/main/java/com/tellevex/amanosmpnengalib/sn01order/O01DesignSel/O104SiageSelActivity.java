/*
 * Lets the user choose between paste and print finishing for the template that the confirmation
 * screen passed in "template_cd". The paste button is enabled only when the template allows
 * pasting. Either button loads template data: the paste code for paste, the template's own code
 * for print. The result is handled as on the confirmation screen: sender data is attached, the
 * selection is stored and saved, and image selection opens. Returning to this screen clears the
 * selection.
 */
package com.tellevex.amanosmpnengalib.sn01order.O01DesignSel;

import android.view.View;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.common.AppManager;
import com.tellevex.amanosmpnengalib.common.MasterDataManager;
import com.tellevex.amanosmpnengalib.lib.base.SNBaseActivity;
import com.tellevex.amanosmpnengalib.lib.data.save.SaveData;
import com.tellevex.amanosmpnengalib.lib.data.syohin.TemplateData;

import jp.co.albetro.library.component.ImageViewButton;

public class O104SiageSelActivity extends SNBaseActivity {

	private TemplateData templateData;

	@Override
	public View getContentView() throws Exception {

		return this.getViewLayoutInflater(R.layout.o104_siage_sel);
	}

	@Override
	public void onAddedView() {
		super.onAddedView();

		// The confirmation screen opens this only for a template it found in the master list, so
		// the lookup is expected to succeed.
		this.templateData = MasterDataManager.getTemplateDataList().getDataFromTemplateCd(this.getIntent().getStringExtra("template_cd"));
		((ImageViewButton) this.mView.findViewById(R.id.btnHari)).setEnabled(this.templateData.photo_hari_flg);
	}

	@Override
	public void onPreviewedView(Object obj) {
		super.onPreviewedView(obj);

		// 選択済みの既存データを削除
		AppManager.clearSelectedSaveData();
	}

	public void onClick_btnHari(View v) {
		this.selectSiage(true);
	}

	public void onClick_btnPrint(View v) {
		this.selectSiage(false);
	}

	private void selectSiage( boolean paste ) {
		// For example, paste=true loads template_cd_hari and paste=false loads template_cd. The
		// result arrives in onResult_getTemplateData.
		this.getTemplateData(paste ? this.templateData.template_cd_hari : this.templateData.template_cd);
	}

	@Override
	protected void onResult_getTemplateData(SaveData saveData) {
		// A null result leaves the user on this screen with nothing stored.
		if (saveData != null) {
			// AppManagerに保持している差出データを渡す
			saveData.sasidasi_waku_data.sasidasi_data = AppManager.getSasidasiData();
			// 選択中の保存データとして登録する
			AppManager.setSelectedSaveData(saveData);
			// 選択中の保存データを保存する
			this.saveToSelectedSaveData();
			// 画像選択画面へ
			this.addViewImageSel();
		}
	}
}
