package com.tellevex.amanosmpnengalib.sn01order.O02ImageSel.gpuimage;

/**
 * High-key look: lifts the dark tones towards white and keeps white as it is.
 * out = in * (1 - k) + k with k = rate / 5, so rate 1 raises black to 0.2 (0 = no change).
 */
public class GPUImageHighkeyFilter extends GPUImageColorMatrixFilter {

    public GPUImageHighkeyFilter(float rate) {
        super();
        setHighkey(rate);
    }

    public void setHighkey(float rate) {
        final float k = rate / 5f;
        final float s = 1f - k;

        final float[] mat = new float[]{
                s, 0f, 0f, k,
                0f, s, 0f, k,
                0f, 0f, s, k,
                0f, 0f, 0f, 1f
        };

        setIntensity(1f);
        setColorMatrix(mat);
    }
}
