/*
 * Shows a preview screen where each address image is laid over a postcard image, one page per ID
 * in atenaIds. On start, a background thread generates address layout data when not in log mode,
 * then fetches the postcard image. The UI thread sizes both image views to the postcard's aspect
 * ratio and loads page 0. Prev and next buttons change the shared index, reload the address bitmap
 * held in atena_image and slide the card out and back in. The title Complete button warns about
 * unchecked addresses, then stores atenaIds in the cart and goes back two screens.
 */
package com.tellevex.amanosmpnengalib.sn05atena.A04AtenaPreview;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.common.AppManager;
import com.tellevex.amanosmpnengalib.common.ImageDataManager;
import com.tellevex.amanosmpnengalib.lib.base.SNBaseActivity;
import com.tellevex.amanosmpnengalib.lib.data.db.AmanoHttpsData;
import com.tellevex.amanosmpnengalib.lib.data.db.DBGetAtenaImageServiceData;
import com.tellevex.amanosmpnengalib.lib.data.order.CartDataList;
import com.tellevex.amanosmpnengalib.sn05atena.A02AtenaEdit.A201AtenaEditActivity;

import java.util.ArrayList;

import jp.co.albetro.library.array.PutExtraList;
import jp.co.albetro.library.util.UtilImage;
import jp.co.albetro.library.util.UtilView;
import jp.co.albetro.library.util.UtilWindow;

public class A401AtenaPreviewActivity extends SNBaseActivity {
    /**
     * Page being shown, as a position in atenaIds; setPageCount clamps it into 0..length-1 before
     * each load, so the buttons may push it one step past either end.
     */
    private int index = 0;
    private String[] atenaIds = null;
    /**
     * Bitmap of the current page's address image; it is replaced for each page and freed by
     * recycleBitmap.
     */
    private Bitmap atena_image = null;


    @Override
    public View getContentView() throws Exception {
        return getViewLayoutInflater(R.layout.a401_atena_preview);
    }

    /**
     * True when opened with the "atena_log" extra: images then come from order history by order_no
     * and meisai_renban, layout generation is skipped, and the check mark and Edit button are
     * hidden.
     */
    private boolean isAtenaLog = false;
    private String order_no = "";
    private String meisai_renban = "";
    private String font = "";

    @Override
    public void onAddedView() {
        super.onAddedView();
        // The Complete button shows only when the intent carries "select_atena_maisu" set to true.
        mTitleView.setBtnVisible_btnTitleComplete(getIntent().getBooleanExtra("select_atena_maisu", false));

        isAtenaLog = getIntent().getBooleanExtra("atena_log", false);
        UtilView.setVisibility(mView.findViewById(R.id.imgCheck), !isAtenaLog);
        UtilView.setVisibility(mView.findViewById(R.id.btnEdit), !isAtenaLog);
        order_no = getIntent().getStringExtra("order_no");
        meisai_renban = getIntent().getStringExtra("meisai_renban");
        atenaIds = getIntent().getExtras().getStringArray("atenaIds");
        font = getIntent().getStringExtra("font");

        // The progress dialog stays up until the worker thread calls progressEnd, either on an
        // early error return or in the finally block.
        progressStart("はがき画像取得中", "");
        startSimpleThread(new Runnable() {
            @Override
            public void run() {
                // In log mode the layout step is skipped and the thread goes straight to fetching
                // the postcard image.
                if (!isAtenaLog) {
                    try {
                        // A false result and an exception both show an error dialog whose OK
                        // button leaves the screen, and the thread returns without fetching the
                        // postcard.
                        if (!new AmanoHttpsData(A401AtenaPreviewActivity.this).createNotLayoutAtena(AppManager.getOrderData().kokyaku_id, atenaIds, font)) {
                            showErrorDialog("宛名組版情報の生成に失敗しました");
                            progressEnd();
                            return;
                        }
                    } catch (Exception e) {
                        showErrorDialog("宛名組版情報の生成に失敗しました");
                        progressEnd();
                        return;
                    }
                }
                // はがき画像を取得
                try {
                    // Only a success flag comes back; on the UI thread the bitmap itself is then
                    // read from ImageDataManager.
                    final boolean result = new AmanoHttpsData(A401AtenaPreviewActivity.this).getHagakiImage();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (result) {
                                final ImageView imgHagkImage = (ImageView) mView.findViewById(R.id.imgHagkImage);
                                Bitmap hagakiImageDataImageData = ImageDataManager.getHagakiImageDataImageData(false);
                                int width = hagakiImageDataImageData.getWidth();
                                // For example, a 1000x1480 bitmap gives 1.48.
                                final float heightToWidthRatio = (float) hagakiImageDataImageData.getHeight() / width;
                                imgHagkImage.setImageBitmap(hagakiImageDataImageData);
                                // Deferred until the ImageView has been laid out, so getWidth is
                                // non-zero. Its height then becomes width times ratio, e.g. 720 ×
                                // 1.48 = 1065. imgAtena gets the same size so the overlay lines
                                // up, and only then is page 0 loaded.
                                imgHagkImage.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        UtilView.setViewSize(imgHagkImage, imgHagkImage.getWidth(), (int) (imgHagkImage.getWidth() * heightToWidthRatio));
                                        UtilView.setViewSize(mView.findViewById(R.id.imgAtena), imgHagkImage.getLayoutParams().width, imgHagkImage.getLayoutParams().height);
                                        index = 0;
                                        viewAtenaImage();
                                    }
                                });
                            } else {
                                showErrorDialog("はがき画像の取得に失敗しました");
                            }
                        }
                    });
                } catch (Exception e) {
                    showErrorDialog("はがき画像の取得に失敗しました");
                } finally {
                    // Runs once the post is queued, so the dialog can close before the postcard is
                    // drawn; it also runs after an error.
                    progressEnd();
                }
            }
        });

        // After layout, viewButton takes the measured size of imgArrowBG and is then made visible.
        mView.post(new Runnable() {
            @Override
            public void run() {
                View imgArrowBG = mView.findViewById(R.id.imgArrowBG);
                View viewButton = mView.findViewById(R.id.viewButton);
                UtilView.setViewSize(viewButton, imgArrowBG.getWidth(), imgArrowBG.getHeight());
                UtilView.setVisibility(viewButton, true);
            }
        });

        animTarget = mView.findViewById(R.id.viewHagaki);

        Point windowSize = UtilWindow.getWindowSize(this);
        // Next slides the card out to the left by the full window width in 200 ms, and its
        // listener then slides it in from the right. On a 1080-pixel-wide window that is 0 →
        // -1080, then 1080 → 0, 400 ms in all.
        startAnimationNext = new TranslateAnimation(0, -windowSize.x, 0, 0);
        startAnimationNext.setDuration(200);
        endAnimationNext = new TranslateAnimation(windowSize.x, 0, 0, 0);
        endAnimationNext.setDuration(200);
        startAnimationNext.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animTarget.startAnimation(endAnimationNext);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

        });
        // Mirror of the Next pair: out to the right, then in from the left.
        startAnimationPrev = new TranslateAnimation(0, windowSize.x, 0, 0);
        startAnimationPrev.setDuration(200);
        endAnimationPrev = new TranslateAnimation(-windowSize.x, 0, 0, 0);
        endAnimationPrev.setDuration(200);
        startAnimationPrev.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animTarget.startAnimation(endAnimationPrev);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

        });

    }

    @Override
    public void onPreviewedView(Object param) {
        super.onPreviewedView(param);
        // Reloads the address image for the current index each time this hook runs.
        viewAtenaImage();
    }

    @Override
    protected void onDestroy() {
        // Frees the address bitmap and the postcard view's bitmap. Failures are swallowed so
        // super.onDestroy still runs.
        try {
            recycleBitmap();
            UtilImage.recycleBitmap((ImageView) mView.findViewById(R.id.imgHagkImage));
        } catch (Exception e) {
            e.getStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Posts to the handler so worker threads can call it. Pressing OK closes the screen through
     * onBackPressed.
     */
    private void showErrorDialog(final String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                showDialog("", 0, message, "OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onBackPressed();
                    }
                });
            }
        });
    }

    /**
     * Clamps the index and updates the counter, frees the previous bitmap, and shows the spinner,
     * which disables both buttons. It then fetches the page's image on a worker thread.
     */
    public void viewAtenaImage() {
        try {
            setPageCount();
            // The ID is captured before the thread starts, so the reply can later be checked
            // against the page shown at that moment.
            final String atena_id = atenaIds[index];
            recycleBitmap();
            viewProgress(true);
            startSimpleThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        AmanoHttpsData amanoHttpsData = new AmanoHttpsData(A401AtenaPreviewActivity.this);
                        DBGetAtenaImageServiceData result = null;
                        // Log mode reads the image stored with the order; otherwise it reads the
                        // customer's current address image.
                        if (isAtenaLog) {
                            result = amanoHttpsData.getOrderHistoryAtenaImage(order_no, meisai_renban, atena_id);
                        } else {
                            result = amanoHttpsData.getAtenaImage(AppManager.getOrderData().kokyaku_id, atena_id);
                        }
                        // A null or failed reply only clears the view; the finally block still
                        // hides the spinner.
                        if (result != null && result.isReturnOK()) {
                            // 取得中にページが切り替わった場合は破棄
                            if (!atenaIds[index].equals(atena_id)) {
                                // Example: the user taps Next twice quickly, and page 2's reply
                                // arrives after index has become page 3. The IDs differ, so the
                                // bitmap is recycled rather than shown.
                                if (result.image != null) {
                                    result.image.recycle();
                                }
                                return;
                            }
                            if (result.image != null) {
                                atena_image = result.image;
                            }
                            // 宛名画像をViewに表示
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        ImageView imageView = mView.findViewById(R.id.imgAtena);
                                        imageView.setImageBitmap(atena_image);
                                    } catch (Exception e) {
                                        recycleBitmap();
                                    }
                                }
                            });
                        } else {
                            recycleBitmap();
                        }
                    } catch (Exception e) {
                        recycleBitmap();
                    } catch (OutOfMemoryError e) {
                        recycleBitmap();
                    } finally {
                        // Hides the spinner and re-enables buttons on every path, including the
                        // stale-page return.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                viewProgress(false);
                                setBtnEnabled(true);
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            viewProgress(false);
            recycleBitmap();
        } catch (OutOfMemoryError e) {
            viewProgress(false);
            recycleBitmap();
        }
    }

    /**
     * Also toggles the buttons, so the page cannot be changed while an image is loading.
     */
    private void viewProgress(boolean visible) {
        try {
            ProgressBar progress = (ProgressBar) mView.findViewById(R.id.progress);
            if (visible) {
                progress.setVisibility(View.VISIBLE);
                setBtnEnabled(false);
            } else {
                progress.setVisibility(View.GONE);
                setBtnEnabled(true);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Recycles the address bitmap only if it is still live, always blanks imgAtena, and then
     * requests garbage collection.
     */
    private void recycleBitmap() {
        try {
            if (atena_image != null && !atena_image.isRecycled()) {
                atena_image.recycle();
                atena_image = null;
            }
            ImageView imageView = mView.findViewById(R.id.imgAtena);
            imageView.setImageBitmap(null);
            imageView.destroyDrawingCache();
        } catch (Exception e) {
            e.getStackTrace();
        }
        System.gc();
    }

    /**
     * Example: with 5 IDs, a Next press that makes index 5 is clamped to 4, and the counter shows
     * "5 / 5".
     */
    private void setPageCount() {
        if (index < 0) index = 0;
        if (index > atenaIds.length - 1) index = atenaIds.length - 1;
        ((TextView) mView.findViewById(R.id.txtCount)).setText(String.valueOf(index + 1) + " / " + String.valueOf(atenaIds.length));
        setBtnEnabled(true);
    }

    /**
     * Prev is enabled only when index > 0, and Next only before the last page. With 3 IDs at index
     * 2, Prev is on and Next is off.
     */
    private void setBtnEnabled(boolean enabled) {
        ImageView btnPrev = (ImageView) mView.findViewById(R.id.btnPrev);
        ImageView btnNext = (ImageView) mView.findViewById(R.id.btnNext);
        btnPrev.setEnabled(enabled && (index > 0));
        btnNext.setEnabled(enabled && (index < atenaIds.length - 1));
    }


    private TranslateAnimation startAnimationNext, endAnimationNext;
    private TranslateAnimation startAnimationPrev, endAnimationPrev;
    private View animTarget = null;

    /**
     * The index changes before loading; the slide animation and the fetch then run at the same
     * time.
     */
    public void onClick_btnNext(View v) {
        ++index;
        viewAtenaImage();
        animTarget.startAnimation(startAnimationNext);
    }

    public void onClick_btnPrev(View v) {
        --index;
        viewAtenaImage();
        animTarget.startAnimation(startAnimationPrev);
    }

    /**
     * Opens the editor for the current page's ID, marked as an existing address opened from the
     * preview.
     */
    public void onClick_btnEdit(View v) {
        PutExtraList putExtraList = new PutExtraList();
        putExtraList.addItem("edit_atena_id", atenaIds[index]);
        putExtraList.addItem("atena_new", false);
        putExtraList.addItem("atena_preview", true);
        addView(A201AtenaEditActivity.class, putExtraList);
    }

    /**
     * Asks the server which of atenaIds have not been preview-checked. If the call throws, the
     * list stays empty, so no warning appears and the flow goes straight to complete.
     */
    public void onClick_btnTitleComplete(View v) {
        progressStart("確認中", "");
        startSimpleThread(new Runnable() {
            @Override
            public void run() {

                ArrayList<String> previewCheckList = new ArrayList<>();
                try {
                    AmanoHttpsData amanoHttpsData = new AmanoHttpsData(A401AtenaPreviewActivity.this);
                    previewCheckList = amanoHttpsData.getPreviewUnCheckedIDList(AppManager.getOrderData().kokyaku_id, atenaIds);
                } catch (Exception ignored) {
                }
                // An empty message means every address has been checked; otherwise the count of
                // unchecked ones goes into the warning.
                final String message = previewCheckList.size() > 0 ? "プレビュー確認していない宛名が\n" + previewCheckList.size() + "枚存在します。\n当画面の画面イメージにて\nそのままプリントされますので\n必ず、全ての宛名をご確認して頂くよう\nお願いします。" : "";

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressEnd();
                        // プレビュー未確認ハガキがある場合、警告表示
                        if (!message.equals("")) {
                            // The confirm button proceeds to complete. Cancel has no listener, so
                            // the dialog just closes and the cart is left unchanged.
                            showDialog("", 0, message,
                                    "確認しました", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            complete();
                                        }
                                    }, "キャンセル", null);
                        } else {
                            complete();
                        }
                    }
                });
            }
        });
    }

    private void complete() {
        // カートに宛名リストIDを登録
        CartDataList cartDataList = AppManager.getCartDataList();
        // The cart entry is found by the "cart_id" extra, and all of atenaIds are stored, not just
        // the pages that were viewed.
        cartDataList.getCartDataFromID(getIntent().getStringExtra("cart_id")).setAtenaIdList(atenaIds);
        AppManager.saveToCartDataList(cartDataList);

        // 2画面前まで戻る
        prevView(2);
    }
}
