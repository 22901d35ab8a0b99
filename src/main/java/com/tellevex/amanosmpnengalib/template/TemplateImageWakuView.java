/*
 * Shows one frame's picture. setData stores the ImageWakuData, then sizes and places the view by
 * rate. On the next global layout it draws the bitmap at the measured size and rotates the view.
 * clear drops the drawing and the data, so setImageBitmap then fails until setData is called
 * again.
 */
package com.tellevex.amanosmpnengalib.template;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.lib.data.save.ImageWakuData;

import jp.co.albetro.library.component.DrawImageView;

public class TemplateImageWakuView extends BaseTemplateImageWakuView {

    /**
     * Copied from the data in setData so that callers can identify which frame this view shows.
     */
    public int waku_no;

    private ImageWakuData imageWakuData;

    public TemplateImageWakuView(Context context) {
        this(context, null);
    }

    public TemplateImageWakuView(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.template_image_waku);
        addView(mView);
    }

    public void setData(final ImageWakuData image_waku_data, float rate) {
        this.imageWakuData = image_waku_data;
        waku_no = image_waku_data.waku_no;
        try {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
            layoutParams.width = (int) (image_waku_data.waku_width * rate);
            layoutParams.height = (int) (image_waku_data.waku_height * rate);
            layoutParams.leftMargin = (int) (image_waku_data.out_x * rate);
            layoutParams.topMargin = (int) (image_waku_data.out_y * rate);
            setLayoutParams(layoutParams);
            // Drawing waits for layout because getWidth and getHeight are still zero at this
            // point.
            final ViewTreeObserver viewTreeObserver = getViewTreeObserver();
            viewTreeObserver
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Before API 16 only the older method name exists. Removing the
                            // listener makes each setData draw exactly once.
                            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
                                viewTreeObserver
                                        .removeGlobalOnLayoutListener(this);
                            }else{
                                viewTreeObserver
                                        .removeOnGlobalLayoutListener(this);
                            }
                            setImageBitmap();
                            // The bitmap is drawn before the rotation, so it is sized to the
                            // unrotated width and height.
                            srartRotate(image_waku_data.waku_angle);
                        }
                    });
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Clears the previous drawing first. If imageWakuData is null, this throws, and nothing here
     * catches it.
     */
    public void setImageBitmap() {
        clearImageBitmap();
        ((DrawImageView) mView.findViewById(R.id.imgPicture))
                .drawBitmap(imageWakuData.getImageWakuBitmap(getWidth(),
                        getHeight()));
    }

    @Override
    public void clear() {
        super.clear();
        clearImageBitmap();
        // Dropping the data means a layout listener that is still pending would fail when it calls
        // setImageBitmap.
        imageWakuData = null;
    }

    /**
     * Failures while clearing are ignored, for example if mView has no imgPicture.
     */
    private void clearImageBitmap() {
        try {
            ((DrawImageView) mView.findViewById(R.id.imgPicture)).clear();
        } catch (Exception e) {
        }
    }
}
