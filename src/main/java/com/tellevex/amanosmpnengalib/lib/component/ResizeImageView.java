/*
 * Sizes the view to its drawable's intrinsic size after the current image matrix is applied, so it
 * follows the image's aspect ratio instead of the parent's measure specs; with no drawable it
 * measures normally.
 */
package com.tellevex.amanosmpnengalib.lib.component;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * アスペクト比を維持するImageView
 */
public class ResizeImageView extends ImageView {
    final RectF imageBounds = new RectF();

    public ResizeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }
    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final Drawable drawable = getDrawable();
        if (drawable != null) {
            // Update the image bounds to match the image dimensions
            imageBounds.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

            // Transform matrix
            getImageMatrix().mapRect(imageBounds);
            // Both measure specs are ignored here; e.g. a 200x100 drawable under a matrix scaling
            // by 1.5 measures 300x150, and fractions are cut off by the int cast.
            setMeasuredDimension((int)imageBounds.width(), (int)imageBounds.height());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
