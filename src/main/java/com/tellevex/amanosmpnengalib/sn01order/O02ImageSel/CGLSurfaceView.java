/*
 * A GLSurfaceView set up so that GL drawing can appear over the rest of the layout. Both
 * constructors run the same setup: a transparent surface format, no background drawable, and a
 * Z-order above the window.
 */
package com.tellevex.amanosmpnengalib.sn01order.O02ImageSel;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

public class CGLSurfaceView extends GLSurfaceView implements
        SurfaceHolder.Callback
{
    public CGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public CGLSurfaceView(Context context) {
        super(context);
        initialize();
    }

    private void initialize() {
        // With a TRANSPARENT format, pixels that the renderer leaves with zero alpha show whatever
        // is behind the surface.
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        getHolder().addCallback(this);
        setBackgroundDrawable(null);

        // 他のビューより手前に描画する
        setZOrderOnTop(true);
    }
}
