/*
 * Builds and shows the final product image for the selected card. On entry a worker thread renders
 * the product image from the save data; setView then posts to the UI thread to load it into a
 * TrimmingView bounded by the template size. When saveData.isHari() is true, the product is
 * composited with a cut-line overlay, and a cut-help image matching its orientation is shown. The
 * Next button appears only through the progressEnd override after a successful render. Next either
 * hands off to the completion screen, or saves the order into the cart and moves to login.
 */
package com.tellevex.amanosmpnengalib.sn01order.O06Preview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.common.AppManager;
import com.tellevex.amanosmpnengalib.common.ImageDataManager;
import com.tellevex.amanosmpnengalib.lib.Consts;
import com.tellevex.amanosmpnengalib.lib.base.SNBaseActivity;
import com.tellevex.amanosmpnengalib.lib.component.TrimmingView;
import com.tellevex.amanosmpnengalib.lib.data.save.SaveData;
import com.tellevex.amanosmpnengalib.sn01order.O08Login.O801LoginActivity;

public class O601PreviewActivity extends SNBaseActivity {

    // region 画面関連

    @Override
    public View getContentView() throws Exception {
        return getViewLayoutInflater(R.layout.o601_preview);
    }

    /**
     * Viewが追加された後に呼び出されるメソッド
     */
    @Override
    public void onAddedView() {
        // Rendering runs off the UI thread behind a progress dialog; closeSimpleThread in finally
        // runs whether or not the render threw.
        progressStart("画像作成中です...", "");
        startSimpleThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 画像の作成
                    getSelectedSaveData().createProductImage();
                    setView();
                    // Through the progressEnd override this also shows Next.
                    progressEnd();
                }
                catch (Exception ex) {
                    // Next stays hidden when image creation threw; only the progress closes.
                    O601PreviewActivity.super.progressEnd();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showDialog("画像作成", 0, getString(R.string.Err_Mes));
                        }
                    });
                }
                finally {
                    closeSimpleThread();
                }

            }
        });
    }

    @Override
    public void onPreviewedView(Object param) {
        super.onPreviewedView(param);
        // Shows the image again when this screen becomes visible, without rendering it anew.
        setView();
    }

    private void setView() {
        // Posted because setView is called from the worker thread in onAddedView; view lookups and
        // the bitmap assignment must happen on the UI thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    TrimmingView trimmingView = (TrimmingView)findViewById(R.id.trimmingView);
                    SaveData saveData = getSelectedSaveData();
                    // The view is limited to the template's size, the same size as the composited
                    // bitmap below.
                    trimmingView.setLimitSize(saveData.template_width, saveData.template_height);

                    Bitmap bitmap = null;
                    if (saveData.isHari())
                    {
                        // The composite canvas is sized to the template; the product is drawn at
                        // the origin and its source bitmap recycled once copied onto it.
                        bitmap = Bitmap.createBitmap(saveData.template_width, saveData.template_height, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);

                        Bitmap product_bitmap = ImageDataManager.getProductDataImageData(false);
                        canvas.drawBitmap(product_bitmap, 0, 0, null);
                        product_bitmap.recycle();

                        int bond_resource_id = 0;
                        // Orientation picks both the cut-line overlay drawn onto the bitmap and
                        // which cut-help ImageView (H or V) is made visible.
                        if (saveData.isHorizontal()) {
                            bond_resource_id = R.drawable.template_cutline_bond_h;
                            ImageView img = (ImageView)mView.findViewById(R.id.imgCutHelp_H);
                            img.setImageResource(R.drawable.template_cut_help_h);
                            img.setVisibility(View.VISIBLE);
                        }
                        else {
                            bond_resource_id = R.drawable.template_cutline_bond_v;
                            ImageView img = (ImageView)mView.findViewById(R.id.imgCutHelp_V);
                            img.setImageResource(R.drawable.template_cut_help_v);
                            img.setVisibility(View.VISIBLE);
                        }

                        // The overlay resource is decoded at its own size, drawn from the top-left
                        // corner, then recycled.
                        Bitmap bond_bitmap = BitmapFactory.decodeResource(getResources(), bond_resource_id);
                        canvas.drawBitmap(bond_bitmap, 0, 0, null);
                        bond_bitmap.recycle();
                    }
                    else {
                        // Without isHari, the stored product image is shown as it is.
                        bitmap = ImageDataManager.getProductDataImageData(false);
                    }

                    trimmingView.setImageBitmap(bitmap);
                }
                catch (Exception ex) {
                    showDialog("画像作成", 0, getString(R.string.Err_Mes));
                }
                catch (OutOfMemoryError outex) {
                    showOutOfMemoryMessage();
                }
            }
        });
    }

    /**
     * 画面が破棄された時の処理です。
     */
    @Override
    protected void onDestroy() {
        ((TrimmingView)findViewById(R.id.trimmingView)).clear();
        // The trimming view's image is cleared and a collection requested before the base class
        // tears the screen down.
        System.gc();
        super.onDestroy();
    }

    // endregion

    // region イベント系

    /**
     * 拡大・縮小ボタンクリック時
     * @param v クリックされたView
     */
    public void onClick_btnZoom(View v) {
        TrimmingView trimmingView = (TrimmingView)findViewById(R.id.trimmingView);
        // The zoom-out button passes 0.9 to addScale, and every other button routed here passes
        // 1.1.
        if (v.getId() == R.id.btnZoomOut) {
            trimmingView.addScale(0.9f, true);
        }
        else {
            trimmingView.addScale(1.1f, true);
        }
    }

    /**
     * 次へボタンクリック時
     * @param v クリックされたView
     */
    @Override
    public void onClick_btnTitleNext(View v) {
        ((TrimmingView)findViewById(R.id.trimmingView)).clearImage();
        // In the isCompany_AM case the saving is left to O602CompleteActivity, whose onAddedView
        // performs it.
        if (Consts.isCompany_AM()) {
            addView(O602CompleteActivity.class);
        }
        else {
            // Order matters: the selection is saved, its images moved and the cart entry added by
            // ID before clearSelectedSaveData, since both of those steps read
            // getSelectedSaveData().ID.
            AppManager.saveSelectedDataToSaveDataList();
            AppManager.saveToSasidasiData();

            ImageDataManager.setImageFromTempToSave(getSelectedSaveData().ID);
            AppManager.addCartDataListFromSaveID(getSelectedSaveData().ID);
            AppManager.clearSelectedSaveData();
            prevTopChildViewShow();

            addView(O801LoginActivity.class);
        }
    }

    @Override
    public void progressEnd() {
        try
        {
            // Closes the progress as usual, then posts the showing of the Next button to the UI
            // thread; errors at either step are ignored.
            super.progressEnd();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try
                    {
                        setVisible_btnTitleNext(true);
                    }
                    catch (Exception ex) {
                    }
                }
            });
        }
        catch (Exception ex)
        {
        }
    }

    // endregion

}
