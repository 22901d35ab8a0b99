/*
 * An image view that never consumes touches. When it is cleared with a null bitmap, it recycles
 * the bitmap it was showing.
 */
package com.tellevex.amanosmpnengalib.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class NoTouchImageView extends ImageView{
    public NoTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public void setImageBitmap(Bitmap bm) {
        // Passing null recycles the current bitmap before it is detached. A missing or non-bitmap
        // drawable throws and is ignored.
        if(bm == null){
            try {
                Bitmap fbm = ((BitmapDrawable) getDrawable()).getBitmap();
                if(fbm != null && !fbm.isRecycled()){
                    fbm.recycle();
                }
            } catch (Exception e) {
            }
        }
        super.setImageBitmap(bm);
    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false lets touches fall through to views beneath.
        return false;
    }
}
