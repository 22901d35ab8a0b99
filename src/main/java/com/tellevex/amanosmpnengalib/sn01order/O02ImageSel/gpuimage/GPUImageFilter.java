package com.tellevex.amanosmpnengalib.sn01order.O02ImageSel.gpuimage;

/**
 * Base of the image filters: by itself it leaves the image as it is (the NORMAL preset).
 * GPUImage applies the filters on the CPU, through apply on the bitmap's ARGB pixel array with
 * the image's width and height.
 */
public class GPUImageFilter {

    public GPUImageFilter() {
    }

    /** Changes the ARGB pixels in place; the base filter changes nothing. */
    void apply(int[] pixels) {
    }

    /**
     * Changes the ARGB pixels of an image of the given size in place. Filters that work on each
     * pixel alone leave this as it is, and it hands on to apply(pixels).
     */
    void apply(int[] pixels, int width, int height) {
        apply(pixels);
    }

    /** Rounds a channel value to 0..255, as a GPU does when it writes a colour. */
    static int toChannel(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
