/*
 * Sizes and places a touch-ignoring image view to a given rectangle, then, once the view has been
 * laid out, loads one of four drawables and shows it. Which drawable is used depends on whether
 * the rectangle is wider than tall and on the photo_hari_flg flag.
 */
package com.tellevex.amanosmpnengalib.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.tellevex.amanosmpnengalib.R;

import jp.co.albetro.library.util.UtilBitmap;
import jp.co.albetro.library.util.UtilView;

public class NoEditAreaView extends NoTouchImageView {
    public NoEditAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageViewParam(Rect rect, float rate,final boolean photo_hari_flg) {
        try {
            // If the view has no layout params yet, this throws and the outer catch leaves the
            // view unchanged.
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.width = rect.width();
            layoutParams.height = rect.height();
            setLayoutParams(layoutParams);
            // Applies the rectangle's position right away instead of waiting for the parent's next
            // layout pass.
            layout(rect.left, rect.top, rect.right, rect.bottom);
            // A square counts as vertical. For example, 300x200 picks an _h drawable and 200x200
            // picks a _v one.
            final boolean isHorizontal = (layoutParams.width > layoutParams.height);
            // The bitmap is loaded in a deferred Runnable, and any exception or OutOfMemoryError
            // there is swallowed, so the view can stay empty.
            UtilView.afterViewRun(this, new Runnable() {
                @Override
                public void run() {
                    try {
                        int id = 0;
                        if(photo_hari_flg){
                            // 写真の貼り付け枠付きテンプレート
                            id = isHorizontal?R.drawable.template_cutline_bond_h:R.drawable.template_cutline_bond_v;
                        }else{
                            id = isHorizontal?R.drawable.template_no_edit_area_h:R.drawable.template_no_edit_area_v;
                        }
                        if (id != 0) {
                            Bitmap bitmap = UtilBitmap.getResources2Bitmap(
                                    getResources(), id);
                            setImageBitmap(bitmap);
                        }
                    } catch (Exception | OutOfMemoryError e) {
                    }
                }
            });
        } catch (Exception e) {
        }
    }

}
