/*
 * Shows one page of a paged address preview: an address image drawn over a postcard image.
 * setParam puts the address ID and page position into the fragment arguments, which onCreateView,
 * viewAtenaImage and recycleBitmap later read. onCreateView loads the postcard bitmap and, after
 * layout, sizes the address view to match. Only position 0 then fetches its address image by
 * itself; other pages load when viewAtenaImage is called from outside. The fragment frees both of
 * its bitmaps in onDestroyView.
 */
package com.tellevex.amanosmpnengalib.sn05atena.A04AtenaPreview;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.common.AppManager;
import com.tellevex.amanosmpnengalib.common.ImageDataManager;
import com.tellevex.amanosmpnengalib.lib.base.BaseFragment;
import com.tellevex.amanosmpnengalib.lib.data.db.AmanoHttpsData;
import com.tellevex.amanosmpnengalib.lib.data.db.DBGetAtenaImageServiceData;

import jp.co.albetro.library.util.UtilView;

public class AtenaPreViewFragment extends BaseFragment {
    /**
     * Address bitmap for this page; recycleBitmap frees it.
     */
    private Bitmap atena_image = null;
    /**
     * Postcard bitmap taken from ImageDataManager; recycleHagakiImage frees it.
     */
    private Bitmap hagaki_image = null;

    @Override
    public int getLayoutId() throws Exception {
        return R.layout.atena_preview_view;
    }

    /**
     * Must be called before the fragment's views are created, since the ID and position are read
     * from these arguments.
     */
    public void setParam(String atenaId, int position) {
        Bundle args = new Bundle();
        args.putString("atena_id", atenaId);
        args.putInt("position", position);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            super.onCreateView(inflater, container, savedInstanceState);
            // はがき画像取得
            recycleHagakiImage();
            final ImageView imgHagkImage = (ImageView) mView.findViewById(R.id.imgHagkImage);
            hagaki_image = ImageDataManager.getHagakiImageDataImageData(true);
            imgHagkImage.setImageBitmap(hagaki_image);
            // After layout, imgAtena takes the postcard view's measured size so the overlay lines
            // up.
            imgHagkImage.post(new Runnable() {
                @Override
                public void run() {
                    UtilView.setViewSize(mView.findViewById(R.id.imgAtena), imgHagkImage.getWidth(), imgHagkImage.getHeight());
                    if (getArguments().getInt("position") == 0) {
                        viewAtenaImage();
                    }
                }
            });

        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
        }
        // Exceptions and OutOfMemoryError are swallowed above, so the inflated view is still
        // returned, possibly without images.
        return mView;
    }

    public void viewAtenaImage() {
        final ProgressBar progress = (ProgressBar) mView.findViewById(R.id.progress);
        try {
            final String atena_id = getArguments().getString("atena_id");
            recycleBitmap();
            progress.setVisibility(View.VISIBLE);

            // The fetch runs on parent's worker thread, and the reply is handed back to the UI
            // thread through mHandler.
            parent.startSimpleThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        AmanoHttpsData amanoHttpsData = new AmanoHttpsData(parent);
                        final DBGetAtenaImageServiceData result = amanoHttpsData.getAtenaImage(AppManager.getOrderData().kokyaku_id, atena_id);
                        // A null or failed reply clears the address view; the finally block still
                        // hides the spinner.
                        if (result == null || !result.isReturnOK()) {
                            recycleBitmap();
                            return;
                        }
                        if (result.image != null) {
                            Log.d("宛名作成", "atena_id=" + atena_id);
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
                    } catch (Exception e) {
                        recycleBitmap();
                    } catch (OutOfMemoryError e) {
                        recycleBitmap();
                    } finally {
                        // Hides the spinner on every path, including the early return.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                progress.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            progress.setVisibility(View.GONE);
            recycleBitmap();
        } catch (OutOfMemoryError e) {
            progress.setVisibility(View.GONE);
            recycleBitmap();
        }
    }

    @Override
    public void onDestroyView() {
        // 宛名画像・はがき画像削除
        recycleBitmap();
        recycleHagakiImage();
        super.onDestroyView();
    }

    /**
     * Same cleanup as the preview activity, and it also logs which address ID was freed.
     */
    public void recycleBitmap() {
        try {
            if (atena_image != null && !atena_image.isRecycled()) {
                Log.d("宛名削除", "atena_id=" + getArguments().getString("atena_id"));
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
     * Frees the postcard bitmap only if it is still live, blanks imgHagkImage, and then requests
     * garbage collection.
     */
    public void recycleHagakiImage() {
        try {
            if (hagaki_image != null && !hagaki_image.isRecycled()) {
                hagaki_image.recycle();
                hagaki_image = null;
            }
            ImageView imageView = mView.findViewById(R.id.imgHagkImage);
            imageView.setImageBitmap(null);
            imageView.destroyDrawingCache();
        } catch (Exception e) {
            e.getStackTrace();
        }
        System.gc();
    }

}
