/*
 * Crop-and-rotate screen for one template frame. onAddedView reads the frame number and the isNew
 * flag from the intent. On a worker thread it copies the frame's original image to a private temp
 * file, then posts the view setup to the main thread: size limit, image, and the earlier rotation
 * and rect when they apply. Done records rotation and rect, then runs the cropped bitmap through
 * GPUImage with a +0.1 brightness filter. It saves the result as both the frame image and the base
 * image, and returns the frame number to the previous screen. Cancel and back both ask for
 * confirmation first.
 */
package com.tellevex.amanosmpnengalib.sn01order.O02ImageSel;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.common.App;
import com.tellevex.amanosmpnengalib.common.AppManager;
import com.tellevex.amanosmpnengalib.lib.base.SNBaseActivity;
import com.tellevex.amanosmpnengalib.lib.component.TrimmingView;
import com.tellevex.amanosmpnengalib.lib.data.save.ImageWakuData;
import com.tellevex.amanosmpnengalib.sn01order.O02ImageSel.gpuimage.GPUImage;
import com.tellevex.amanosmpnengalib.sn01order.O02ImageSel.gpuimage.GPUImageBrightnessColorFilter;
import com.tellevex.amanosmpnengalib.sn01order.O02ImageSel.gpuimage.GPUImageFilter;
import com.tellevex.amanosmpnengalib.sn01order.O02ImageSel.gpuimage.GPUImageFilterGroup;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import jp.co.albetro.library.util.UtilFile;

public class O202TrimmingActivity extends SNBaseActivity {
    /**
     * A fixed file in the app-private "image" directory. Each open overwrites it, and the view is
     * given this copy rather than orig_image_path.
     */
    private final String TEMP_IMAGE_PATH = new File(App.getAppContext().getDir("image", Context.MODE_PRIVATE).getPath(), "TRIM_TEMP_IMAGE").getPath();
    /**
     * Set from the intent before the worker thread starts, because getImageWakuData reads it.
     */
    private int waku_no = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View getContentView() throws Exception {
        return getViewLayoutInflater(R.layout.o202_trimming);
    }

    /**
     * Looks the frame up again on each call in the globally selected save data.
     */
    private ImageWakuData getImageWakuData() {
        return AppManager.getSelectedSaveData().imageWakuDataList.getWakuDataFromWakuNo(waku_no);
    }

    @Override
    public void onAddedView() {
        try {
            final TrimmingView trimmingView = (TrimmingView) findViewById(R.id.trimmingView);

            // A missing extra gives frame 0 and isNew false.
            waku_no = getIntent().getIntExtra("waku_no", 0);
            final boolean isNew = getIntent().getBooleanExtra("isNew", false);

            // 画像を読み込む
            progressStart("画像読み込み中", "");
            startSimpleThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final ImageWakuData imageWakuData = getImageWakuData();

                        // 一時的にテンポラリフォルダにコピーする。
                        UtilFile.copyFile(imageWakuData.orig_image_path, TEMP_IMAGE_PATH);

                        // Touching the view is posted to the main thread through mHandler, because
                        // the copy runs on the worker thread.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // 枠サイズ
                                int wakuWidth = (int) imageWakuData.waku_width;
                                int wakuHeight = (int) imageWakuData.waku_height;

                                // トリミング画像をセット
                                trimmingView.setLimitSize(wakuWidth, wakuHeight);
                                trimmingView.setImagePath(TEMP_IMAGE_PATH);

                                // A new image skips the restore, since O201 has just reset its
                                // trim rect.
                                if (!isNew) {
                                    // 前回トリミングした範囲がある場合は回転を再現する
                                    if (imageWakuData.image_kakou_data.isTrimming()) {
                                        trimmingView.setImageMatrix(imageWakuData.image_kakou_data.rotation, imageWakuData.image_kakou_data.getTrimRect());
                                    }
                                }
                            }
                        });

                    } catch (Exception e) {
                        e.getStackTrace();
                    } finally {
                        // This runs right after posting, so the progress dialog can close before
                        // the posted setup has run.
                        progressEnd();
                        closeSimpleThread();
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        TrimmingView trimmingView = (TrimmingView) findViewById(R.id.trimmingView);
        trimmingView.clear();
        System.gc();

        super.onDestroy();
    }

    // 回転ボタン
    public void onClick_btnTurn(View v) {
        TrimmingView trimmingView = (TrimmingView) findViewById(R.id.trimmingView);
        if (v.getId() == R.id.btnTurnLeft) {
            trimmingView.rotateLeft();

        } else if (v.getId() == R.id.btnTurnRight) {
            trimmingView.rotateRight();
        }
    }

    // ズームボタン
    public void onClick_btnZoom(View v) {
        TrimmingView trimmingView = (TrimmingView) findViewById(R.id.trimmingView);

        if (v.getId() == R.id.btnZoomOut) {
            // Each zoom-out tap passes 0.9. Every other button passes 1.1.
            trimmingView.addScale(0.9f, true);

        } else {
            trimmingView.addScale(1.1f, true);
        }
    }

    // 確定ボタン
    @Override
    public void onClick_btnTitleDone(View v) {
        progressStart("トリミング状態を保存しています...", "");

        final TrimmingView trimmingView = (TrimmingView) findViewById(R.id.trimmingView);
        // Called on the UI thread before the worker reads rotation, rect and bitmap from the view.
        trimmingView.clearImage();

        // 切り取った画像を保存してから戻る
        startSimpleThread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                GPUImage gpuImage = null;

                try {

                    ImageWakuData imageWakuData = getImageWakuData();

                    // The rotation is truncated to an int before it is stored together with the
                    // crop rect.
                    imageWakuData.image_kakou_data.setTrimming((int) trimmingView.getRotateImage(), trimmingView.getTrimmingImageRect());

                    // 切り抜いた画像を取得
                    Bitmap orig = trimmingView.getTrimmingImageBitmap();
                    gpuImage = new GPUImage(getApplicationContext());
                    // setImage receives a 10x10 ARGB_8888 placeholder. The real crop is passed to
                    // getBitmapWithFilterApplied below.
                    gpuImage.setImage(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
                    List<GPUImageFilter> list = new LinkedList<>();
                    // Every saved crop gets a +0.1 brightness filter.
                    list.add(new GPUImageBrightnessColorFilter(0.1f));
                    gpuImage.setFilter(new GPUImageFilterGroup(list));

                    bitmap = gpuImage.getBitmapWithFilterApplied(orig);

                    // bitmap の元データを破棄
                    orig.recycle();

                    // 画像を保存
                    imageWakuData.saveImageWakuDataImage(bitmap);
                    // ベース画像も保存
                    imageWakuData.saveImageWakuBaseDataImage(bitmap);


                    System.gc();

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressEnd();
                            // Returns the frame number as non-null data, which O201 treats as a
                            // confirmed edit.
                            prevView((Object) waku_no);
                        }
                    });

                } catch (Exception e) {
                    // On failure an error dialog is shown and the screen stays open.
                    e.getStackTrace();
                    // 保存できなかったことを知らせる
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showDialog("トリミング", 0, getString(R.string.Err_Mes));
                        }
                    });

                } catch (OutOfMemoryError t) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showOutOfMemoryMessage();
                        }
                    });
                } finally {
                    // bitmap is still null when the failure happens before filtering. Otherwise it
                    // is recycled after saving.
                    if (bitmap != null) {
                        bitmap.recycle();
                    }

                    if (gpuImage != null) {
                        gpuImage.deleteImage();
                    }

                    // Also runs on the success path, which calls progressEnd again in the posted
                    // runnable.
                    progressEnd();
                    closeSimpleThread();

                    System.gc();
                }
            }
        });
    }

    // キャンセルボタン
    @Override
    public void onClick_btnTitleCancel(View v) {
        // Cancel goes through the same confirmation as the back key.
        showTorikesiConfDialog();
    }

    @Override
    public void onBackPressed() {
        showTorikesiConfDialog();
    }

    private void showTorikesiConfDialog() {
        showDialog("", 0, getString(R.string.txtO202CancelDialog_Message),
                "OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK ボタンでトリミング状態を戻す
                        dialog.dismiss();
                        // Calls the superclass directly, because this class's own onBackPressed
                        // would open the dialog again. The cancel button has a null listener and
                        // only dismisses the dialog.
                        O202TrimmingActivity.super.onBackPressed();
                    }
                }, "キャンセル", null);
    }
}
