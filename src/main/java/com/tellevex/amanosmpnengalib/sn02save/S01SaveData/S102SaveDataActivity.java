/*
 * Detail screen for one saved design that adds export, share, delete, edit and order actions to
 * the preview. Template data is fetched by template code both on opening and on Edit, and isOpened
 * tells the shared result handler which of the two cases it is handling. Export and share are
 * enabled only while design_lock_flg is false.
 */
package com.tellevex.amanosmpnengalib.sn02save.S01SaveData;

import android.content.DialogInterface;
import android.view.View;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.common.AppManager;
import com.tellevex.amanosmpnengalib.common.ImageDataManager;
import com.tellevex.amanosmpnengalib.common.ShareImageActivity;
import com.tellevex.amanosmpnengalib.lib.component.TrimmingView;
import com.tellevex.amanosmpnengalib.lib.data.save.SaveData;
import com.tellevex.amanosmpnengalib.sn01order.O08Login.O801LoginActivity;

import jp.co.albetro.library.array.PutExtraList;
import jp.co.albetro.library.component.ImageViewButton;

public class S102SaveDataActivity extends S000BaseSaveDataPreviewActivity {

	/**
	 * Must be set before each getTemplateData call, because onResult_getTemplateData reads it to
	 * choose between refreshing the buttons and starting an edit.
	 */
	private boolean isOpened = false;

	@Override
	public View getContentView() throws Exception {
		return getViewLayoutInflater(R.layout.s102_save_data);
	}

	@Override
	public void onAddedView() {
		super.onAddedView();

		// The buttons first reflect the stored template data and are refreshed once the fetched
		// data has been merged.
		setEnabledButton(getSaveData());
		isOpened = true;
		getTemplateData(getSaveData().template_cd);
	}

	private void setEnabledButton(SaveData saveData) {
		((ImageViewButton) mView.findViewById(R.id.btnExport)).setEnabled(!saveData.template_data.design_lock_flg);
		((ImageViewButton) mView.findViewById(R.id.btnShare)).setEnabled(!saveData.template_data.design_lock_flg);
	}

	@Override
	public void onPreviewedView(Object data) {
		super.onPreviewedView(data);

		// Clears the selected save data after the preview is redrawn.
		AppManager.clearSelectedSaveData();
	}

	@Override
	public void onClick_btnTitleOrder(View view) {
		// The template code is checked first; the login screen opens only from the result callback
		// below.
		getIsDisabledTemplateCdList(getSaveData().template_cd);
	}

	@Override
	protected void onResult_getIsDisabledTemplateCdList() {
		PutExtraList params = new PutExtraList();
		params.addItem("savedata_id", getSaveData().ID);
		addView(O801LoginActivity.class, params);
	}

	public void onClick_btnEdit(View view) {
		isOpened = false;
		getTemplateData(getSaveData().template_cd);
	}

	@Override
	protected void onResult_getTemplateData(SaveData saveData) {
		if (saveData != null) {
			SaveData selectedSaveData = getSaveData();
			// The fetched template data is merged into the record loaded from the "ID" extra.
			selectedSaveData.margeSaveData(saveData);

			if (isOpened) {
				setEnabledButton(selectedSaveData);
			} else {
				// Edit path: the merged record becomes the selected one, the image is prepared
				// from this save's ID, image selection opens, and then the preview image is
				// cleared.
				AppManager.setSelectedSaveData(selectedSaveData);
				saveToSelectedSaveData();
				ImageDataManager.setImageFromSaveToTemp(getSelectedSaveData().ID);
				addViewImageSel();

				TrimmingView trimmingView = (TrimmingView) findViewById(R.id.trimmingView);
				trimmingView.clearImage();
			}
		} else {
			showDialog("テンプレート情報取得失敗", 0,
					"テンプレート情報の取得に失敗しました。", "確認");
		}
	}

	public void onClick_btnExport(View view) {
		showExportDialog(getSaveData().ID);
	}

	public void onClick_btnShare(View view) {
		PutExtraList params = new PutExtraList();
		params.addItem("ID", getSaveData().ID);
		params.addItem("isShareOnly", true);
		addView(ShareImageActivity.class, params);
	}

	public void onClick_btnDelete(View view) {
		showDialog("削除確認", 0,
				   "このデザインを削除します。\nよろしいですか？", "削除", new DialogInterface.OnClickListener() {
					       public void onClick(DialogInterface dialog, int whichButton) {
							   // Runs only for the delete button; the cancel button passes no
							   // listener.
							   AppManager.deleteSaveDataListFromID(getSaveData().ID);
							   prevView();
					           }
					   },
					   "キャンセル", null);
	}
}
