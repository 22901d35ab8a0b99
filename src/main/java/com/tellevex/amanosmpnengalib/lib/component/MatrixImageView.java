package com.tellevex.amanosmpnengalib.lib.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a bitmap through a matrix that the buttons (rotate, zoom, move) and touch (drag with one
 * finger, pinch with two, while moveEnabled) change. The limit rect is the crop frame in view
 * coordinates: the image is fitted to cover it, and the trimming rect and bitmap are what lies
 * inside it. A trimming rect is in the pixels of the unrotated original file, that is the shown
 * bitmap's pixels times original_scale.
 */
public class MatrixImageView extends ImageView {
    /** The file the shown bitmap was decoded from; getTrimmingImageBitmap reads it again. */
    public String original_path = null;
    /** The file is this many times larger than the shown bitmap on each side. */
    public int original_scale = 1;
    /** マトリックス変更(タッチ)を有効にするかどうか */
    public boolean moveEnabled = true;

    private final Matrix mMatrix = new Matrix();
    private int mDegrees = 0;
    private Rect mLimitRect = null;

    // タッチ操作の前回位置と2本指の間隔
    private float mLastX;
    private float mLastY;
    private float mLastDistance;

    public MatrixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    //--------------------------------------------------
    // 画像・マトリックス設定
    //--------------------------------------------------
    /** A new image is fitted to the limit rect, unrotated. */
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        resetMatrix();
    }

    @Override
    public void setImageMatrix(Matrix matrix) {
        mMatrix.set(matrix);
        super.setImageMatrix(mMatrix);
    }

    /**
     * Restores a saved trimming: the image turned by degrees, with rect (original file pixels)
     * filling the limit rect.
     */
    public void setImageMatrix(int degrees, Rect rect) {
        mDegrees = degrees;
        RectF src = new RectF(rect.left / (float) original_scale, rect.top / (float) original_scale,
                rect.right / (float) original_scale, rect.bottom / (float) original_scale);
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        matrix.mapRect(src);
        Rect target = getTargetRect();
        float scale = target.width() / src.width();
        matrix.postTranslate(-src.left, -src.top);
        matrix.postScale(scale, scale);
        matrix.postTranslate(target.left, target.top);
        setImageMatrix(matrix);
    }

    public void setLimitRect(Rect rect) {
        mLimitRect = rect;
    }

    /** Unrotated, scaled to cover the limit rect (or the view) and centred on it. */
    public void resetMatrix() {
        mDegrees = 0;
        fit();
    }

    public void rotateRight() {
        mDegrees = (mDegrees + 90) % 360;
        fit();
    }

    public void rotateLeft() {
        mDegrees = (mDegrees + 270) % 360;
        fit();
    }

    /**
     * Zooms about the centre of the limit rect. Unless canScalingUnder, a zoom that would leave
     * part of the limit rect uncovered is not done.
     */
    public void addScale(float scale, boolean canScalingUnder) {
        Rect target = getTargetRect();
        Matrix matrix = new Matrix(mMatrix);
        matrix.postScale(scale, scale, target.exactCenterX(), target.exactCenterY());
        if (!canScalingUnder && !getImageRect(matrix).contains(new RectF(target))) {
            return;
        }
        setImageMatrix(matrix);
    }

    public void addTranslate(float x, float y) {
        mMatrix.postTranslate(x, y);
        super.setImageMatrix(mMatrix);
    }

    public void setScale(float scale) {
        float[] values = new float[9];
        mMatrix.getValues(values);
        values[Matrix.MSCALE_X] = scale;
        values[Matrix.MSCALE_Y] = scale;
        mMatrix.setValues(values);
        super.setImageMatrix(mMatrix);
    }

    public void setTranslate(float x, float y) {
        float[] values = new float[9];
        mMatrix.getValues(values);
        values[Matrix.MTRANS_X] = x;
        values[Matrix.MTRANS_Y] = y;
        mMatrix.setValues(values);
        super.setImageMatrix(mMatrix);
    }

    //--------------------------------------------------
    // getter
    //--------------------------------------------------
    public float getDegrees() {
        return mDegrees;
    }

    public float getTranslateX() {
        float[] values = new float[9];
        mMatrix.getValues(values);
        return values[Matrix.MTRANS_X];
    }

    public float getTranslateY() {
        float[] values = new float[9];
        mMatrix.getValues(values);
        return values[Matrix.MTRANS_Y];
    }

    /** The part of the original file (unrotated pixels) that lies inside the limit rect. */
    public Rect getTrimmingImageRect() {
        Matrix inverse = new Matrix();
        mMatrix.invert(inverse);
        RectF rect = new RectF(getTargetRect());
        inverse.postScale(original_scale, original_scale);
        inverse.mapRect(rect);
        return new Rect(Math.round(rect.left), Math.round(rect.top), Math.round(rect.right), Math.round(rect.bottom));
    }

    /**
     * What lies inside the limit rect, drawn at width x height. It is drawn from the original file
     * when that can be read, else from the shown bitmap.
     */
    public Bitmap getTrimmingImageBitmap(int width, int height) {
        Bitmap source = BitmapFactory.decodeFile(original_path);
        Matrix matrix = new Matrix(mMatrix);
        if (source != null) {
            matrix.preScale(1f / original_scale, 1f / original_scale);
        } else {
            source = ((BitmapDrawable) getDrawable()).getBitmap();
        }
        Rect target = getTargetRect();
        matrix.postTranslate(-target.left, -target.top);
        matrix.postScale((float) width / target.width(), (float) height / target.height());

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        new Canvas(bitmap).drawBitmap(source, matrix, paint);
        return bitmap;
    }

    //--------------------------------------------------
    // タッチ操作
    //--------------------------------------------------
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!moveEnabled || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mLastDistance = distance(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // 残った指の位置から移動を続ける
                int index = (event.getActionIndex() == 0) ? 1 : 0;
                mLastX = event.getX(index);
                mLastY = event.getY(index);
                mLastDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    float distance = distance(event);
                    if (mLastDistance > 0 && distance > 0) {
                        mMatrix.postScale(distance / mLastDistance, distance / mLastDistance,
                                (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                        super.setImageMatrix(mMatrix);
                    }
                    mLastDistance = distance;
                } else {
                    addTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    mLastX = event.getX();
                    mLastY = event.getY();
                }
                break;
        }
        return true;
    }

    //--------------------------------------------------
    // private
    //--------------------------------------------------
    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    /** The limit rect, or the whole view when none is set. */
    private Rect getTargetRect() {
        if (mLimitRect != null && !mLimitRect.isEmpty()) {
            return mLimitRect;
        }
        return new Rect(0, 0, getWidth(), getHeight());
    }

    /** Where the shown bitmap lies in the view under the matrix. */
    private RectF getImageRect(Matrix matrix) {
        Drawable drawable = getDrawable();
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        return rect;
    }

    /** Turns the image by mDegrees and scales it to cover the target rect, centred on it. */
    private void fit() {
        Matrix matrix = new Matrix();
        Rect target = getTargetRect();
        if (getDrawable() != null && !target.isEmpty()) {
            matrix.setRotate(mDegrees);
            RectF rect = getImageRect(matrix);
            float scale = Math.max(target.width() / rect.width(), target.height() / rect.height());
            matrix.postScale(scale, scale);
            rect = getImageRect(matrix);
            matrix.postTranslate(target.exactCenterX() - rect.centerX(), target.exactCenterY() - rect.centerY());
        }
        setImageMatrix(matrix);
    }
}
