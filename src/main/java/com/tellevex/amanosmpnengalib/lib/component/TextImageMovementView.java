/*
 * Shows a file's image on a translucent red backdrop inside a view placed by a rectangle in its
 * parent RelativeLayout, and reports the image offset in unscaled units. setImageViewParam must
 * run before setImageData, because setImageData multiplies by the scale it stores; the translate
 * getters divide by that same scale.
 */
package com.tellevex.amanosmpnengalib.lib.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tellevex.amanosmpnengalib.R;

import jp.co.albetro.library.util.UtilBitmap;

public class TextImageMovementView extends BaseCustomMatrixImageView {
    float scale = 1;

    public TextImageMovementView(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.text_image_movement);
        addView(mView);
    }

    /**
     * The cast requires RelativeLayout params, so call this only once the view sits in a
     * RelativeLayout; rect becomes the size and the left/top margins.
     */
    public void setImageViewParam(Rect rect, float scale) {
        this.scale = scale;

        // 座標設定
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)getLayoutParams();
        layoutParams.width = rect.width();
        layoutParams.height = rect.height();
        layoutParams.leftMargin = rect.left;
        layoutParams.topMargin = rect.top;
        setLayoutParams(layoutParams);
    }

    public void setImageData(String original_path, int x, int y, int w, int h) {
        try {
            MatrixImageView imageView = (MatrixImageView)mView.findViewById(R.id.img_view);
            imageView.original_path = original_path;
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Fills the w x h bitmap with red at alpha 120, so any area the file's image does not
            // cover keeps that tint.
            canvas.drawColor(Color.argb(120, 255, 0, 0));

            Bitmap bitmap_move = UtilBitmap.getBitmapFromPath(original_path, Bitmap.Config.ARGB_4444);
            Matrix matrix = new Matrix();
            Paint paint = new Paint();
            canvas.drawBitmap(bitmap_move, matrix, paint);
            // The pixels are already drawn into bitmap, so the decoded source can be recycled at
            // once.
            bitmap_move.recycle();

            imageView.setImageBitmap(bitmap);

            imageView.setScale(scale);
            // x and y are unscaled; with scale 2, (10, 5) becomes a translation of (20, 10). Any
            // exception or OutOfMemoryError is swallowed without notice.
            imageView.setTranslate(x * scale, y * scale);
        } catch (Exception ex) {
        } catch(OutOfMemoryError ex) {
        }
    }

    /**
     * Dividing by scale undoes setImageData's multiplication, so a translation of 20 at scale 2
     * reads back as 10.
     */
    public float getTranslateX() {
        return getImageView().getTranslateX()/scale;
    }

    public float getTranslateY() {
        return getImageView().getTranslateY()/scale;
    }
}
