package com.tellevex.amanosmpnengalib.sn01order.O02ImageSel.gpuimage;

/**
 * Darkens the image towards black around its edge. A pixel's distance from the centre is taken as
 * a share of the half-diagonal: inside the vignette start the pixel stays as it is, between the
 * start and the end it darkens smoothly (smoothstep), and past the end it is black. Alpha is kept.
 */
public class GPUImageVignetteFilter extends GPUImageFilter {

    private float mVignetteStart = 0.75f;
    private float mVignetteEnd = 0.75f;

    public GPUImageVignetteFilter() {
        super();
    }

    public void setVignetteEnd(final float vignetteEnd) {
        mVignetteEnd = vignetteEnd;
    }

    @Override
    void apply(int[] pixels, int width, int height) {
        final float cx = width / 2f;
        final float cy = height / 2f;
        final float halfDiagonal = (float) Math.hypot(cx, cy);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                final float d = (float) Math.hypot(x + 0.5f - cx, y + 0.5f - cy) / halfDiagonal;
                if (d <= mVignetteStart) {
                    continue;
                }
                float darken = 1f;
                if (d < mVignetteEnd) {
                    final float t = (d - mVignetteStart) / (mVignetteEnd - mVignetteStart);
                    darken = t * t * (3f - 2f * t);
                }
                final int c = pixels[y * width + x];
                final float keep = 1f - darken;
                pixels[y * width + x] = (c & 0xff000000)
                        | toChannel(((c >> 16) & 0xff) * keep) << 16
                        | toChannel(((c >> 8) & 0xff) * keep) << 8
                        | toChannel((c & 0xff) * keep);
            }
        }
    }
}
