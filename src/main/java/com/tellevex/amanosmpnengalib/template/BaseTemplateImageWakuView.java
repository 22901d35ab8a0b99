package com.tellevex.amanosmpnengalib.template;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.view.animation.RotateAnimation;

import jp.co.albetro.library.base.BaseView;

public class BaseTemplateImageWakuView extends BaseView {
    private RotateAnimation animation;

    public BaseTemplateImageWakuView(Context context, AttributeSet attrs,
                                     int layoutResID) {
        super(context, attrs, layoutResID);
    }

    /**
     * On API 10 and below the rotation is applied as a zero-length animation that is kept after it
     * ends. Newer versions set the rotation property directly. Both turn the view about its
     * top-left corner, as the composite image does.
     */
    protected void srartRotate(final int angle) {
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1){
            animation = new RotateAnimation(0f, angle);
            // Reapplies the rotation after every global layout pass. This listener is never
            // removed.
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    setRotate();
                }
            });
            setRotate();
        }else{
            setRotation(angle);
            setPivotX(0);
            setPivotY(0);
        }
    }

    /**
     * Does nothing until srartRotate has created an animation.
     */
    protected void setRotate(){
        if(animation != null){
            animation.setFillAfter(true);
            animation.setDuration(0);
            startAnimation(animation);
        }
    }

}
