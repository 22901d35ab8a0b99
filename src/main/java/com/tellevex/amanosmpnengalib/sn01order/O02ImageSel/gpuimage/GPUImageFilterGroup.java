package com.tellevex.amanosmpnengalib.sn01order.O02ImageSel.gpuimage;

import java.util.List;

/**
 * Runs its filters one after another, in list order, each on the result of the one before.
 */
public class GPUImageFilterGroup extends GPUImageFilter {

    private final List<GPUImageFilter> mFilters;

    public GPUImageFilterGroup(List<GPUImageFilter> filters) {
        super();
        mFilters = filters;
    }

    @Override
    void apply(int[] pixels, int width, int height) {
        for (GPUImageFilter filter : mFilters) {
            filter.apply(pixels, width, height);
        }
    }
}
