package com.tellevex.amanosmpnengalib.sn01order.O02ImageSel.gpuimage;

/**
 * Sharpens each pixel against its four neighbours with a 3x3 kernel whose weight is the sharpness
 * s: out = c * (1 + 4s) - s * (left + right + top + bottom), per colour channel, with the border
 * pixels repeated past the edge. 0 leaves the image as it is, a negative value softens; a flat
 * area stays as it is. Alpha is kept.
 */
public class GPUImageSharpenFilter extends GPUImageFilter {

    private float mSharpness;

    public GPUImageSharpenFilter(float sharpness) {
        super();
        mSharpness = sharpness;
    }

    @Override
    void apply(int[] pixels, int width, int height) {
        final float s = mSharpness;
        final int[] in = pixels.clone();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                final int c = in[y * width + x];
                final int left = in[y * width + Math.max(x - 1, 0)];
                final int right = in[y * width + Math.min(x + 1, width - 1)];
                final int top = in[Math.max(y - 1, 0) * width + x];
                final int bottom = in[Math.min(y + 1, height - 1) * width + x];
                int out = c & 0xff000000;
                for (int shift = 16; shift >= 0; shift -= 8) {
                    final int sum = ((left >> shift) & 0xff) + ((right >> shift) & 0xff)
                            + ((top >> shift) & 0xff) + ((bottom >> shift) & 0xff);
                    out |= toChannel(((c >> shift) & 0xff) * (1f + 4f * s) - s * sum) << shift;
                }
                pixels[y * width + x] = out;
            }
        }
    }
}
