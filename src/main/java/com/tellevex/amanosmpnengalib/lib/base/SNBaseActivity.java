/*
 * Base screen for the order flow. It binds a TitleView and offers empty title-button hooks, runs
 * template lookups and file saves through startSimpleThread with results posted back via mHandler,
 * and routes between order screens based on the selected SaveData. Order, cart and save state live
 * in AppManager, which the getters and the save and clear helpers read or write. Subclasses
 * override onResult_getTemplateData and onResult_getIsDisabledTemplateCdList to receive results,
 * and override the title hooks to react to taps. Storage permission requests go through the parent
 * MainActivityGroup, which holds the Runnable to run once access is granted.
 */
package com.tellevex.amanosmpnengalib.lib.base;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tellevex.amanosmpnengalib.MainActivityGroup;
import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.common.AppManager;
import com.tellevex.amanosmpnengalib.common.BaseWebActivity;
import com.tellevex.amanosmpnengalib.common.ImageDataManager;
import com.tellevex.amanosmpnengalib.lib.component.TitleView;
import com.tellevex.amanosmpnengalib.lib.data.db.AmanoHttpsData;
import com.tellevex.amanosmpnengalib.lib.data.order.OrderData;
import com.tellevex.amanosmpnengalib.lib.data.order.OrderLogDataList;
import com.tellevex.amanosmpnengalib.lib.data.save.BunmenTextDataList;
import com.tellevex.amanosmpnengalib.lib.data.save.SaveData;
import com.tellevex.amanosmpnengalib.sn01order.O02ImageSel.O201ImageSelActivity;
import com.tellevex.amanosmpnengalib.sn01order.O03Aisatsu.O301EditKojinActivity;
import com.tellevex.amanosmpnengalib.sn01order.O03Aisatsu.O302PreviewAisatsuActivity;
import com.tellevex.amanosmpnengalib.sn01order.O04Comment.O401PreviewCommentActivity;
import com.tellevex.amanosmpnengalib.sn01order.O10OrderResult.O1001OrderResultActivity;
import com.tellevex.amanosmpnengalib.sn01order.edituser.EditUserTextActivity;

import java.io.IOException;

import jp.co.albetro.library.array.PutExtraList;
import jp.co.albetro.library.base.BaseActivity;
import jp.co.albetro.library.component.dialog.CProgressDialog;

public class SNBaseActivity extends BaseActivity {
    protected TitleView mTitleView;

    /**
     * 写真の仮保存処理中フラグ、true:処理中（仮保存しない）、false:処理中でない（仮保存OK）
     */
    private boolean _isSavingFileFLG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts false so the first save is never skipped. The same flag guards both
        // saveToSelectedSaveData and setOrderDataToFile, so a save of one kind in flight also
        // blocks the other.
        _isSavingFileFLG = false;

        // Relies on super.onCreate having set up mView. A layout without R.id.titleView leaves
        // mTitleView null, which the setVisible helpers and onDestroy tolerate by checking for
        // null.
        mTitleView = (TitleView) mView.findViewById(R.id.titleView);
    }

    @Override
    protected void onDestroy() {
        // The title view is cleared and released before the base class teardown runs.
        if (mTitleView != null) {
            mTitleView.clear();
        }

        mTitleView = null;

        super.onDestroy();
    }

    /**
     * Default action for the title's previous button. The other onClick_btnTitle hooks below do
     * nothing unless a subclass overrides them.
     */
    public void onClick_btnTitlePrev(View v) {
        onBackPressed();
    }

    public void onClick_btnTitleCancel(View v) {

    }

    public void onClick_btnTitleDone(View v) {

    }

    public void onClick_btnTitleYes(View v) {

    }

    public void onClick_btnTitleSave(View v) {

    }

    public void onClick_btnTitlePrice(View v) {

    }

    public void onClick_btnTitleIcon(View v) {

    }

    public void onClick_btnTitleTop(View v) {

    }

    public void onClick_btnTitleNext(View v) {

    }

    public void onClick_btnTitleOrder(View v) {

    }

    public void onClick_btnTitleShare(View v) {

    }

    public void onClick_btnTitlePreview(View v) {

    }

    public void setVisible_btnTitlePrev(Boolean isVisible) {
        // Skipped when there is no title view, and any exception from TitleView is swallowed;
        // setVisible_btnTitleNext behaves the same way.
        try {
            if (mTitleView != null) {
                mTitleView.setBtnVisible_btnTitlePrev(isVisible);
            }
        } catch (Exception e) {
        }
    }

    public void setVisible_btnTitleNext(Boolean isVisible) {
        try {
            if (mTitleView != null) {
                mTitleView.setBtnVisible_btnTitleNext(isVisible);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The fetch runs on a worker thread and the result is posted through mHandler. If the fetch
     * throws, progress is closed and onResult_getTemplateData(null) runs, also posted through
     * mHandler.
     */
    protected void getTemplateData(final String template_cd) {
        progressGetStart("テンプレート情報");
        startSimpleThread(new Runnable() {
            @Override
            public void run() {
                try {
                    final SaveData saveData = new AmanoHttpsData(getApplicationContext()).getTemplateData(template_cd);

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // On success the override runs first and cleanup follows in
                                // finally, so progressEnd and closeSimpleThread still run if the
                                // override throws.
                                onResult_getTemplateData(saveData);
                            } catch (Exception e) {
                                e.getStackTrace();
                            } finally {
                                progressEnd();
                                closeSimpleThread();
                            }
                        }
                    });
                } catch (Exception e) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressEnd();
                            closeSimpleThread();

                            // Here cleanup comes before the callback, the reverse of the success
                            // path, so overrides must treat a null argument as a failed fetch.
                            onResult_getTemplateData(null);
                        }
                    });
                }
            }
        });
    }

    protected void getIsDisabledTemplateCdList(String template_cd) {
        // Wraps the code in a one-element array, which selects the single-template message below.
        getIsDisabledTemplateCdList(new String[]{template_cd});
    }

    protected void getIsDisabledTemplateCdList(final String[] template_cds) {
        // Null or empty input skips the server check and reports success at once, with no progress
        // dialog shown.
        if (template_cds == null || template_cds.length <= 0) {
            onResult_getIsDisabledTemplateCdList();
            return;
        }

        progressGetStart("テンプレート情報");

        startSimpleThread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String[] disabledTemplate = new AmanoHttpsData(getApplicationContext()).getIsDisabledTemplateCdList(template_cds);

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // 進捗処理終了
                                progressEnd();

                                // Any non-empty result stops the flow: the dialog is shown and
                                // onResult_getIsDisabledTemplateCdList is not called.
                                if (disabledTemplate != null && disabledTemplate.length > 0) {
                                    // 無効テンプレートが存在した場合、エラーダイアログを表示
                                    String message;

                                    // The message depends on how many codes were sent, not how
                                    // many came back disabled. One code gives a fixed sentence,
                                    // and several codes list each returned entry.
                                    if (template_cds.length <= 1) {
                                        // 一つのみだった場合
                                        message = "既に公開が終了しているテンプレートのため、\n印刷注文することができません。";
                                    } else {
                                        // 複数の中に無効テンプレートがいる場合
                                        message = "";
                                        // Each returned string is followed by 番目 and a newline.
                                        // For example, {"2","5"} builds "2番目\n5番目\n" before the
                                        // fixed explanation and the request to remove those orders
                                        // from the cart.
                                        for (String disabledTemplate_one : disabledTemplate) {
                                            message += disabledTemplate_one + "番目\n";
                                        }
                                        message += "のテンプレートは、\n既に公開が終了しているテンプレートのため、\n印刷注文することができません。\n";
                                        message += "該当の注文をカートから削除してください。";
                                    }

                                    // エラーダイアログ表示
                                    showDialog("", 0, message, "確認");

                                } else {
                                    // 無効テンプレートが存在しない場合は用意されているメソッドを実行
                                    onResult_getIsDisabledTemplateCdList();
                                }

                            } catch (Exception e) {
                                e.getStackTrace();
                            } finally {
                                progressEnd();
                                closeSimpleThread();
                            }
                        }
                    });

                } catch (Exception e) {
                    // A failed request shows a fetch-failure dialog and never calls
                    // onResult_getIsDisabledTemplateCdList, so the caller's next step does not
                    // run.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressEnd();
                            // 取得できなかった場合はエラーダイアログを表示
                            showDialog("テンプレート情報取得失敗", 0, "テンプレート情報の取得に失敗しました。", "確認");
                            closeSimpleThread();
                        }
                    });
                }
            }
        });
    }

    /**
     * Receives the fetched data from the Runnable posted to mHandler, or null when the fetch
     * threw.
     */
    protected void onResult_getTemplateData(SaveData saveData) {
    }

    /**
     * Called only when none of the submitted codes came back disabled, or when no codes were
     * submitted.
     */
    protected void onResult_getIsDisabledTemplateCdList() {

    }

    public void addViewImageSel() {
        // Start of the routing chain. With at least one image frame the image selection screen
        // comes next; otherwise the decision passes to addViewEditAisatsu.
        if (getSelectedSaveData().imageWakuDataList.size() > 0) {
            addView(O201ImageSelActivity.class);
        } else {
            addViewEditAisatsu();
        }
    }

    public void addViewEditAisatsu() {
        // Both flags must be true to open the personal-text editor. For example, kojin_edit_flg
        // false with aisatsu_edit_flg true falls through to O302PreviewAisatsuActivity.
        if (getSelectedSaveData().template_data.kojin_edit_flg && getSelectedSaveData().aisatsu_waku_data.aisatsu_edit_flg) {
            addView(O301EditKojinActivity.class);
        } else {
            addViewPreviewAisatsu();
        }
    }

    public void addViewPreviewAisatsu() {
        if (getSelectedSaveData().aisatsu_waku_data.aisatsu_edit_flg) {
            addView(O302PreviewAisatsuActivity.class);
        } else {
            // When the greeting is not editable, its image is deleted and its text is reset to an
            // empty BunmenTextDataList before jumping to the comment preview, so no earlier
            // greeting content stays in the selected SaveData.
            ImageDataManager.deleteAisatsuDataImage();
            getSelectedSaveData().aisatsu_bunmen_data = new BunmenTextDataList();
            addView(O401PreviewCommentActivity.class);
        }
    }

    public void addWebView(String title, String url) {
        PutExtraList extra = new PutExtraList();
        extra.addItem("KEY_TITLE", title);
        extra.addItem("KEY_URL", url);
        addView(BaseWebActivity.class, extra);
    }

    /**
     * 注文キャンセル処理
     */
    public void onClick_btnTitleOrderCancel(View v) {
        showDialog("注文取消 確認", 0,
                "注文内容を取消しますか？" + "\n" + "※送信された画像も破棄されます",
                "はい", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming clears both order and cart data, resets the final-confirmation flag
                // and then calls prevTopChildViewShow(true). The "no" button gets a null listener.
                clearOrderDataToFile();
                AppManager.setIsFinalConfirmationView(false);
                prevTopChildViewShow(true);
            }
        }, "いいえ", null);
    }

    public void showExportDialog(final String ID) {
        showDialog("書出確認", 0, "このデザインをギャラリーに保存します。" + "\n" + "よろしいですか？", "書出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Export runs only once storage permission is held. If permission must be
                // requested, the Runnable is deferred until the group reports a grant.
                requestPermissonPhoto(new Runnable() {
                    @Override
                    public void run() {
                        String path = ImageDataManager.exportProductDataImage(ID);
                        // The dialog shows whatever path exportProductDataImage returns, wrapped
                        // in brackets.
                        showDialog("書出完了", 0, "[" + path + "] に書出されました。", "確認");
                    }
                });
            }
        }, "キャンセル", null);
    }

    /**
     * [注文画面]クーポンコードの有無確認、有りならそのまま進め、無ければまだ入力せずに進むか
     * ダイアログで確認する
     */
    public void showCouponDialog() {
        // TextUtils.isEmpty treats both a null and an empty coupon_cd as not entered.
        if (TextUtils.isEmpty(getOrderData().coupon_cd)) {
            // クーポンコード未入力の場合はダイアログを表示
            showDialog("クーポンコードはお持ちですか？", 0,
                    "クーポンコードを入力頂くことで" + "\n" + "※各種割引が適用されます。",
                    "クーポンコードを入力", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PutExtraList extra = new PutExtraList();
                            // The coupon editor is opened with the coupon field's view id as ID
                            // and an empty starting TEXT.
                            extra.addItem("ID", R.id.txtEditCouponCD_AddView);
                            extra.addItem("TEXT", "");
                            addView(EditUserTextActivity.class, extra);
                        }
                    }, "スキップ", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Skipping takes the same path as an already-entered coupon:
                            // prevTopChildViewShow, then the order result screen with no extras.
                            prevTopChildViewShow();
                            addView(O1001OrderResultActivity.class, null);
                        }
                    }
                    , false);
        } else {
            // クーポンコードが既に入力されている場合はそのまま次画面へ
            prevTopChildViewShow();
            addView(O1001OrderResultActivity.class, null);
        }
    }

    /**
     * プログレスダイアログ取得
     */
    @Override
    public CProgressDialog getNewProgDiarog() {
        // 画面をOnにしたままにする
        getMainActivityGroup().getWindow().getDecorView().setKeepScreenOn(true);
        mProgDiarog = super.getNewProgDiarog();
        // The dismiss listener undoes the keep-screen-on set above on the MainActivityGroup
        // window, so the screen stays on until this progress dialog is dismissed.
        mProgDiarog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // 画面をOnにしたままにするを解除
                getMainActivityGroup().getWindow().getDecorView().setKeepScreenOn(false);
            }
        });

        return mProgDiarog;
    }

    public MainActivityGroup getMainActivityGroup() {
        // Casts getParent(), so this activity must be hosted by a MainActivityGroup, or a
        // ClassCastException is thrown.
        return (MainActivityGroup) getParent();
    }

    /**
     * 選択されたSaveDataを取得
     */
    public SaveData getSelectedSaveData() {
        return AppManager.getSelectedSaveData();
    }

    /**
     * 選択されたSaveDataをファイル保存
     */
    public void saveToSelectedSaveData() {
        // A call made while another save is running is dropped, not queued, so changes made during
        // that save are written only by a later call.
        if (_isSavingFileFLG) {
            return;
        }

        _isSavingFileFLG = true;

        startSimpleThread(new Runnable() {
            @Override
            public void run() {
                try {
                    AppManager.saveToSelectedSaveData();
                    closeSimpleThread();
                } finally {
                    // Cleared in finally on the worker thread, so a save that throws does not
                    // block later saves.
                    _isSavingFileFLG = false;
                }
            }
        });
    }

    /**
     * 注文データを取得
     */
    public OrderData getOrderData() {
        return AppManager.getOrderData();
    }

    /**
     * 注文データをファイル保存
     */
    public void setOrderDataToFile() {
        if (_isSavingFileFLG) {
            return;
        }

        _isSavingFileFLG = true;

        startSimpleThread(new Runnable() {
            @Override
            public void run() {
                // An IOException is printed and swallowed, and the flag is still cleared in
                // finally.
                try {
                    AppManager.saveOrderData();
                    closeSimpleThread();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    _isSavingFileFLG = false;
                }
            }
        });
    }

    /**
     * 注文データをクリアする
     */
    public void clearOrderDataToFile() {
        // Runs on the calling thread, unlike the two threaded save helpers, and does not check
        // _isSavingFileFLG.
        AppManager.clearOrderData();
        AppManager.clearCartDataList();
    }

    /**
     * 注文ログデータを取得
     */
    public OrderLogDataList getOrderLogDataList() {
        // Reads the field directly from the AppManager singleton; getSysDate does the same.
        return AppManager.getInstance().orderLogDataList;
    }

    public String getSysDate() {
        return AppManager.getInstance().sysDate;
    }

    /**
     * 注文ログデータをファイル保存
     */
    public void setOrderLogDataListToFile() {
        try {
            // Saves on the calling thread, and an IOException is only printed.
            AppManager.saveOrderLogDataList();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void showOutOfMemoryMessage() {
        showDialog(
                "メモリ不足",
                0,
                "メモリが不足しているため、画像を正しく処理できません。\n他のアプリを終了するか、一度アプリを起動しなおして下さい。",
                "確認", null);
    }

    public void requestPermissonPhoto(Runnable runRequestPermisson_photo) {

        // Both storage permissions must be held for the Runnable to run right away. If either is
        // missing, both are requested together.
        int permissionState_READ = ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int permissionState_WRITE = ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // READ/WRITE権限のどちらかを取得していない場合
        if (permissionState_READ != PackageManager.PERMISSION_GRANTED
                || permissionState_WRITE != PackageManager.PERMISSION_GRANTED) {

            // The Runnable is stored on the group because the request goes through getParent()
            // with REQUEST_READ_EXTERNAL_STORAGE, the code that
            // SNBaseActivityGroup.onRequestPermissionsResult answers by running it.
            getMainActivityGroup().runRequestPermisson = runRequestPermisson_photo;

            // READ/WRITE権限を取得する
            ActivityCompat
                    .requestPermissions(
                            getParent(),
                            new String[]{
                                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            SNBaseActivityGroup.REQUEST_READ_EXTERNAL_STORAGE);
        }
        // 権限があった場合
        else {
            runRequestPermisson_photo.run();
        }
    }
}
