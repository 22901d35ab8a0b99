/*
 * Previews the one-line comment drawn over the card template and moves on to the next step. After
 * the data is set, it draws the greeting image and then renders the comment. If the comment text
 * is non-empty, a background thread asks AmanoDTPHttpsData for a text image using the font,
 * colour, stroke and position settings. The service's output position and the size of the stored
 * image file are written back into comment_waku_data, and the view is then refreshed through
 * mHandler. If the text is empty, the comment image and its data are cleared. Returning from
 * O402EditCommentActivity with a text result triggers a new render. Next branches to the
 * sender-name preview or the final preview, depending on the template flag.
 */
package com.tellevex.amanosmpnengalib.sn01order.O04Comment;

import android.graphics.Point;
import android.view.View;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.common.ImageDataManager;
import com.tellevex.amanosmpnengalib.lib.data.db.AmanoDTPHttpsData;
import com.tellevex.amanosmpnengalib.lib.data.db.DBGetTextImageServiceData;
import com.tellevex.amanosmpnengalib.lib.data.save.BunmenTextDataList;
import com.tellevex.amanosmpnengalib.lib.data.save.CommentWakuData;
import com.tellevex.amanosmpnengalib.sn01order.BaseTextMoveActivity;
import com.tellevex.amanosmpnengalib.sn01order.O05Sasidasi.O501PreviewSasidasiActivity;
import com.tellevex.amanosmpnengalib.sn01order.O06Preview.O601PreviewActivity;

import jp.co.albetro.library.util.UtilImage;

public class O401PreviewCommentActivity extends BaseTextMoveActivity {

    @Override
    public View getContentView() throws Exception {
        return getViewLayoutInflater(R.layout.o401_comment_preview);
    }

    @Override
    public void onPreviewedView(Object result){
        try{
            super.onPreviewedView(result);

            // O402EditCommentActivity returns its comment text, which is non-null, when Done is
            // pressed; that triggers a new render, and any null result only re-enables the
            // buttons.
            if( result != null ){
                getTextImage();
            }else{
                setEnabledButton();
            }
        }catch(Exception e){
        }
    }

    @Override
    public void onSetDataCompleted(){
        try {
            super.onSetDataCompleted();

            // The greeting image is placed first, and the comment image is requested afterwards.
            getTemplateView().setAisatsuImageBitmap();
            getTextImage();

        } catch (Exception e) {
        }
    }

    public void onClick_btnEdit(View view){
        // Stores the current on-screen position before the editor opens, so the next render starts
        // from where the image was left.
        setTranslateToSaveData();
        addView(O402EditCommentActivity.class);
    }


    @Override
    protected void getTextImage(){
        // Saves the selected data before comment_waku_data is read for the request.
        saveToSelectedSaveData();

        final CommentWakuData commentWakuData = getSelectedSaveData().comment_waku_data;
        if (commentWakuData.text.length() > 0) {

            progressStart("一言コメントを表示しています。\nしばらくお待ちください...", "");

            startSimpleThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Uses the position from the move view; when it is null, the
                                // render falls back to the last stored out_x/out_y.
                                Point translate = getTranslateXY();
                                if (translate == null)
                                    translate = new Point(commentWakuData.out_x, commentWakuData.out_y);

                                AmanoDTPHttpsData messageData = new AmanoDTPHttpsData(getApplicationContext());
                                DBGetTextImageServiceData serviceData = messageData.getCommentImageData(
                                        commentWakuData.font_kb,
                                        commentWakuData.getFontSize(),
                                        commentWakuData.font_color,
                                        commentWakuData.direction_kb,
                                        commentWakuData.put_x_kb,
                                        getSelectedSaveData().template_data.aisatsu_line_space,
                                        commentWakuData.text,
                                        translate.x,
                                        translate.y,
                                        commentWakuData.width,
                                        commentWakuData.height,
                                        commentWakuData.storoke_type);
                                // Only on an OK result are out_x/out_y replaced by the service's
                                // values, and width/height set to the pixel size of the comment
                                // image file, for example a 320x120 file stores width 320 and
                                // height 120; otherwise nothing is stored and the view is not
                                // refreshed.
                                if (serviceData.isReturnOK()) {
                                    Point size = UtilImage.getImageSizeFromPath(ImageDataManager.getCommentDataImageFullPath());
                                    commentWakuData.out_x = serviceData.out_x;
                                    commentWakuData.out_y = serviceData.out_y;
                                    commentWakuData.width = size.x;
                                    commentWakuData.height = size.y;

                                    showCommentTextImage();
                                }
                            } catch (Exception e) {
                                // 取得できなかったことを知らせる
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showDialog("一言コメント", 0, getString(R.string.Err_Mes));
                                    }
                                });
                            } finally {
                                // Ends the progress indicator after success, after a non-OK result
                                // and after an exception.
                                progressEnd();
                            }
                        }
                    }
            );
        } else {
            // With empty text, the image file, the moved image and comment_bunmen_data are all
            // reset, so no old comment remains on the card.
            ImageDataManager.deleteCommentDataImage();
            getTemplateView().getTextImageMovementView().clearImage();
            getSelectedSaveData().comment_bunmen_data = new BunmenTextDataList();

            showCommentTextImage();
        }
    }

    private void showCommentTextImage(){
        // Posted through mHandler because this is called both from the worker thread and from the
        // caller's thread.
        mHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        getTemplateView().setCommentWakuMatrixImage();
                        setEnabledButton();
                    }
                }
        );
    }

    @Override
    protected int getAddFontSize(){
        return getSelectedSaveData().comment_waku_data.add_font_size;
    }

    @Override
    protected void setAddFontSize(int addFontSize){
        getSelectedSaveData().comment_waku_data.add_font_size = addFontSize;
    }

    @Override
    protected void setTranslateToSaveData(){
        try{
            // If getTranslateXY returns null or throws, the stored position is kept, and the
            // finally block still saves.
            Point point = getTranslateXY();
            getSelectedSaveData().comment_waku_data.out_x = point.x;
            getSelectedSaveData().comment_waku_data.out_y = point.y;

        }catch(Exception e){
        }finally{
            saveToSelectedSaveData();
        }
    }


    @Override
    public void onClick_btnTitleNext(View view){

        setTranslateToSaveData();

        // When sasidasi_hyouji_flg is false, the sender-name image, the moved image and
        // sasidasi_bunmen_data are cleared before going straight to the final preview.
        if(getSelectedSaveData().template_data.sasidasi_hyouji_flg){
            addView(O501PreviewSasidasiActivity.class);
        }else{
            ImageDataManager.deleteSasidasiDataImage();
            getTemplateView().getTextImageMovementView().clearImage();
            getSelectedSaveData().sasidasi_bunmen_data = new BunmenTextDataList();
            addView(O601PreviewActivity.class);
        }

        // Hides the title navigation buttons and disposes of this screen after the next one has
        // been added.
        setVisible_btnTitlePrev(false);
        setVisible_btnTitleNext(false);

        dispose();
    }
}
