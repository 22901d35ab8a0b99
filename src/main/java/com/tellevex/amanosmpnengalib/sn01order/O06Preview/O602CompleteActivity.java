/*
 * Completion screen reached after the preview. On entry it saves the selected card and sender
 * data, moves its images from temporary to saved storage, shows a thumbnail and marks the
 * completion view as shown. It also sizes a banner ImageView to the window width and, when a
 * network connection exists, downloads the large or small banner image on a worker thread. From
 * here the user can go on to login to order, open sharing unless the design is locked, or return
 * to the top. Returning to the top clears the selection, the cart and the completion flag after
 * confirmation.
 */
package com.tellevex.amanosmpnengalib.sn01order.O06Preview;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.common.App;
import com.tellevex.amanosmpnengalib.common.AppManager;
import com.tellevex.amanosmpnengalib.common.ImageDataManager;
import com.tellevex.amanosmpnengalib.common.ShareImageActivity;
import com.tellevex.amanosmpnengalib.lib.Consts;
import com.tellevex.amanosmpnengalib.lib.base.SNBaseActivity;
import com.tellevex.amanosmpnengalib.sn01order.O08Login.O801LoginActivity;

import jp.co.albetro.library.array.PutExtraList;
import jp.co.albetro.library.util.UtilBitmap;
import jp.co.albetro.library.util.UtilImage;
import jp.co.albetro.library.util.UtilNet;
import jp.co.albetro.library.util.UtilWindow;

public class O602CompleteActivity extends SNBaseActivity {

    @Override
    public View getContentView() throws Exception {
        return getViewLayoutInflater(R.layout.o602_complete);
    }

    @Override
    public void onAddedView() {
        AppManager.saveSelectedDataToSaveDataList();
        AppManager.saveToSasidasiData();

        ImageDataManager.setImageFromTempToSave(getSelectedSaveData().ID);

        ImageView img_thumb = (ImageView)mView.findViewById(R.id.imgThumb);
        // The thumbnail is read under a fixed string key rather than the selection's ID.
        img_thumb.setImageBitmap(ImageDataManager.getThumbnailProductDataImageData("_SMP_Nenga_Temporary"));

        // Also called from onPreviewedView, so the banner is re-sized each time the screen is
        // shown again.
        setServerImagePreviewCompllete();
        AppManager.setIsBunmenCompletionView(true);
    }

    @Override
    public void onPreviewedView(Object param) {
        super.onPreviewedView(param);
        setServerImagePreviewCompllete();
    }

    private void setServerImagePreviewCompllete() {
        // Banner height is the window width divided by the local drawable's aspect ratio. A 1080
        // px window and a 720×240 drawable give rate 3.0 and height 360.
        int wind_width= UtilWindow.getWindowSize(getApplicationContext()).x;
        Point point_l = UtilImage.getImageSizeFromResId(getResources(), R.drawable.preview_complete_l);
        float rate_l = (float)point_l.x / ((float)point_l.y);
        int banner_height = (int)(wind_width / rate_l);

        final String url;
        // The large banner is used only if at least 100 dp of rlMain's height remains besides it.
        // Otherwise the small URL is chosen and the height recomputed from the small drawable's
        // ratio. Before layout getHeight() returns 0, which selects the small banner.
        if (mView.findViewById(R.id.rlMain).getHeight() - banner_height >= App.dp2px(100))
        {
            url = Consts.IMAGE_URL_COMPLETE_L;
        }
        else
        {
            url = Consts.IMAGE_URL_COMPLETE_S;
            Point point_s = UtilImage.getImageSizeFromResId(getResources(), R.drawable.preview_complete_s);
            float rate_s = (float)point_s.x / ((float)point_s.y);
            banner_height = (int)(wind_width / rate_s);
        }

        ImageView img = (ImageView)mView.findViewById(R.id.imgPreviewComplete);
        ViewGroup.LayoutParams params = img.getLayoutParams();
        // The ImageView is sized before any download, so the space is reserved even if no image
        // arrives or there is no connection.
        params.width = wind_width;
        params.height = banner_height;
        img.setLayoutParams(params);

        if (UtilNet.isConnected(getApplicationContext())) {
            startSimpleThread(new Runnable() {
                @Override
                public void run() {
                    try
                    {
                        // A null result leaves the view empty and other exceptions are ignored; an
                        // out-of-memory error is reported on the UI thread.
                        final Bitmap bitmap = UtilBitmap.getBitmapFromURL(url, Bitmap.Config.ARGB_8888);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (bitmap != null) {
                                    ImageView img = (ImageView)mView.findViewById(R.id.imgPreviewComplete);
                                    img.setImageBitmap(bitmap);
                                }
                            }
                        });
                    }
                    catch (Exception ex)
                    {
                    }
                    catch (OutOfMemoryError ex) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                showOutOfMemoryMessage();
                            }
                        });
                    }
                    finally {
                        closeSimpleThread();
                    }
                }
            });
        }
    }

    /**
     * 注文ボタンクリック時
     * @param v クリックされたView
     */
    public void onClick_btnOrder(View v) {
        try
        {
            // The banner's bitmap is recycled before leaving for login.
            UtilImage.recycleBitmap((ImageView)mView.findViewById(R.id.imgPreviewComplete));

            progressStart("保存中...", "");
            startSimpleThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The progress is closed and the login screen added on the UI thread via
                        // mHandler.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressEnd();
                                // Login画面へ
                                addView(O801LoginActivity.class);
                            }
                        });
                    }
                    catch (Exception ex) {
                    }
                    finally {
                        progressEnd();
                    }

                }   
            });
        }
        catch (Exception ex)
        {
            progressEnd();
        }
    }

    /**
     * 'シェアする'ボタンクリック時
     * @param v クリックされたView
     */
    @Override
    public void onClick_btnTitleShare(View v) {
        // When design_lock_flg is set, sharing is refused with a message; otherwise
        // ShareImageActivity receives the selection's ID and isShareOnly false.
        if (getSelectedSaveData().template_data.design_lock_flg) {
            showDialog(getString(R.string.txtO602DesignLockDialog_Message));
        }
        else {
            PutExtraList putExtraList = new PutExtraList();
            putExtraList.addItem("ID", getSelectedSaveData().ID);
            putExtraList.addItem("isShareOnly", false);
            addView(ShareImageActivity.class, putExtraList);
        }
    }

    /**
     * バックキーが押されたときに実行されます。
     */
    @Override
    public void onBackPressed() {
        // Back goes through the same confirmation as the top button, passing a null view.
        onClick_btnTitleTop(null);
    }

    /**
     * トップボタンクリック時
     * @param v クリックされたView
     */
    @Override
    public void onClick_btnTitleTop(View v) {
        showDialog("トップへ戻る", 0, "トップ画面に戻ります。\nよろしいですか？", "はい", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the 'はい' choice resets the selection, the cart and the completion flag
                // before returning to the top screen.
                AppManager.clearSelectedSaveData();
                AppManager.clearCartDataList();
                AppManager.setIsBunmenCompletionView(false);
                prevTopChildViewShow(true);
            }
        }, "いいえ", null);
    }

}
