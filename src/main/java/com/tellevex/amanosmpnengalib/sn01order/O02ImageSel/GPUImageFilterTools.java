/*
 * Builds one GPUImageFilterGroup from a preset type plus four user adjustment values. The switch
 * first fills a list with the preset's fixed filters: a single filter for the simple presets, or a
 * seven-step chain for TOYDIGI and IMPACT. Brightness, saturation, contrast and sharpen filters
 * are then added after the preset, whatever the type. The list, in insertion order, is handed to
 * the group.
 */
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
        /**
         * Receives the filter that was picked.
         */
        void onGpuImageFilterChosenListener(final GPUImageFilter filter);
    }

    // フィルターリスト
    public enum FilterType {
        NORMAL, HIGHKEY, VIVID, MONOCHRO, TOYDIGI, IMPACT
    }

    /**
     * The result depends only on the arguments. For example, TOYDIGI gives 7 preset filters plus 4
     * adjustment filters, so 11 in the group. NORMAL gives a plain GPUImageFilter plus the 4
     * adjustments, so 5, even when every adjustment is 0.
     */
    public static GPUImageFilter createFilterForType(final FilterType type,
                                                     float kakou_brightness,
                                                     float kakou_contrast,
                                                     float kakou_saturation,
                                                     float kakou_sharp
    )
    {
        // A LinkedList keeps insertion order, and that is the order in which the group receives
        // the filters.
        List<GPUImageFilter> filters = new LinkedList<>();

        switch(type) {
            case NORMAL:
                filters.add(new GPUImageFilter());
                break;
            case HIGHKEY:
                filters.add(new GPUImageHighkeyFilter(1.0f));
                break;
            case VIVID:
                filters.add(new GPUImageVividFilter(0.5f));
                break;
            case MONOCHRO:
                filters.add(new GPUImageMonochromeFilter(2.0f));
                break;
            case TOYDIGI:
                //toyカメラ風
                filters.add(new GPUImageBrightnessColorFilter(-0.05f));
                filters.add(new GPUImageSaturationFilter(0.05f));
                filters.add(new GPUImageVividFilter(-0.05f));
                filters.add(new GPUImageHighkeyFilter(0.55f));
                filters.add(new GPUImageRGBFilter(80,55,0,0.65f));
                filters.add(new GPUImageContrastColorFilter(1.0f));
                {
                    GPUImageVignetteFilter filter = new GPUImageVignetteFilter();
                    filter.setVignetteEnd(1.25f);
                    filters.add(filter);
                }
                break;
            case IMPACT:
                // Starts from a new empty list. The list made above is also still empty at this
                // point, so the resulting chain is the same.
                filters = new LinkedList<GPUImageFilter>();
                filters.add(new GPUImageBrightnessColorFilter(-0.2f));
                filters.add(new GPUImageSaturationFilter(-0.6f));

                filters.add(new GPUImageVividFilter(1.0f));
                filters.add(new GPUImageHighkeyFilter(0.9f));
                filters.add(new GPUImageRGBFilter(50,100,75,0));
                filters.add(new GPUImageContrastColorFilter(1.1f));
                {
                    GPUImageVignetteFilter filter = new GPUImageVignetteFilter();
                    filter.setVignetteEnd(1.25f);
                    filters.add(filter);
                }

                break;
            // A null type fails with a NullPointerException at the switch itself and never reaches
            // this branch.
            default:
                throw new IllegalStateException("No filter of that type!");
        }
                // The adjustments always come after the preset filters, in this order: brightness,
                // saturation, contrast, sharpen.
                filters.add(new GPUImageBrightnessColorFilter(kakou_brightness));
                filters.add(new GPUImageSaturationFilter(kakou_saturation));
                filters.add(new GPUImageContrastColorFilter(kakou_contrast));
                filters.add(new GPUImageSharpenFilter(kakou_sharp));
        return new GPUImageFilterGroup(filters);
    }

}
