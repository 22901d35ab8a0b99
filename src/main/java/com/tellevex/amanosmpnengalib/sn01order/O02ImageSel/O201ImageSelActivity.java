/*
 * Screen where the user fills the frames (waku) of a template with images. Picking a photo goes
 * through a permission request, then the gallery. The result handler snapshots the frame's data
 * into _beforeImageWakuData, points the frame at the new file and opens the trimming screen. The
 * trim and color buttons open their screens directly. When a child screen returns, onPreviewedView
 * applies the frame on non-null data, or restores the snapshot on null.
 */
package com.tellevex.amanosmpnengalib.sn01order.O02ImageSel;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.common.AppManager;
import com.tellevex.amanosmpnengalib.lib.Consts;
import com.tellevex.amanosmpnengalib.lib.data.save.ImageWakuData;
import com.tellevex.amanosmpnengalib.template.TemplateBaseActivity;
import com.tellevex.amanosmpnengalib.template.TemplateView;

import jp.co.albetro.library.array.PutExtraList;
import jp.co.albetro.library.util.UtilIntent;

public class O201ImageSelActivity extends TemplateBaseActivity {
    /**
     * Set when the gallery is requested. Cleared in onActivityResult and onPreviewedView, so
     * repeated taps open at most one gallery.
     */
    private boolean is_opening = false;

    @Override
    public View getContentView() throws Exception {
        return getViewLayoutInflater(R.layout.o201_image_sel);
    }

    @Override
    protected void setTemplateData() {
        // テンプレートの各枠のデータをセット
        getTemplateView().setDataFromTemplate(getSelectedSaveData());
    }

    @Override
    public void onPreviewedView(Object data) {
        super.onPreviewedView(data);

        is_opening = false;

        // O202 returns the frame number as non-null data when the user confirms.
        if(data!=null){
            // 編集画面から戻った
            TemplateView template = getTemplateView();
            int waku_no = template.selected_waku_no;

            // 枠にイメージをセット
            template.getSelectedImageWaku().setImageBitmap();
            // Runs the selection logic again so the Trim and Color buttons become enabled now that
            // the frame has an image.
            onSelectedImageWaku(waku_no);

            template.setIsImageOver();

            // 合成済み画像を削除
            getSelectedSaveData().deleteCompositeImageWakuDataImage();
            // The stored composite image is dropped before saving, so the saved data does not keep
            // one built from the earlier frame content.
            saveToSelectedSaveData();

        } else {
            // 編集をキャンセル
            if(_beforeImageWakuData!=null){
                ImageWakuData wakuData = getSelectedSaveData().imageWakuDataList.getWakuDataFromWakuNo(getTemplateView().selected_waku_no);

                wakuData.setImageWakuData(_beforeImageWakuData);
            }
        }
        // Cleared after either outcome, so the next return cannot restore a stale snapshot.
        _beforeImageWakuData = null;
    }

    @Override
    public void onSetDataCompleted() {
        super.onSetDataCompleted();

        // 枠の画像を読み込みなおす
        TemplateView template = getTemplateView();
        template.setImageWakuData();
    }

    @Override
    public void onSelectedImageWaku(int waku_no) {
        // 画像がある場合はトリミングと色調補正が使えるようにする
        ImageWakuData data = getSelectedSaveData().imageWakuDataList.getWakuDataFromWakuNo(waku_no);

        // Trimming and color correction are enabled only when this frame has an image.
        boolean use_trim_and_color = data.existsImageWakuDataImage();
        findViewById(R.id.btnTrim).setEnabled(use_trim_and_color);
        findViewById(R.id.btnColor).setEnabled(use_trim_and_color);
    }

    // 画像選択ボタン押下
    public void onClick_btnPhoto(View v) {
        if(is_opening)
            return;
        is_opening = true;

        requestPermissonPhoto(new Runnable() {
            @Override
            public void run() {
                UtilIntent.openGallery(O201ImageSelActivity.this);
            }
        });
    }

    /**
     * Copy of the frame's data taken before an edit, used to roll back on cancel.
     */
    private ImageWakuData _beforeImageWakuData = null;

    // アクテビティ終了後に呼ばれる
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        is_opening = false;

        // Only request code 0 with RESULT_OK is handled. Any other result only clears is_opening.
        if ((requestCode == 0) && (resultCode == Activity.RESULT_OK)) {
            // 画像を選択後
            try {
                TemplateView template = getTemplateView();
                ImageWakuData data = getSelectedSaveData().imageWakuDataList.getWakuDataFromWakuNo(template.selected_waku_no);

                // The clone is taken before the path and trim rect are changed, so a cancel can
                // restore both.
                _beforeImageWakuData = data.clone();

                String filePath = UtilIntent.getPath(getApplicationContext(), intent, Consts.getFilePath());
                data.orig_image_path = filePath;
                // The old crop does not apply to a new picture. The true passed below also stops
                // O202 from reapplying the earlier rotation.
                data.image_kakou_data.resetTrimRect();

                addViewTrimming(true);
            } catch (Exception e) {
                e.getStackTrace();
            }
        }
    }

    // トリミング画面に遷移
    public void onClick_btnTrim(View view) {
        // No snapshot means a cancelled re-trim leaves the frame data untouched.
        _beforeImageWakuData = null;
        addViewTrimming(false);
    }

    private void addViewTrimming(boolean isNewImage) {
        PutExtraList list = new PutExtraList();
        list.addItem("waku_no", getTemplateView().selected_waku_no);
        list.addItem("isNew", isNewImage);
        addView(O202TrimmingActivity.class, list);
    }

    // 色調補正画面に遷移
    public void onClick_btnColor(View view) {
        PutExtraList list = new PutExtraList();
        list.addItem("waku_no", getTemplateView().selected_waku_no);
        // Snapshot taken before the color screen, so a null return restores the earlier frame
        // data.
        _beforeImageWakuData = getSelectedSaveData().imageWakuDataList.getWakuDataFromWakuNo(getTemplateView().selected_waku_no).clone();
        addView(O203KakouActivity.class, list);
    }

    // プレビュー画面に遷移
    public void onClick_btnPreview(View view) {
        addView(O204PreviewActivity.class);
    }

    // 次へボタン押下
    @Override
    public void onClick_btnTitleNext(View v) {
        addViewEditAisatsu();
        dispose();
    }

    @Override
    public void onBackPressed() {
        // Leaving this screen by back drops the globally selected save data.
        AppManager.clearSelectedSaveData();
        super.onBackPressed();
    }

}
