/*
 * Previews the selected save data's composite image in a TrimmingView limited to the template
 * size, with buttons to zoom in and out. If the composite image does not exist yet, it is built on
 * a worker thread behind a progress display before the view is filled; otherwise the view is
 * filled at once.
 */
package com.tellevex.amanosmpnengalib.sn01order.O02ImageSel;

import android.view.View;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.common.ImageDataManager;
import com.tellevex.amanosmpnengalib.lib.base.SNBaseActivity;
import com.tellevex.amanosmpnengalib.lib.component.TrimmingView;
import com.tellevex.amanosmpnengalib.lib.data.save.SaveData;

public class O204PreviewActivity extends SNBaseActivity {

    @Override
    public View getContentView() throws Exception {
        return this.getViewLayoutInflater(R.layout.o204_preview);
    }

    @Override
    public void onAddedView() {
        if (!this.getSelectedSaveData().existsCompositeImageWakuDataImage()) {
            this.progressStart("画像作成中です...", "");

            this.startSimpleThread(new Runnable() {

                @Override
                public void run() {
                    // Any Exception during compositing is reported as the out-of-memory message,
                    // and the progress display and worker thread are closed in every case.
                    try {
                        O204PreviewActivity.this.getSelectedSaveData().createCompositedImageWakuImage();
                        O204PreviewActivity.this.setView();
                    } catch (Exception ex) {
                        O204PreviewActivity.this.showOutOfMemoryMessage();
                    } finally {
                        O204PreviewActivity.this.progressEnd();
                        O204PreviewActivity.this.closeSimpleThread();
                    }
                }
            });
        } else {
            setView();
        }
    }

    private void setView() {
        // Posts to mHandler so it can be called from the worker thread as well as from the UI
        // thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                TrimmingView v = ((TrimmingView) O204PreviewActivity.this.findViewById(R.id.trimmingView));
                SaveData sd = O204PreviewActivity.this.getSelectedSaveData();
                v.setLimitSize(sd.template_width, sd.template_height);
                v.setImageBitmap(ImageDataManager.getCompositeImageWakuDataImageData(false));
            }
        });
    }

    @Override
    protected void onDestroy() {
        ((TrimmingView) this.findViewById(R.id.trimmingView)).clear();
        System.gc();
        super.onDestroy();
    }

    public void onClick_btnZoom(View view) {
        TrimmingView tv = (TrimmingView) this.findViewById(R.id.trimmingView);
        // The zoom-out button scales the view by 0.9, and any other button scales it by 1.1.
        if (view.getId() == R.id.btnZoomOut) {
            tv.addScale(0.9f, true);
        } else {
            tv.addScale(1.1f, true);
        }
    }
}
