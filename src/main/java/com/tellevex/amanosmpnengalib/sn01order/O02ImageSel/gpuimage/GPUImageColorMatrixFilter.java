package com.tellevex.amanosmpnengalib.sn01order.O02ImageSel.gpuimage;

/**
 * Multiplies each colour (R, G, B, A, as 0..1) by a 4x4 matrix. Row n of the 16 values gives
 * output channel n: out.R = m[0]*R + m[1]*G + m[2]*B + m[3]*A, so with an opaque pixel the fourth
 * column is an offset. The result is mixed with the original by the intensity (1 = full matrix).
 */
public class GPUImageColorMatrixFilter extends GPUImageFilter {

    /** Luminance weights of R, G and B, used by the subclasses to build their matrices. */
    protected static final float R = 0.3086f;
    protected static final float G = 0.6094f;
    protected static final float B = 0.0820f;

    private float mIntensity = 1f;
    private float[] mColorMatrix = new float[]{
            1f, 0f, 0f, 0f,
            0f, 1f, 0f, 0f,
            0f, 0f, 1f, 0f,
            0f, 0f, 0f, 1f
    };

    public GPUImageColorMatrixFilter() {
        super();
    }

    public void setIntensity(final float intensity) {
        mIntensity = intensity;
    }

    public void setColorMatrix(final float[] colorMatrix) {
        mColorMatrix = colorMatrix;
    }

    @Override
    void apply(int[] pixels) {
        final float[] m = mColorMatrix;
        final float t = mIntensity;
        final float[] in = new float[4];
        for (int p = 0; p < pixels.length; p++) {
            final int c = pixels[p];
            in[0] = (c >> 16) & 0xff;
            in[1] = (c >> 8) & 0xff;
            in[2] = c & 0xff;
            in[3] = (c >>> 24);
            int out = 0;
            for (int n = 0; n < 4; n++) {
                final float v = m[n * 4] * in[0] + m[n * 4 + 1] * in[1] + m[n * 4 + 2] * in[2] + m[n * 4 + 3] * in[3];
                // The channel order in the int is A, R, G, B.
                out |= toChannel(t * v + (1f - t) * in[n]) << (n == 3 ? 24 : 16 - n * 8);
            }
            pixels[p] = out;
        }
    }
}
