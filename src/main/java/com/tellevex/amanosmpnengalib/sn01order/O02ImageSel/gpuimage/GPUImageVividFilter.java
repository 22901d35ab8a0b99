/*
 * Builds the same saturation matrix as the saturation filter, but adds a rate-dependent value j in
 * the fourth column of the three color rows, then passes it to the inherited color-matrix filter.
 */
package com.tellevex.amanosmpnengalib.sn01order.O02ImageSel.gpuimage;

public class GPUImageVividFilter extends GPUImageColorMatrixFilter {

    public GPUImageVividFilter(float rate) {
        super();
        setVivid(rate);
    }

    public void setVivid(float rate) {
        final float rwgt = R;
        final float gwgt = G;
        final float bwgt = B;

        float a;
        float b;
        float c;

        float d;
        float e;
        float f;

        float g;
        float h;
        float i;

        float j;


        float s;

        // A rate of zero or below halves the saturation change and fixes j at 0.01. A positive
        // rate doubles the change and sets j to rate / 15. For example, rate 0.3 gives s = 1.6 and
        // j = 0.02, while rate -1 gives s = 0.5 and j = 0.01.
        if(rate <= 0f)
        {
            s = rate / 2f;
            j = 0.01f;
        }
        else
        {
            s = rate * 2f;
            j = rate / 15f;
        }


        s+=1;

        a = (1f - s) * rwgt + s;
        b = (1f - s) * gwgt;
        c = (1f - s) * bwgt;

        d = (1f - s) * rwgt;
        e = (1f - s) * gwgt + s;
        f = (1f - s) * bwgt;

        g = (1f - s) * rwgt;
        h = (1f - s) * gwgt;
        i = (1f - s) * bwgt + s;


        final float[] mat = new float[]{
                a, b, c, j,
                d, e, f, j,
                g, h, i, j,
                0f, 0f, 0f, 1f
        };

        setIntensity(1f);
        setColorMatrix(mat);
    }
}
