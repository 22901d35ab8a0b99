package com.tellevex.amanosmpnengalib.sn01order.O02ImageSel.gpuimage;

/**
 * Stand-in: the darkened corners are drawn by a GPU shader, and this host has no OpenGL ES. The
 * filter keeps the vignette end it is given but leaves the pixels as they are.
 */
public class GPUImageVignetteFilter extends GPUImageFilter {

    private float mVignetteEnd = 0.75f;

    public GPUImageVignetteFilter() {
        super();
    }

    public void setVignetteEnd(final float vignetteEnd) {
        mVignetteEnd = vignetteEnd;
    }
}
