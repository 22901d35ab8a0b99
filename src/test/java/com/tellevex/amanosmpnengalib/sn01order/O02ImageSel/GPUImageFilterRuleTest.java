package com.tellevex.amanosmpnengalib.sn01order.O02ImageSel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.tellevex.amanosmpnengalib.sn01order.O02ImageSel.gpuimage.GPUImage;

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
}
