/*
 * Builds a saturation color matrix and hands it to the inherited color-matrix filter. Both the
 * constructor and later calls to setSaturation take this path, and each call replaces the matrix.
 */
package com.tellevex.amanosmpnengalib.sn01order.O02ImageSel.gpuimage;

/**
 * Adjusts the color saturation of an image.
 */
public class GPUImageSaturationFilter extends GPUImageColorMatrixFilter {

    public GPUImageSaturationFilter(float saturation) {
        super();
        setSaturation(saturation);
    }

    public void setSaturation(float saturation) {
        final float rwgt = R;
        final float gwgt = G;
        final float bwgt = B;

        // 0 means the original saturation
        final float s = saturation + 1f;

        // Each diagonal entry is (1 - s) times its channel weight plus s; each other entry is only
        // (1 - s) times the weight. Saturation 0 gives s = 1, which makes the identity matrix.
        // Saturation -1 gives s = 0, so every row repeats R, G, B.
        final float a = (1f - s) * rwgt + s;
        final float b = (1f - s) * gwgt;
        final float c = (1f - s) * bwgt;

        final float d = (1f - s) * rwgt;
        final float e = (1f - s) * gwgt + s;
        final float f = (1f - s) * bwgt;

        final float g = (1f - s) * rwgt;
        final float h = (1f - s) * gwgt;
        final float i = (1f - s) * bwgt + s;

        final float[] mat = new float[]{
                a, b, c, 0f,
                d, e, f, 0f,
                g, h, i, 0f,
                0f, 0f, 0f, 1f
        };

        setIntensity(1f);
        setColorMatrix(mat);
    }
}
