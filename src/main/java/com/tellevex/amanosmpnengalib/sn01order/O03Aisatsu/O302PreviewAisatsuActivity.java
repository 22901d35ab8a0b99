/*
 * Shows the greeting text as an image over the template and lets the user move it before going on.
 * getTextImage saves, then on a worker thread asks AmanoDTPHttpsData for a rendered image built
 * from the saved font, color, direction, line spacing, text, position and size. It writes back the
 * returned position and the image file's size, and posts the redraw through mHandler. It runs when
 * data setup completes and again whenever a returning screen passes a non-null result. The exits
 * to the editor and to the comment preview both first store the moved position through
 * setTranslateToSaveData.
 */
package com.tellevex.amanosmpnengalib.sn01order.O03Aisatsu;

import android.graphics.Point;
import android.view.View;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.common.ImageDataManager;
import com.tellevex.amanosmpnengalib.lib.data.db.AmanoDTPHttpsData;
import com.tellevex.amanosmpnengalib.lib.data.db.DBGetTextImageServiceData;
import com.tellevex.amanosmpnengalib.lib.data.save.AisatsuWakuData;
import com.tellevex.amanosmpnengalib.lib.data.save.BunmenTextDataList;
import com.tellevex.amanosmpnengalib.sn01order.BaseTextMoveActivity;
import com.tellevex.amanosmpnengalib.sn01order.O04Comment.O401PreviewCommentActivity;

import jp.co.albetro.library.util.UtilImage;

/**
 * Android用：挨拶文プレビューActivity
 *
 */
public class O302PreviewAisatsuActivity extends BaseTextMoveActivity {

    @Override
    public View getContentView() throws Exception {
        return this.getViewLayoutInflater(R.layout.o302_aisatsu_preview);
    }

    @Override
    public void onPreviewedView(Object result) {
        try {
            super.onPreviewedView(result);
            // 編集画面から戻った場合は、画像を再取得する
            if (result != null) {
                this.getTextImage();
            } else {
                this.setEnabledButton();
            }
        }
        catch (Exception e){

        }
    }

    @Override
    public void onSetDataCompleted() {
        try {
            super.onSetDataCompleted();
            // 画像を取得する
            this.getTextImage();
        }
        catch (Exception e){

        }

    }

    public void onClick_btnEdit(View view){
        // 遷移前に位置を記録
        this.setTranslateToSaveData();
        this.addView(O303EditAisatsuActivity.class);
    }

    /**
     * テキスト画像を取得する
     */
    @Override
    protected void getTextImage(){
        // 一度セーブ
        this.saveToSelectedSaveData();
        // data is the live AisatsuWakuData object, so the worker thread's writes to out_x, out_y,
        // width and height land directly in the selected save data.
        final AisatsuWakuData data = getSelectedSaveData().aisatsu_waku_data;

        // Empty text skips the request and instead clears the image file, the moving view and the
        // stored text layout.
        if(data.text.length() > 0){
            this.progressStart("あいさつ文を表示しています。\nしばらくお待ちください...", "");
            this.startSimpleThread(new Runnable() {
                // ここからスレッド処理を記述
                @Override
                public void run() {
                    try {
                        // 座標は位置調整後の値を取得して渡す。
                        Point translatePoint = getTranslateXY();
                        // When the view gives no moved position, the last saved out_x and out_y
                        // are sent instead.
                        if (translatePoint == null) {
                            translatePoint = new Point(data.out_x, data.out_y);
                        }
                        AmanoDTPHttpsData dbData = new AmanoDTPHttpsData(
                                O302PreviewAisatsuActivity.this.getApplicationContext());
                        DBGetTextImageServiceData ret =
                                dbData.getAisatsuImageData(
                                        data.font_kb, data.getFontSize(), data.font_color, data.direction_kb,
                                        data.put_x_kb, O302PreviewAisatsuActivity.this.getSelectedSaveData().template_data.aisatsu_line_space,
                                        data.text, translatePoint.x, translatePoint.y,
                                        data.width, data.height, data.storoke_type);

                        if (ret.isReturnOK()) {
                            // Width and height are read from the image file at ImageDataManager's
                            // greeting path, not from the response.
                            Point imgSize = UtilImage.getImageSizeFromPath(
                                    ImageDataManager.getAisatsuDataImageFullPath());
                            data.out_x = ret.out_x;
                            data.out_y = ret.out_y;
                            data.width = imgSize.x;
                            data.height = imgSize.y;

                            // 加工個所に描画
                            O302PreviewAisatsuActivity.this.showAisatsuTextImage();
                        }
                    }
                    catch(Exception e){
                        // On any exception, the error dialog is posted to the UI thread and the
                        // saved position and size stay as they were.
                        e.getStackTrace();
                        // 取得できなかったことを知らせる
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                O302PreviewAisatsuActivity.this.showDialog("あいさつ文", 0, getString(R.string.Err_Mes));
                            }
                        });
                    }
                    finally{
                        // Runs on success and on failure alike, so the progress display ends and
                        // the thread is closed either way.
                        O302PreviewAisatsuActivity.this.progressEnd();
                        O302PreviewAisatsuActivity.this.closeSimpleThread();
                    }
                }
            });
        }
        else{
            //クリアにしてしまう
            ImageDataManager.deleteAisatsuDataImage();
            this.getTemplateView().getTextImageMovementView().clearImage();
            //文面データもクリアする
            getSelectedSaveData().aisatsu_bunmen_data = new BunmenTextDataList();
            this.showAisatsuTextImage();
        }
    }

    /**
     * あいさつ文の画像を表示する
     */
    private void showAisatsuTextImage(){
        // 加工個所に文字画像を表示
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the handler's thread rather than the worker thread. Buttons are
                // re-enabled only after the image has been placed, and any exception is dropped.
                try {
                    O302PreviewAisatsuActivity.this.getTemplateView().setAisatsuWakuMatrixImage();
                    O302PreviewAisatsuActivity.this.setEnabledButton();
                }
                catch (Exception e){

                }
            }
        });
    }

    @Override
    protected int getAddFontSize() {
        // The font-size adjustment lives in add_font_size, which the edit screen also reads and
        // writes.
        return this.getSelectedSaveData().aisatsu_waku_data.add_font_size;
    }

    @Override
    protected void setAddFontSize(int size) {
        this.getSelectedSaveData().aisatsu_waku_data.add_font_size = size;
    }

    @Override
    protected void setTranslateToSaveData() {
        // If getTranslateXY fails or returns null, the exception is dropped and the old out_x and
        // out_y stay. The finally block still saves.
        try {
            Point transPoint = this.getTranslateXY();
            this.getSelectedSaveData().aisatsu_waku_data.out_x = transPoint.x;
            this.getSelectedSaveData().aisatsu_waku_data.out_y = transPoint.y;
        }
        catch (Exception e){

        }
        finally {
            this.saveToSelectedSaveData();
        }
    }

    @Override
    public void onClick_btnTitleNext(View view) {
        // 遷移前に位置を記録
        this.setTranslateToSaveData();

        // Title buttons are hidden and this screen is disposed once the comment preview has been
        // added.
        this.setVisible_btnTitlePrev(false);
        this.setVisible_btnTitleNext(false);

        this.addView(O401PreviewCommentActivity.class);
        this.dispose();
    }
}
