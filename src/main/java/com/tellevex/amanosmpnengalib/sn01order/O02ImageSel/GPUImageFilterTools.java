package com.tellevex.amanosmpnengalib.sn01order.O02ImageSel;

import com.tellevex.amanosmpnengalib.sn01order.O02ImageSel.gpuimage.GPUImageBrightnessColorFilter;
import com.tellevex.amanosmpnengalib.sn01order.O02ImageSel.gpuimage.GPUImageContrastColorFilter;
import com.tellevex.amanosmpnengalib.sn01order.O02ImageSel.gpuimage.GPUImageFilter;
import com.tellevex.amanosmpnengalib.sn01order.O02ImageSel.gpuimage.GPUImageFilterGroup;
import com.tellevex.amanosmpnengalib.sn01order.O02ImageSel.gpuimage.GPUImageHighkeyFilter;
import com.tellevex.amanosmpnengalib.sn01order.O02ImageSel.gpuimage.GPUImageMonochromeFilter;
import com.tellevex.amanosmpnengalib.sn01order.O02ImageSel.gpuimage.GPUImageRGBFilter;
import com.tellevex.amanosmpnengalib.sn01order.O02ImageSel.gpuimage.GPUImageSaturationFilter;
import com.tellevex.amanosmpnengalib.sn01order.O02ImageSel.gpuimage.GPUImageSharpenFilter;
import com.tellevex.amanosmpnengalib.sn01order.O02ImageSel.gpuimage.GPUImageVignetteFilter;
import com.tellevex.amanosmpnengalib.sn01order.O02ImageSel.gpuimage.GPUImageVividFilter;

import java.util.LinkedList;
import java.util.List;

public class GPUImageFilterTools
{
    // フィルターセレクトリスナー
    public static interface OnGpuImageFilterChosenListener {
        void onGpuImageFilterChosenListener(final GPUImageFilter filter);
    }

    // フィルターリスト
    public enum FilterType {
        NORMAL, HIGHKEY, VIVID, MONOCHRO, TOYDIGI, IMPACT
    }

    /**
     * Builds one filter group. The preset chain for the type comes first, then the user
     * brightness, saturation, contrast and sharpen, always appended in that order.
     */
    public static GPUImageFilter createFilterForType(final FilterType type,
                                                     float kakou_brightness,
                                                     float kakou_contrast,
                                                     float kakou_saturation,
                                                     float kakou_sharp
    )
    {
        List<GPUImageFilter> ltmp = new LinkedList<>();

        // Each case only adds the preset filters. An unhandled enum value throws
        // IllegalStateException instead of producing an unfiltered group.
        switch(type) {
            case NORMAL:
                // NORMAL is a single pass-through base filter, so the group always holds at least
                // one preset entry before the user adjustments.
                ltmp.add(new GPUImageFilter());
                break;
            case HIGHKEY:
                ltmp.add(new GPUImageHighkeyFilter(1.0f));
                break;
            case VIVID:
                ltmp.add(new GPUImageVividFilter(0.5f));
                break;
            case MONOCHRO:
                ltmp.add(new GPUImageMonochromeFilter(2.0f));
                break;
            case TOYDIGI:
                //toyカメラ風
                ltmp.add(new GPUImageBrightnessColorFilter(-0.05f));
                ltmp.add(new GPUImageSaturationFilter(0.05f));
                ltmp.add(new GPUImageVividFilter(-0.05f));
                ltmp.add(new GPUImageHighkeyFilter(0.55f));
                ltmp.add(new GPUImageRGBFilter(80,55,0,0.65f));
                ltmp.add(new GPUImageContrastColorFilter(1.0f));
                {
                    GPUImageVignetteFilter filter = new GPUImageVignetteFilter();
                    filter.setVignetteEnd(1.25f);
                    ltmp.add(filter);
                }
                break;
            case IMPACT:
                // Replacing the list here discards nothing, because no filter is added before the
                // switch.
                ltmp = new LinkedList<GPUImageFilter>();
                ltmp.add(new GPUImageBrightnessColorFilter(-0.2f));
                ltmp.add(new GPUImageSaturationFilter(-0.6f));

                ltmp.add(new GPUImageVividFilter(1.0f));
                ltmp.add(new GPUImageHighkeyFilter(0.9f));
                ltmp.add(new GPUImageRGBFilter(50,100,75,0));
                ltmp.add(new GPUImageContrastColorFilter(1.1f));
                {
                    GPUImageVignetteFilter filter = new GPUImageVignetteFilter();
                    filter.setVignetteEnd(1.25f);
                    ltmp.add(filter);
                }

                break;
            default:
                throw new IllegalStateException("No filter of that type!");
        }
                // The user adjustments are appended for every type, including NORMAL, so they
                // follow the preset filters in the group.
                ltmp.add(new GPUImageBrightnessColorFilter(kakou_brightness));
                ltmp.add(new GPUImageSaturationFilter(kakou_saturation));
                ltmp.add(new GPUImageContrastColorFilter(kakou_contrast));
                ltmp.add(new GPUImageSharpenFilter(kakou_sharp));
        return new GPUImageFilterGroup(ltmp);
    }

}
