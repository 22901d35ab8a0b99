package com.tellevex.amanosmpnengalib.sn01order.O02ImageSel.gpuimage;

/**
 * Adds the rate (-1..1, 0 = no change) to R, G and B: rate 0.1 lifts each channel of an opaque
 * pixel by 0.1 * 255.
 */
public class GPUImageBrightnessColorFilter extends GPUImageColorMatrixFilter {

    public GPUImageBrightnessColorFilter(float rate) {
        super();
        setBrightness(rate);
    }

    public void setBrightness(float rate) {
        final float[] mat = new float[]{
                1f, 0f, 0f, rate,
                0f, 1f, 0f, rate,
                0f, 0f, 1f, rate,
                0f, 0f, 0f, 1f
        };

        setIntensity(1f);
        setColorMatrix(mat);
    }
}
