/*
 * Privacy-confirmation popup. It loads a caution image on a background thread and shows it through
 * mHandler. The confirm button requires the checkbox to be ticked, then posts the confirmation for
 * the current order's customer id. Back is ignored, so in this class the popup closes only after
 * that post succeeds.
 */
package com.tellevex.amanosmpnengalib.common;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.lib.Consts;
import com.tellevex.amanosmpnengalib.lib.base.SNBaseActivity;
import com.tellevex.amanosmpnengalib.lib.data.db.AmanoHttpsData;

import jp.co.albetro.library.util.UtilBitmap;
import jp.co.albetro.library.util.UtilImage;

/**
 * 業務共通：個人情報確認のポップアップActivity
 */
public class PopupKojinjohoActivity  extends SNBaseActivity {
    @Override
    public View getContentView() throws Exception {
        return getViewLayoutInflater(R.layout.popup_kojinjoho);
    }

    @Override
    protected void onDestroy() {
        // Frees the caution bitmap before the base class destroys the view.
        UtilImage.recycleBitmap(((ImageView) mView.findViewById(R.id.imgInfo)));
        super.onDestroy();
    }

    @Override
    public void onAddedView() {
        super.onAddedView();

        {
            final String URL = Consts.IMAGE_URL_ATENA_CAUTION;
            // Download failures are swallowed and leave the image empty; closeSimpleThread runs
            // whatever happens.
            startSimpleThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final Bitmap bmp = UtilBitmap.getBitmapFromURL(URL, Bitmap.Config.ARGB_8888);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ((ImageView) mView.findViewById(R.id.imgInfo)).setImageBitmap(bmp);
                                } catch (Exception e) {
                                }
                            }
                        });
                    } catch (Exception e) {
                    } finally {
                        closeSimpleThread();
                    }
                }
            });
        }
    }

    // 個人情報の確認
    public void onClick_KojinjohoConfirm(View view) {
        CheckBox chkIsKojinjohoConfirm = ((CheckBox)mView.findViewById(R.id.chkIsKojinjohoConfirm));

        // 確認チェック
        if (!chkIsKojinjohoConfirm.isChecked()) {
            showDialog("チェックを入れてください");
            return;
        }

        // Posts the confirmation for the order's customer id off the UI thread. The popup closes
        // only if the call returns without an exception. On failure it stays open with a message.
        // progressEnd always runs.
        startSimpleThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 個人情報確認済みPOST
                    new AmanoHttpsData(PopupKojinjohoActivity.this).setIsAtenaKojinjohoConfirm(AppManager.getOrderData().kokyaku_id);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // prevView runs on the UI thread, and only after the POST returned
                                // without throwing.
                                prevView();
                            } catch (Exception e) {
                            }
                        }
                    });


                } catch (Exception e) {
                    // The error dialog is posted to mHandler because this catch runs on the
                    // background thread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showDialog("個人情報確認の登録に失敗しました");
                        }
                    });
                } finally {
                    progressEnd();
                }
            }
        });
    }

    /**
     * Empty so the back key cannot dismiss the popup before the confirmation is recorded.
     */
    @Override
    public void onBackPressed() {
    }
}
