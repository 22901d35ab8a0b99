/*
 * Shows a saved template image and lays transparent overlay layers over it (photo frames,
 * frame-selection outlines, text images, no-edit area, cut help), all scaled to the image's
 * on-screen size. A caller first uses setDataFromTemplate or setDataFromCompositeImage. These
 * store the SaveData and wait for the first layout pass, which computes the shared scale factor
 * from the displayed width and sizes the overlay layouts. setImageWakuData, the text setters and
 * setTextImageBitmap read both saveData and scale, so they belong after onSetDataCompleted. Frame
 * selection lives in selected_waku_no and is reported to the Context when it implements
 * TemplateViewEventListener; dispose clears saveData and images.
 */
package com.tellevex.amanosmpnengalib.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.common.ImageDataManager;
import com.tellevex.amanosmpnengalib.lib.component.TextImageMovementView;
import com.tellevex.amanosmpnengalib.lib.data.save.ImageWakuData;
import com.tellevex.amanosmpnengalib.lib.data.save.SaveData;

import jp.co.albetro.library.base.BaseView;
import jp.co.albetro.library.util.UtilBitmap;
import jp.co.albetro.library.util.UtilImage;

/**
 * テンプレート表示、編集用
 */
public class TemplateView extends BaseView {

    /** コンストラクタ
     *
     * @param context
     * @param attrs
     */
    public TemplateView(Context context, AttributeSet attrs){
        super(context, attrs, R.layout.template_view);
        // mView holds the template_view content given to the base constructor; adding it makes it
        // this view's child, and every findViewById below searches it.
        this.addView(mView);
    }

    // テンプレートデータ（テンプレート作成時）
    public void setDataFromTemplate(final SaveData saveData) {
        // true makes setData load the template's own image by template_cd rather than the
        // composited frame image.
        this.setData(saveData,true);
    }
    // テンプレートデータ（画像＋テンプレート作成時）
    public void setDataFromCompositeImage(final SaveData saveData) {
        // false makes setData show the image that saveData composites from its frames.
        this.setData(saveData,false);
    }
    /**
     * Null before the first setData and again after dispose, which is exactly what isDisposed
     * reports.
     */
    private SaveData saveData;
    /**
     * Displayed template width divided by saveData.template_width; it stays 0 until the layout
     * callback in setData has run.
     */
    private float scale;
    private void setData(final SaveData saveData,boolean template){
        this.saveData = saveData;
        final ImageView imgTemplate = (ImageView)mView.findViewById(R.id.imgTemplate);

        // The listener is registered before the bitmap is set below, so it catches the layout pass
        // that setImageBitmap causes; only then does getWidth return the real size.
        final ViewTreeObserver viewTreeObserver = imgTemplate.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        try{
                            // API 15 and lower only have the older removeGlobalOnLayoutListener
                            // name; removing the listener makes the block run once instead of on
                            // every layout.
                            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
                                viewTreeObserver.removeGlobalOnLayoutListener(this);
                            }else{
                                viewTreeObserver.removeOnGlobalLayoutListener(this);
                            }
                            // スケール設定
                            scale = (float)imgTemplate.getWidth() / saveData.template_width;

                            int left = imgTemplate.getLeft();
                            int top  = imgTemplate.getTop();

                            // Height uses the width-derived scale so the aspect ratio is kept: at
                            // left 0, top 0, a 1080x720 template at scale 0.5 gives Rect(0, 0,
                            // 540, 360).
                            Rect rect = new Rect(left,top,left + ((int)(saveData.template_width * scale)),top + ((int)(saveData.template_height * scale)));
                            // All overlay layers get the same rect, so children placed at template
                            // coordinates times scale line up with the image.
                            setImageViewParam(R.id.rlImageWaku,rect);   // 表示用
                            setImageViewParam(R.id.rlImageSelectWaku,rect); // 選択用
                            setImageViewParam(R.id.rlImageTextWaku,rect);   // あいさつ文などの表示用
                            getTextImageMovementView().setImageViewParam(rect,scale);

                            ((NoEditAreaView)mView.findViewById(R.id.imgNoEditArea)).setImageViewParam(rect,scale,saveData.isHari());

                            // カットヘルプの表示
                            ImageView imageView;
                            int resID;
                            // hari templates show the cut help image and other templates the
                            // no-edit help; orientation picks the _H or _V view, and the other
                            // view is left untouched.
                            if(saveData.isHari()){
                                // 貼り図:カットヘルプ？
                                if(saveData.isHorizontal()){
                                    // 横
                                    imageView = (ImageView)mView.findViewById(R.id.imgCutHelp_H);
                                    resID = R.drawable.template_cut_help_h;
                                }else{
                                    // 縦
                                    imageView = (ImageView)mView.findViewById(R.id.imgCutHelp_V);
                                    resID = R.drawable.template_cut_help_v;
                                }
                            }else{
                                // 無編集領域
                                if(saveData.isHorizontal()){
                                    imageView = (ImageView)mView.findViewById(R.id.imgCutHelp_H);
                                    resID = R.drawable.template_no_edit_help_h;
                                }else{
                                    imageView = (ImageView)mView.findViewById(R.id.imgCutHelp_V);
                                    resID = R.drawable.template_no_edit_help_v;
                                }
                            }

                            imageView.setImageResource(resID);
                            imageView.setVisibility(View.VISIBLE);

                            // Sent only when the hosting Context implements the interface; by then
                            // scale and the layer sizes are valid.
                            if(mContext instanceof TemplateViewEventListener){
                                TemplateViewEventListener listener = (TemplateViewEventListener)mContext;
                                listener.onSetDataCompleted();
                            }
                        }catch (Exception ex){
                            // Any exception above is caught here, so a failure leaves layers
                            // unsized and onSetDataCompleted is not sent.
                            ex.getStackTrace();
                        }
                    }
                }
        );

        // Setting the bitmap triggers the layout pass that the listener registered above is
        // waiting for.
        if(template) {
            imgTemplate.setImageBitmap(ImageDataManager.getTemplateDataImageData(saveData.template_cd, true));
        }else{
            imgTemplate.setImageBitmap(saveData.getCompositedImageWakuImage(true));
        }
    }

    /**
     * Copies the rect's size into the layer's size and its top-left into its left and top margins
     * inside the parent RelativeLayout.
     */
    private void setImageViewParam(int id,Rect rect){
        RelativeLayout rl = (RelativeLayout)mView.findViewById(id);
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)rl.getLayoutParams();

        // サイズ・位置パラメータ変更
        rlp.width       = rect.width();
        rlp.height      = rect.height();
        rlp.leftMargin  = rect.left;
        rlp.topMargin   = rect.top;

        rl.setLayoutParams(rlp);
    }
    /** テンプレートの枠設定 **/
    public void setImageWakuData(){
        // Each frame gets a display view in rlImageWaku and a matching selection view in
        // rlImageSelectWaku, both looked up later by waku_no.
        for(ImageWakuData data : saveData.imageWakuDataList){
            // 表示
            int id = getImageWakuID(data.waku_no);
            // A waku_no outside 1 to 20 maps to id 0, so that frame gets no views at all.
            if(id == 0){
                continue;
            }

            // 表示
            TemplateImageWakuView wakuView = new TemplateImageWakuView(mContext);
            // The id lets getImageWakuView find this view again by frame number.
            wakuView.setId(id);
            wakuView.setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping a frame routes through onClick_ImageWakuView to select it.
                            onClick_ImageWakuView(v);
                        }
                    }
            );

            RelativeLayout rl = (RelativeLayout)mView.findViewById(R.id.rlImageWaku);
            rl.addView(wakuView);

            // Positioned with the scale from the layout callback; called before that runs, scale
            // is 0.
            wakuView.setData(data, scale);

            // 選択用
            TemplateImageSelectWakuView selectWakuView = new TemplateImageSelectWakuView(mContext);
            // Selection views use their own id table so they never clash with the display views'
            // ids.
            selectWakuView.setId(getImageSelWakuID(data.waku_no));

            rl = (RelativeLayout)mView.findViewById(R.id.rlImageSelectWaku);
            rl.addView(selectWakuView);

            selectWakuView.setData(data, scale);

            // Each new frame starts with its selection outline off.
            this.setSelectedImageWaku(data.waku_no,false);

        }
        // Runs once all selection views exist, since it looks each one up by number.
        setIsImageOver();

        // Frame 1 is selected at the end; with no frame 1, nothing is highlighted but
        // selected_waku_no still becomes 1 and the listener hears 1.
        this.selectImageWaku(1);
    }

    public void onClick_ImageWakuView(View v){
        TemplateImageWakuView wakuView = (TemplateImageWakuView)v;
        // Only TemplateImageWakuViews made in setImageWakuData register this click handler, so the
        // cast matches those views.
        this.selectImageWaku(wakuView.waku_no);
    }

    /** 指定したNoの写真枠を選択状態にする */
    public void selectImageWaku(int waku_no){
        // Clears the old outline before setting the new; re-selecting the same number ends
        // selected because true is applied last.
        this.setSelectedImageWaku(this.selected_waku_no, false);
        this.setSelectedImageWaku(waku_no, true);

        // Sent on every selection, including the one redrawSelectedImageWaku repeats.
        if(mContext instanceof TemplateViewEventListener){
            TemplateViewEventListener listener = (TemplateViewEventListener)mContext;
            listener.onSelectedImageWaku(waku_no);
        }
    }

    // 選択状態
    public int selected_waku_no;
    /**
     * Updates the outline when a view exists; on selecting, the public selected_waku_no is
     * recorded even if no view has that number.
     */
    private void setSelectedImageWaku(int waku_no, boolean selected){
        TemplateImageSelectWakuView view = getImageSelWakuView(waku_no);
        if(view != null){
            view.setWakuSelected(selected);
        }

        if(selected){
            selected_waku_no = waku_no;
        }
    }

    /** 選択されている写真枠を取得 */
    public TemplateImageWakuView getSelectedImageWaku(){
        return getImageWakuView(selected_waku_no);
    }

    /** 選択されている写真枠を再描画 */
    public void redrawSelectedImageWaku(){
        // Refreshes the frame's bitmap, then selects it again so its outline and the listener's
        // notice are renewed.
        TemplateImageWakuView wakuView = this.getSelectedImageWaku();
        wakuView.setImageBitmap();

        selectImageWaku(this.selected_waku_no);
    }


    /**
     * Maps frame numbers 1 to 20 to fixed layout ids and anything else to 0, which
     * setImageWakuData treats as skip.
     */
    private int getImageWakuID(int waku_no){
        int id;
        switch (waku_no){
            case 1:
                id = R.id.image_waku_1;
                break;
            case 2:
                id = R.id.image_waku_2;
                break;
            case 3:
                id = R.id.image_waku_3;
                break;
            case 4:
                id = R.id.image_waku_4;
                break;
            case 5:
                id = R.id.image_waku_5;
                break;
            case 6:
                id = R.id.image_waku_6;
                break;
            case 7:
                id = R.id.image_waku_7;
                break;
            case 8:
                id = R.id.image_waku_8;
                break;
            case 9:
                id = R.id.image_waku_9;
                break;
            case 10:
                id = R.id.image_waku_10;
                break;
            case 11:
                id = R.id.image_waku_11;
                break;
            case 12:
                id = R.id.image_waku_12;
                break;
            case 13:
                id = R.id.image_waku_13;
                break;
            case 14:
                id = R.id.image_waku_14;
                break;
            case 15:
                id = R.id.image_waku_15;
                break;
            case 16:
                id = R.id.image_waku_16;
                break;
            case 17:
                id = R.id.image_waku_17;
                break;
            case 18:
                id = R.id.image_waku_18;
                break;
            case 19:
                id = R.id.image_waku_19;
                break;
            case 20:
                id = R.id.image_waku_20;
                break;
            default:
                return 0;
        }

        return id;
    }
    private TemplateImageWakuView getImageWakuView(int waku_no){
        return (TemplateImageWakuView)mView.findViewById(getImageWakuID(waku_no));
    }

    /**
     * Same mapping as getImageWakuID, but to the selection-view ids.
     */
    private int getImageSelWakuID(int waku_no){
        int id;
        switch (waku_no){
            case 1:
                id = R.id.image_sel_waku_1;
                break;
            case 2:
                id = R.id.image_sel_waku_2;
                break;
            case 3:
                id = R.id.image_sel_waku_3;
                break;
            case 4:
                id = R.id.image_sel_waku_4;
                break;
            case 5:
                id = R.id.image_sel_waku_5;
                break;
            case 6:
                id = R.id.image_sel_waku_6;
                break;
            case 7:
                id = R.id.image_sel_waku_7;
                break;
            case 8:
                id = R.id.image_sel_waku_8;
                break;
            case 9:
                id = R.id.image_sel_waku_9;
                break;
            case 10:
                id = R.id.image_sel_waku_10;
                break;
            case 11:
                id = R.id.image_sel_waku_11;
                break;
            case 12:
                id = R.id.image_sel_waku_12;
                break;
            case 13:
                id = R.id.image_sel_waku_13;
                break;
            case 14:
                id = R.id.image_sel_waku_14;
                break;
            case 15:
                id = R.id.image_sel_waku_15;
                break;
            case 16:
                id = R.id.image_sel_waku_16;
                break;
            case 17:
                id = R.id.image_sel_waku_17;
                break;
            case 18:
                id = R.id.image_sel_waku_18;
                break;
            case 19:
                id = R.id.image_sel_waku_19;
                break;
            case 20:
                id = R.id.image_sel_waku_20;
                break;
            default:
                return 0;
        }

        return id;
    }
    private TemplateImageSelectWakuView getImageSelWakuView(int waku_no){
        return (TemplateImageSelectWakuView)mView.findViewById(getImageSelWakuID(waku_no));
    }

    /**
     * Asks each frame's selection view whether its frame lacks a photo; if any does, the
     * orientation's pattern is shown, otherwise its bitmap is recycled and hidden.
     */
    public void setIsImageOver(){
        ImageView imgOver;

        try{
            // 写真が未登録の場所がある場合に模様を表示する
            boolean isOver = false;
            for(ImageWakuData data : saveData.imageWakuDataList){
                TemplateImageSelectWakuView wakuView = getImageSelWakuView(data.waku_no);
                if(wakuView != null){
                    // Called for every frame with no early exit, so each selection view updates
                    // its own state even after isOver is already true.
                    if(wakuView.setIsImageOver(data)){
                        isOver = true;
                    }
                }
            }
            // ＯＶＥＲ表示のセット
            // まず最後の枠まで処理を行う、1つでも写真枠が足りなければ模様を表示

            int resID;
            if(saveData.isHorizontal()){
                // 横模様
                imgOver = (ImageView)mView.findViewById(R.id.imgOver_H);
                resID = R.drawable.image_waku_over_h;
            }else{
                // 縦模様
                imgOver = (ImageView)mView.findViewById(R.id.imgOver_V);
                resID = R.drawable.image_waku_over_v;
            }

            // Showing sets the resource again, so a pattern recycled earlier is reloaded.
            if(isOver){
                imgOver.setImageResource(resID);
                imgOver.setVisibility(View.VISIBLE);
            }else{
                // 不要領域の模様は非表示
                // OOM対策
                UtilImage.recycleBitmap(imgOver);

                imgOver.setVisibility(View.INVISIBLE);
            }
        }catch (Exception ex){

        } catch (OutOfMemoryError ome) {

        }
    }

    /** テキスト用 **/
    public TextImageMovementView getTextImageMovementView(){
        // One TextImageMovementView is shared by the greeting, comment and sender setters below,
        // so whichever ran last decides its content.
        return (TextImageMovementView)mView.findViewById(R.id.textImageView);
    }

    /** あいさつ */
    public void setAisatsuWakuMatrixImage(){
        // Only this one of the three setters catches exceptions; the other two let them through.
        try {
            TextImageMovementView textImageMovementView = getTextImageMovementView();

            // With no greeting image on record the view is hidden instead of keeping stale
            // content.
            if (ImageDataManager.existsAisatsuDataImage()) {
                textImageMovementView.setVisibility(View.VISIBLE);

                textImageMovementView.setImageData(
                        ImageDataManager.getAisatsuDataImageFullPath(),
                        saveData.aisatsu_waku_data.out_x,
                        saveData.aisatsu_waku_data.out_y,
                        saveData.aisatsu_waku_data.width,
                        saveData.aisatsu_waku_data.height
                );
            } else {
                textImageMovementView.setVisibility(View.INVISIBLE);
            }
        }catch(Exception ex){

        }
    }

    /** コメント */
    public void setCommentWakuMatrixImage(){
        // Comment version of the same pattern: show and load if its image exists, otherwise hide.
        TextImageMovementView textImageMovementView = getTextImageMovementView();

        if(ImageDataManager.existsCommentDataImage()){
            textImageMovementView.setVisibility(View.VISIBLE);

            textImageMovementView.setImageData(
                    ImageDataManager.getCommentDataImageFullPath(),
                    saveData.comment_waku_data.out_x,
                    saveData.comment_waku_data.out_y,
                    saveData.comment_waku_data.width,
                    saveData.comment_waku_data.height
            );

        }else{
            textImageMovementView.setVisibility(View.INVISIBLE);
        }
    }

    /** 差出人 */
    public void setSasidasiWakuMatrixImage(){
        // Sender version: show and load if its image exists, otherwise hide.
        TextImageMovementView textImageMovementView = getTextImageMovementView();

        if(ImageDataManager.existsSasidasiDataImage()){
            textImageMovementView.setVisibility(View.VISIBLE);

            textImageMovementView.setImageData(
                    ImageDataManager.getSasidasiDataImageFullPath(),
                    saveData.sasidasi_waku_data.out_x,
                    saveData.sasidasi_waku_data.out_y,
                    saveData.sasidasi_waku_data.width,
                    saveData.sasidasi_waku_data.height
            );

        }else{
            textImageMovementView.setVisibility(View.INVISIBLE);
        }
    }

    /** あいさつ */
    public void setAisatsuImageBitmap(){
        // Unlike the movable setters, each call adds another fixed ImageView to rlImageTextWaku,
        // so repeated calls stack copies until dispose removes them.
        if(ImageDataManager.existsAisatsuDataImage()){
            setTextImageBitmap(ImageDataManager.getAisatsuDataImageFullPath()
                    , saveData.aisatsu_waku_data.out_x
                    , saveData.aisatsu_waku_data.out_y
                    , saveData.aisatsu_waku_data.width
                    , saveData.aisatsu_waku_data.height
            );
        }
    }

    /** コメント */
    public void setCommentImageBitmap(){
        if(ImageDataManager.existsCommentDataImage()){
            setTextImageBitmap(ImageDataManager.getCommentDataImageFullPath()
                    , saveData.comment_waku_data.out_x
                    , saveData.comment_waku_data.out_y
                    , saveData.comment_waku_data.width
                    , saveData.comment_waku_data.height
            );
        }
    }

    /** 差出人 */
    public void setSasidasiImageBitmap(){
        if(ImageDataManager.existsSasidasiDataImage()){
            setTextImageBitmap(ImageDataManager.getSasidasiDataImageFullPath()
                    , saveData.sasidasi_waku_data.out_x
                    , saveData.sasidasi_waku_data.out_y
                    , saveData.sasidasi_waku_data.width
                    , saveData.sasidasi_waku_data.height
            );
        }
    }
    /**
     * Converts template-pixel coordinates to screen ones: out_x 200 and width 400 at scale 0.5
     * give leftMargin 100 and width 200; the bitmap is decoded as ARGB_4444.
     */
    private void setTextImageBitmap(String path,int out_x,int out_y,int width,int height){
        ImageView imgCmn = new ImageView(mContext);

        // 親にView追加
        RelativeLayout rl = (RelativeLayout)mView.findViewById(R.id.rlImageTextWaku);
        // Added first because the parent supplies the layout params on addView; before that
        // getLayoutParams would have none to cast.
        rl.addView(imgCmn);

        // サイズセット
        ViewGroup.MarginLayoutParams rlp = (ViewGroup.MarginLayoutParams)imgCmn.getLayoutParams();

        rlp.width       = (int)(width * scale);
        rlp.height      = (int)(height * scale);
        rlp.leftMargin  = (int)(out_x * scale);
        rlp.topMargin   = (int)(out_y * scale);

        imgCmn.setLayoutParams(rlp);

        // 画像取得
        imgCmn.setImageBitmap(UtilBitmap.getBitmapFromPath(path, Bitmap.Config.ARGB_4444));
    }

    /**
     * メモリから外部領域を解放
     * └注意：サイズが大きいデータを廃棄すること
     * */
    public void dispose(){
        // Clearing saveData is what makes isDisposed true; setImageWakuData and the text setters
        // read it and cannot run again until setData.
        saveData = null;
        ((RelativeLayout)mView.findViewById(R.id.rlImageTextWaku)).removeAllViews();
        ((RelativeLayout)mView.findViewById(R.id.rlImageWaku)).removeAllViews();
        ((RelativeLayout)mView.findViewById(R.id.rlImageSelectWaku)).removeAllViews();
        ((TextImageMovementView)mView.findViewById(R.id.textImageView)).clearImage();
        ((NoEditAreaView)mView.findViewById(R.id.imgNoEditArea)).setImageBitmap(null);
        ((ImageView)mView.findViewById(R.id.imgCutHelp_V)).setImageBitmap(null);
        ((ImageView)mView.findViewById(R.id.imgCutHelp_H)).setImageBitmap(null);
        // These go through clearImageView so a failure on one view does not stop the rest of
        // dispose.
        clearImageView(R.id.imgOver_V);
        clearImageView(R.id.imgOver_H);
        clearImageView(R.id.imgTemplate);

        // Requests collection of the released bitmaps, then redraws the now-empty view.
        System.gc();
        invalidate();
    }
    /**
     * Recycles the view's bitmap through UtilImage, ignoring exceptions so dispose continues.
     */
    private void clearImageView(int id){
        try{
            ImageView imageView = (ImageView)mView.findViewById(id);
            UtilImage.recycleBitmap(imageView);
        }catch (Exception ex){

        }
    }
    /** 既にクリア済みかどうかのフラグ */
    public boolean isDisposed(){
        // Also true before any setData call, not only after dispose.
        return (saveData == null);
    }
}
