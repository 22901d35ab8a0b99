package com.tellevex.amanosmpnengalib.sn01order.O02ImageSel.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

/**
 * Holds the image and the filter of the filter and trimming screens.
 * getBitmapWithFilterApplied is real: it applies the filters (colour matrices, monochrome, RGB,
 * sharpen and vignette) on the CPU, on the bitmap's pixel array.
 * Stand-in part: the on-screen preview is drawn with OpenGL ES, which this host lacks, so
 * setGLSurfaceView and requestRender draw nothing.
 */
public class GPUImage {

    private GPUImageFilter mFilter = new GPUImageFilter();
    private Bitmap mCurrentBitmap;

    public GPUImage(final Context context) {
    }

    /** Stand-in: no GL renderer is set on the view. */
    public void setGLSurfaceView(final GLSurfaceView view) {
    }

    /** Stand-in: there is no GL preview to redraw. */
    public void requestRender() {
    }

    public void setFilter(final GPUImageFilter filter) {
        mFilter = filter;
    }

    /** The image of the preview. */
    public void setImage(final Bitmap bitmap) {
        mCurrentBitmap = bitmap;
    }

    /** Drops the preview image; the filter stays set. */
    public void deleteImage() {
        mCurrentBitmap = null;
    }

    /**
     * Returns a new ARGB_8888 bitmap: the given one with the current filter applied. The given
     * bitmap is left unchanged.
     */
    public Bitmap getBitmapWithFilterApplied(final Bitmap bitmap) {
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        final int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        mFilter.apply(pixels, width, height);

        final Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }
}
