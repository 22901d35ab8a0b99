package com.tellevex.amanosmpnengalib.sn01order.O02ImageSel.gpuimage;

/**
 * Base of the image filters: by itself it leaves the image as it is (the NORMAL preset).
 * This host has no OpenGL ES, so GPUImage applies the filters on the CPU, through apply on the
 * bitmap's ARGB pixel array.
 */
public class GPUImageFilter {

    public GPUImageFilter() {
    }

    /** Changes the ARGB pixels in place; the base filter changes nothing. */
    void apply(int[] pixels) {
    }

    /** Rounds a channel value to 0..255, as a GPU does when it writes a colour. */
    static int toChannel(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
