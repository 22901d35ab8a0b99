/*
 * Popup shown before address-label selection. onAddedView scales the content to fit the screen and
 * downloads a fixed image on a background thread, handing the bitmap to the UI thread through
 * mHandler. OK closes the popup and opens address selection for the first cart item; Cancel closes
 * it and opens the send screen. The back key is ignored, so the user must pick one of the two
 * buttons.
 */
package com.tellevex.amanosmpnengalib.common;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.lib.Consts;
import com.tellevex.amanosmpnengalib.lib.base.SNBaseActivity;
import com.tellevex.amanosmpnengalib.lib.data.order.CartData;
import com.tellevex.amanosmpnengalib.sn01order.O07Cart.O702SendActivity;
import com.tellevex.amanosmpnengalib.sn05atena.A01AtenaSel.A101AtenaSelActivity;

import jp.co.albetro.library.array.PutExtraList;
import jp.co.albetro.library.util.UtilBitmap;
import jp.co.albetro.library.util.UtilImage;

/**
 * 業務共通：アテナお持ちですのポップアップActivity
 */
public class PopupAtenaActivity  extends SNBaseActivity {
    @Override
    public View getContentView() throws Exception {
        return getViewLayoutInflater(R.layout.popup_atena);
    }

    @Override
    protected void onDestroy() {
        // Frees the downloaded bitmap before the base class tears down the view.
        UtilImage.recycleBitmap(((ImageView) mView.findViewById(R.id.imgInfo)));
        super.onDestroy();
    }

    @Override
    public void onAddedView() {
        super.onAddedView();

        {
            // イメージスケール
            {
                View itemParentView = mView.findViewById(R.id.viewParent);
                // Fits the parent to 90% of the root's width, for example 0.9 × 1080 / 600 = 1.62
                // on both axes, which keeps the aspect ratio. This relies on both views already
                // having non-zero widths when onAddedView runs.
                float scale = 0.9f * (float) (mView.getWidth()) / (float) (itemParentView.getWidth());
                itemParentView.setScaleX(scale);
                itemParentView.setScaleY(scale);
            }
            // イメージセット
            final String URL = Consts.IMAGE_URL_POPUP_ATENA;
            // The download runs off the UI thread, and the ImageView is set through mHandler
            // because views may only be touched on the UI thread. Any failure is swallowed and
            // leaves the image empty; closeSimpleThread runs in every case.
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

    // OK
    public void onClick_AtenaConfirmOK(View view) {
        // Closes this popup first, then opens address selection with the first cart entry's
        // cart_id and select_atena_maisu set to true. get(0) throws if the cart list is empty.
        prevView();
        // アテナ選択画面へ移動
        PutExtraList putExtraList = new PutExtraList();
        CartData c = AppManager.getCartDataList().get(0);
        putExtraList.addItem("cart_id", c.cart_id);
        putExtraList.addItem("select_atena_maisu", true);
        addView(A101AtenaSelActivity.class, putExtraList);
    }

    // CANCEL
    public void onClick_AtenaConfirmCancel(View view) {
        prevView();
        addView(O702SendActivity.class);
    }

    /**
     * Left empty so the back key does nothing while this popup is shown.
     */
    @Override
    public void onBackPressed() {
    }
}
