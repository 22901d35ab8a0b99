/*
 * Popup that shows one image, downloaded from the URL passed in the intent extra "URL". The
 * download runs on a background thread and posts the bitmap to the UI thread through mHandler.
 * Download or display errors are swallowed, which leaves the image blank. The bitmap is recycled
 * in onDestroy.
 */
package com.tellevex.amanosmpnengalib.common;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.lib.base.SNBaseActivity;

import jp.co.albetro.library.util.UtilBitmap;
import jp.co.albetro.library.util.UtilImage;

/**
 * 画像表示用ポップアップActivity
 */
public class PopupImageActivity extends SNBaseActivity {
    @Override
    public View getContentView() throws Exception {
        return getViewLayoutInflater(R.layout.popup_image);
    }

    @Override
    protected void onDestroy() {
        // Frees the bitmap before the base class destroys the view.
        UtilImage.recycleBitmap(((ImageView) mView.findViewById(R.id.imgInfo)));
        super.onDestroy();
    }

    @Override
    public void onAddedView() {
        super.onAddedView();

        {
            // This is read once when the view is added; a missing extra gives null and the
            // download fails silently.
            final String URL = getIntent().getStringExtra("URL");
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
}
