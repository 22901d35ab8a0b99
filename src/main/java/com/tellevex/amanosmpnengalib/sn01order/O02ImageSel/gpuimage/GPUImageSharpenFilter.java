package com.tellevex.amanosmpnengalib.sn01order.O02ImageSel.gpuimage;

/**
 * Stand-in: sharpening is done by a GPU shader, and this host has no OpenGL ES. The filter keeps
 * the sharpness it is given (-4..4, 0 = none) but leaves the pixels as they are.
 */
public class GPUImageSharpenFilter extends GPUImageFilter {

    private float mSharpness;

    public GPUImageSharpenFilter(float sharpness) {
        super();
        mSharpness = sharpness;
    }
}
