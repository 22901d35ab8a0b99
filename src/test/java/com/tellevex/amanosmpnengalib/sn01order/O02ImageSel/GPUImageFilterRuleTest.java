package com.tellevex.amanosmpnengalib.sn01order.O02ImageSel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.tellevex.amanosmpnengalib.sn01order.O02ImageSel.gpuimage.GPUImage;
import com.tellevex.amanosmpnengalib.sn01order.O02ImageSel.gpuimage.GPUImageVignetteFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The filter screen's rule: the group that GPUImageFilterTools builds (with the stored adjustments
 * passed as O203KakouActivity passes them: contrast + 1, sharpness * 2) changes the pixels of the
 * saved image as its matrices say.
 */
@RunWith(RobolectricTestRunner.class)
public class GPUImageFilterRuleTest {

    private static final int[] COLORS = {
            Color.argb(255, 10, 100, 250),
            Color.argb(128, 200, 30, 60),
    };

    private static Bitmap filter(GPUImageFilterTools.FilterType type, float brightness) {
        Bitmap source = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        source.setPixels(COLORS, 0, 2, 0, 0, 2, 1);
        GPUImage gpuImage = new GPUImage(RuntimeEnvironment.getApplication());
        // stored contrast 0 and sharpness 0, passed as the screen passes them
        gpuImage.setFilter(GPUImageFilterTools.createFilterForType(type, brightness, 0f + 1.0f, 0f, 0f * 2.0f));
        Bitmap result = gpuImage.getBitmapWithFilterApplied(source);
        assertEquals("the source stays as it was", COLORS[0], source.getPixel(0, 0));
        return result;
    }

    @Test
    public void monochromeMakesRedGreenBlueEqualAndKeepsAlpha() {
        Bitmap result = filter(GPUImageFilterTools.FilterType.MONOCHRO, 0f);
        for (int x = 0; x < 2; x++) {
            int c = result.getPixel(x, 0);
            assertEquals(Color.red(c), Color.green(c));
            assertEquals(Color.green(c), Color.blue(c));
            assertEquals(Color.alpha(COLORS[x]), Color.alpha(c));
        }
        // luminance of (10, 100, 250): 0.3086*10 + 0.6094*100 + 0.0820*250 = 84.5
        assertEquals(85, Color.red(result.getPixel(0, 0)), 1);
    }

    @Test
    public void brightnessShiftsEachChannelAndClampsAtWhite() {
        Bitmap result = filter(GPUImageFilterTools.FilterType.NORMAL, 0.1f);
        int c = result.getPixel(0, 0);
        // +0.1 of 255 = +25.5 on each channel of an opaque pixel; 250 stops at 255
        assertEquals(36, Color.red(c));
        assertEquals(126, Color.green(c));
        assertEquals(255, Color.blue(c));
        assertEquals(255, Color.alpha(c));
        assertNotEquals(COLORS[1], result.getPixel(1, 0));
    }

    @Test
    public void sharpenRaisesAnEdgesContrastAndLeavesAFlatArea() {
        // 6x3: left half dark grey, right half light grey
        Bitmap source = Bitmap.createBitmap(6, 3, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.rgb(150, 150, 150));
        for (int y = 0; y < 3; y++) {
            for (int x = 0; x < 3; x++) {
                source.setPixel(x, y, Color.rgb(100, 100, 100));
            }
        }
        GPUImage gpuImage = new GPUImage(RuntimeEnvironment.getApplication());
        // stored sharpness 0.1 (one tap of ＋), passed doubled as the screen passes it
        gpuImage.setFilter(GPUImageFilterTools.createFilterForType(GPUImageFilterTools.FilterType.NORMAL, 0f, 0f + 1.0f, 0f, 0.1f * 2.0f));
        Bitmap result = gpuImage.getBitmapWithFilterApplied(source);
        // beside the edge: 100 * 1.8 - 0.2 * (100 * 3 + 150) = 90, and 150 * 1.8 - 0.2 * (150 * 3 + 100) = 160
        assertEquals(90, Color.red(result.getPixel(2, 1)));
        assertEquals(160, Color.blue(result.getPixel(3, 1)));
        assertEquals(source.getPixel(0, 1), result.getPixel(0, 1));
        assertEquals(source.getPixel(5, 1), result.getPixel(5, 1));
    }

    @Test
    public void vignetteDarkensTheCornersAndLeavesTheCentre() {
        Bitmap source = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.rgb(200, 180, 160));
        GPUImageVignetteFilter vignette = new GPUImageVignetteFilter();
        vignette.setVignetteEnd(1.25f);
        GPUImage gpuImage = new GPUImage(RuntimeEnvironment.getApplication());
        gpuImage.setFilter(vignette);
        Bitmap result = gpuImage.getBitmapWithFilterApplied(source);
        assertEquals(source.getPixel(10, 10), result.getPixel(10, 10));
        // a corner pixel lies at about 0.95 of the half-diagonal: darkened, not black
        int corner = result.getPixel(0, 0);
        assertTrue(Color.red(corner) < 200 && Color.red(corner) > 0);
        assertTrue(Color.blue(corner) < 160);
        assertEquals(255, Color.alpha(corner));
    }
}
