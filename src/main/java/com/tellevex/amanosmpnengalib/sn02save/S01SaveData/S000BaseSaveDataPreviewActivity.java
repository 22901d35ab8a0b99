/*
 * Shows a saved design's image with zoom controls. When the screen is added and again when it is
 * shown once more, it loads the save record named by the "ID" intent extra, sizes the trimming
 * view to that record's template and sets the product image. Any exception during loading is
 * swallowed.
 */
package com.tellevex.amanosmpnengalib.sn02save.S01SaveData;

import android.view.View;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.common.AppManager;
import com.tellevex.amanosmpnengalib.common.ImageDataManager;
import com.tellevex.amanosmpnengalib.lib.base.SNBaseActivity;
import com.tellevex.amanosmpnengalib.lib.component.TrimmingView;
import com.tellevex.amanosmpnengalib.lib.data.save.SaveData;

public class S000BaseSaveDataPreviewActivity extends SNBaseActivity {

	@Override
	public View getContentView() throws Exception {
		return getViewLayoutInflater(R.layout.s102_save_data);
	}

	@Override
	public void onAddedView() {
		setView();
	}

	@Override
	public void onPreviewedView(Object data) {
		super.onPreviewedView(data);
		setView();
	}

	@Override
	protected void onDestroy() {
		// Releases the trimming view's content before the activity is torn down.
		TrimmingView trimmingView = (TrimmingView) findViewById(R.id.trimmingView);
		trimmingView.clear();
		System.gc();

		super.onDestroy();
	}

	private void setView() {
		try {
			TrimmingView trimmingView = (TrimmingView) findViewById(R.id.trimmingView);
			SaveData saveData = getSaveData();

			trimmingView.setLimitSize(saveData.template_width, saveData.template_height);
			trimmingView.setImageBitmap(ImageDataManager.getProductDataImageData(saveData.ID, false));
		} catch (Exception e) {
			;
		}
	}

	/**
	 * The record is looked up again on each call, using the "ID" extra that the list screen
	 * passes.
	 */
	protected SaveData getSaveData() {
		return AppManager.getSaveDataFromID(getIntent().getStringExtra("ID"));
	}

	public void onClick_btnZoom(View view) {
		TrimmingView trimmingView = (TrimmingView) findViewById(R.id.trimmingView);
		// Only btnZoomOut shrinks the image, by 0.9; any other button routed here enlarges it by
		// 1.1.
		if (view.getId() == R.id.btnZoomOut) {
			trimmingView.addScale(0.9f, true);
		} else {
			trimmingView.addScale(1.1f, true);
		}
	}
}
