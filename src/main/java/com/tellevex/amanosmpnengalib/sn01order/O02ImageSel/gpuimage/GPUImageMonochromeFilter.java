package com.tellevex.amanosmpnengalib.sn01order.O02ImageSel.gpuimage;

/**
 * Turns the image grey: each pixel becomes its luminance in R, G and B, mixed with the original
 * by the intensity. An intensity of 1 or more gives full monochrome (R = G = B); alpha is kept.
 */
public class GPUImageMonochromeFilter extends GPUImageFilter {

    private float mIntensity;

    public GPUImageMonochromeFilter(float intensity) {
        super();
        mIntensity = intensity;
    }

    @Override
    void apply(int[] pixels) {
        final float t = Math.max(0f, Math.min(1f, mIntensity));
        for (int p = 0; p < pixels.length; p++) {
            final int c = pixels[p];
            final int r = (c >> 16) & 0xff;
            final int g = (c >> 8) & 0xff;
            final int b = c & 0xff;
            final float y = GPUImageColorMatrixFilter.R * r + GPUImageColorMatrixFilter.G * g + GPUImageColorMatrixFilter.B * b;
            pixels[p] = (c & 0xff000000)
                    | toChannel(r + (y - r) * t) << 16
                    | toChannel(g + (y - g) * t) << 8
                    | toChannel(b + (y - b) * t);
        }
    }
}
