package com.tellevex.amanosmpnengalib.sn01order.O02ImageSel.gpuimage;

/**
 * Tints the image with a colour: red, green and blue (0..255) times the rate are added to the
 * channels. Rate 0 leaves the image as it is.
 */
public class GPUImageRGBFilter extends GPUImageColorMatrixFilter {

    public GPUImageRGBFilter(float red, float green, float blue, float rate) {
        super();
        setRGB(red, green, blue, rate);
    }

    public void setRGB(float red, float green, float blue, float rate) {
        final float[] mat = new float[]{
                1f, 0f, 0f, red / 255f * rate,
                0f, 1f, 0f, green / 255f * rate,
                0f, 0f, 1f, blue / 255f * rate,
                0f, 0f, 0f, 1f
        };

        setIntensity(1f);
        setColorMatrix(mat);
    }
}
