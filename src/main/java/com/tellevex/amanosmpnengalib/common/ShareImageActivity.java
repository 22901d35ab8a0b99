/*
 * Share screen for an exported product image chosen by the "ID" intent extra. After photo
 * permission is granted, it reads ID and isShareOnly; share-only mode hides the bottom bar. Each
 * share button exports the image through ImageDataManager and hands it to a UtilIntent share
 * helper, ignoring any failure. Export, print and a confirmed return to the top screen are also
 * offered.
 */
package com.tellevex.amanosmpnengalib.common;

import android.content.DialogInterface;
import android.view.View;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.lib.base.SNBaseActivity;
import com.tellevex.amanosmpnengalib.sn01order.O06Preview.O603PrintAboutActivity;

import jp.co.albetro.library.util.UtilIntent;

/**
 * 業務共通：イメージシェア
 */
public class ShareImageActivity extends SNBaseActivity {
    /**
     * 個別ID
     */
    private String ID = "";

    @Override
    public View getContentView() throws Exception {
        return getViewLayoutInflater(R.layout.share_image);
    }

    @Override
    public void onAddedView() {
        super.onAddedView();

        requestPermissonPhoto(new Runnable() {
            @Override
            public void run() {
                // This runs only once photo permission is granted, which is why ID and the bottom
                // bar are set up here and not directly in onAddedView.
                ShareImageActivity.this.ID = ShareImageActivity.this.getIntent().getStringExtra("ID");
                boolean isShareOnly = ShareImageActivity.this.getIntent().getBooleanExtra("isShareOnly", false);
                // INVISIBLE hides the bar but keeps its space in the layout.
                mView.findViewById(R.id.llBottom).setVisibility(isShareOnly ? View.INVISIBLE : View.VISIBLE);
            }
        });
    }

    public void onClick_btnShareLine(View view) {
        try {
            // The image is exported again on every tap; an export or share failure is swallowed
            // with no message.
            UtilIntent.shareLINEImage(this, ImageDataManager.exportProductDataImage(ID));
        } catch (Exception e) {
        }
    }

    public void onClick_btnShareTwitter(View view) {
        try {
            UtilIntent.shareTwitterImage(this, ImageDataManager.exportProductDataImage(ID));
        } catch (Exception e) {
        }
    }

    public void onClick_btnShareFaceBook(View view) {
        try {
            UtilIntent.shareFaceBookImage(this, ImageDataManager.exportProductDataImage(ID));
        } catch (Exception e) {
        }
    }

    public void onClick_btnShareExport(View view) {
        showExportDialog(ID);
    }

    public void onClick_btnSharePrint(View view) {
        addView(O603PrintAboutActivity.class);
    }

    // トップに戻る
    public void onClick_btnShareTop(View view) {
        // Asks before leaving because unsaved designs are discarded. On "はい" it clears every saved
        // selection, then returns to the top screen; "キャンセル" only closes the dialog.
        showDialog("トップへ戻る", 0, "保存を行っていない場合\n作成したデザインは破棄されます。\nトップに戻ってもよろしいですか？", "はい", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 選択データ全てクリア
                AppManager.clearSelectedSaveData();
                prevTopChildViewShow(true);
            }
        }, "キャンセル", null);
    }

    // 保存
    public void onClick_btnShareSave(View view) {
    }
}
