/*
 * Shows the detail image of the template named by the "template_cd" extra, downloading it in the
 * background when it is not cached. The yes button looks up the template again, and a locked
 * design first asks for confirmation in a dialog. _nextView either opens the finishing choice
 * screen or calls getTemplateData. The result of getTemplateData arrives in
 * onResult_getTemplateData, which attaches the sender data held in AppManager, stores and saves
 * the selection, and opens image selection. Whenever a later screen closes back to this one, the
 * selected save data is cleared.
 */
package com.tellevex.amanosmpnengalib.sn01order.O01DesignSel;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.common.AppManager;
import com.tellevex.amanosmpnengalib.common.ImageDataManager;
import com.tellevex.amanosmpnengalib.common.MasterDataManager;
import com.tellevex.amanosmpnengalib.lib.base.SNBaseActivity;
import com.tellevex.amanosmpnengalib.lib.data.db.AmanoHttpsData;
import com.tellevex.amanosmpnengalib.lib.data.save.SaveData;
import com.tellevex.amanosmpnengalib.lib.data.syohin.TemplateData;

import jp.co.albetro.library.array.PutExtraList;

public class O103DesignConfActivity extends SNBaseActivity {

	private String template_cd = "";

	@Override
	public View getContentView() throws Exception {

		return this.getViewLayoutInflater(R.layout.o103_design_conf);
	}

	@Override
	public void onAddedView() {
		super.onAddedView();
		this.template_cd = this.getIntent().getStringExtra("template_cd");

		TemplateData templateData = MasterDataManager.getTemplateDataList().getDataFromTemplateCd(this.template_cd);
		// For an unknown template_cd, no image is loaded and nothing is fetched.
		if (templateData != null) {
			// テンプレートイメージがすでに存在するかチェック
			if (ImageDataManager.existsTemplateDetailImage(this.template_cd)) {
				// 存在した場合は表示
				this.showTemplateDetailImage();
			} else {
				// 存在しなかった場合はHTTPから取得
				this.getTemplateDetailImage();
			}
		}
	}

	@Override
	public void onPreviewedView(Object obj) {
		// Runs when a later screen closes back to this one. Clearing here means the next
		// confirmation builds its selection from scratch.
		super.onPreviewedView(obj);

		// 選択済みの既存データを削除
		AppManager.clearSelectedSaveData();
	}

	private void getTemplateDetailImage() {
		try {
			this.progressGetStart("テンプレート情報");
			this.startSimpleThread(new Runnable() {
				public void run() {
					try {
						AmanoHttpsData amanoHttpsData = new AmanoHttpsData(O103DesignConfActivity.this.getApplicationContext());
						amanoHttpsData.getTemplateDetailImage(O103DesignConfActivity.this.template_cd);
						O103DesignConfActivity.this.mHandler.post(new Runnable() {
							public void run() {
								try {
									O103DesignConfActivity.this.showTemplateDetailImage();
									// Same flow as the fetch: the image is shown on the main
									// thread, and the finally block always ends the progress
									// indicator.
									O103DesignConfActivity.this.closeSimpleThread();
								} catch (Exception e2) {
								} finally {
									O103DesignConfActivity.this.progressEnd();
								}
							}
						});
					} catch (Exception e3) {
						O103DesignConfActivity.this.progressEnd();
					}
				}
			});
		} catch (Exception e4) {
			this.progressEnd();
		}
	}

	private void showTemplateDetailImage() {
		((ImageView) this.mView.findViewById(R.id.imgDesignConf)).setImageBitmap(ImageDataManager.getTemplateDetailImageData(this.template_cd, true));
	}

	@Override
	public void onClick_btnTitleYes(View v) {
		final TemplateData templateData = MasterDataManager.getTemplateDataList().getDataFromTemplateCd(this.template_cd);
		// An unknown template_cd has nothing to confirm, so yes does nothing.
		if (templateData == null) {
			return;
		}
		// The "いいえ" button has no listener, so it just closes the dialog and nothing moves on.
		if (templateData.design_lock_flg) {
			this.showDialog("", 0, this.getString(R.string.txtO103DesignLockDialog_Message),
					"はい", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialogInterface, int which) {
							O103DesignConfActivity.this._nextView(templateData);
						}
					},
					"いいえ", null);
		} else {
			this._nextView(templateData);
		}
	}

	private void _nextView(TemplateData templateData) {
		// A paste-capable template whose own code equals its paste code is already the paste
		// version, so it loads directly. Any other paste-capable template goes to the finishing
		// choice screen, and templates that cannot be pasted load directly too.
		if (templateData.photo_hari_flg) {
			if (templateData.template_cd.equals(templateData.template_cd_hari)) {
				this.getTemplateData(this.template_cd);
			} else {
				PutExtraList putList = new PutExtraList();
				putList.addItem("template_cd", this.template_cd);
				this.addView(O104SiageSelActivity.class, putList);
			}
		} else {
			this.getTemplateData(this.template_cd);
		}
	}

	@Override
	protected void onResult_getTemplateData(SaveData saveData) {
		// A null result changes nothing, and the screen stays here.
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
