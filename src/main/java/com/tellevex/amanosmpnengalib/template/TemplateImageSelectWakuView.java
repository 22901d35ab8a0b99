/*
 * A selectable frame overlay placed from ImageWakuData coordinates scaled by rate and rotated by
 * the frame angle. It shows selection highlights on demand, and an over icon when the trimmed
 * image is narrower than the frame.
 */
package com.tellevex.amanosmpnengalib.template;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.common.App;
import com.tellevex.amanosmpnengalib.lib.data.save.ImageWakuData;

public class TemplateImageSelectWakuView extends BaseTemplateImageWakuView {

    public TemplateImageSelectWakuView(Context context) {
        this(context, null);
    }

    public TemplateImageSelectWakuView(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.template_image_sel_waku);
        addView(mView);
    }

    public void setData(ImageWakuData image_waku_data, float rate) {
        try {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
            // Each value is scaled and truncated. For example, waku_width 400 at rate 0.5 gives
            // 200 px.
            layoutParams.width = (int) (image_waku_data.waku_width * rate);
            layoutParams.height = (int) (image_waku_data.waku_height * rate);
            layoutParams.leftMargin = (int) (image_waku_data.out_x * rate);
            layoutParams.topMargin = (int) (image_waku_data.out_y * rate);
            setLayoutParams(layoutParams);
            // The icon only ever shrinks, to a quarter of the frame width. For example, if 46 dp
            // is 92 px, a 200 px frame gives a 50x50 icon, while an 800 px frame keeps the
            // layout's size.
            if ((layoutParams.width / 4) < App.dp2px(46)) {
                ImageView imgOverIcon = (ImageView) mView.findViewById(R.id.imgOverIcon);
                ViewGroup.LayoutParams lp = imgOverIcon.getLayoutParams();
                lp.width = layoutParams.width / 4;
                lp.height = lp.width;
                imgOverIcon.setLayoutParams(lp);
            }
            // Rotation is applied after the size is set, since srartRotate pivots on the top-left
            // corner.
            srartRotate(image_waku_data.waku_angle);
            setIsImageOver(image_waku_data);
        } catch (Exception e) {
        }
    }

    public void setWakuSelected(boolean isSelected) {
        int visibility = isSelected ? View.VISIBLE : View.INVISIBLE;
        // Both highlight views share one visibility. INVISIBLE keeps their space in the layout.
        mView.findViewById(R.id.viewSelectable).setVisibility(visibility);
        mView.findViewById(R.id.viewSelectableBack).setVisibility(visibility);
    }

    public boolean setIsImageOver(ImageWakuData image_waku_data) {
        boolean isOver = false;
        try {
            // The comparison uses unscaled sizes. For example, a trim width of 300 against a
            // waku_width of 400 shows the icon. An exception leaves isOver false and hides the
            // icon.
            if (image_waku_data.image_kakou_data.isTrimming()) {
                Rect trimRect = image_waku_data.image_kakou_data.getTrimRect();
                if (trimRect.width() < image_waku_data.waku_width) {
                    isOver = true;
                }
            }
        } catch (Exception e) {
        }
        ((ImageView) mView.findViewById(R.id.imgOverIcon))
                .setVisibility(isOver ? View.VISIBLE : View.INVISIBLE);
        return isOver;
    }

    @Override
    public void clear() {
        super.clear();
    }
}
