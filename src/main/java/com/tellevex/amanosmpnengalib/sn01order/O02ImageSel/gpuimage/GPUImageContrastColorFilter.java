package com.tellevex.amanosmpnengalib.sn01order.O02ImageSel.gpuimage;

/**
 * Scales R, G and B around the middle grey by the rate (1 = no change, above 1 more contrast):
 * out = (in - 0.5) * rate + 0.5.
 */
public class GPUImageContrastColorFilter extends GPUImageColorMatrixFilter {

    public GPUImageContrastColorFilter(float rate) {
        super();
        setContrast(rate);
    }

    public void setContrast(float rate) {
        final float j = 0.5f * (1f - rate);

        final float[] mat = new float[]{
                rate, 0f, 0f, j,
                0f, rate, 0f, j,
                0f, 0f, rate, j,
                0f, 0f, 0f, 1f
        };

        setIntensity(1f);
        setColorMatrix(mat);
    }
}
