/*
 * Holds a movable image under a fixed crop frame for cutting out a fixed-size picture.
 * setImagePath decodes the file downsampled to about the window size. setLimitSize needs the view
 * already laid out: it fits a rectangle of the target aspect ratio into the view, gives it to the
 * image view as the crop limit, sizes the frame to it and can draw a dimming mask around it.
 * getTrimmingImageBitmap then cuts at the stored target size.
 */
package com.tellevex.amanosmpnengalib.lib.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tellevex.amanosmpnengalib.R;

import jp.co.albetro.library.component.DrawImageView;
import jp.co.albetro.library.util.UtilWindow;

public class TrimmingView extends BaseCustomMatrixImageView {
    /**
     * Target output size in pixels; both stay 0 until setLimitSize runs.
     */
    int limitWidth = 0;
    int limitHeight = 0;
    // 切り抜き領域を表示すかどうか
    boolean isLimitRectVisible = true;

    public TrimmingView(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.trimming);

        final LinearLayout viewLimitRect = (LinearLayout)mView.findViewById(R.id.viewLimitRect);
        final DrawImageView viewLimitRectBack = (DrawImageView)mView.findViewById(R.id.viewLimitRectBack);

        // When the attribute is absent the frame is visible; when it is false, both frame views
        // are hidden and setLimitSize skips building the mask.
        isLimitRectVisible = attrs.getAttributeBooleanValue(null, "isLimitRectVisible", true);
        if(!isLimitRectVisible) {
            viewLimitRect.setVisibility(View.INVISIBLE);
            viewLimitRectBack.setVisibility(View.INVISIBLE);
        }

        addView(mView);
    }

    public void setImagePath(String path) {
        MatrixImageView imageView = getImageView();
        imageView.original_path = path;
        imageView.setImageBitmap(decodeSampledBitmapFromFile(path));
    }

    private Bitmap decodeSampledBitmapFromFile(String path) {
        int sampleSize;
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated, so the sample size can be chosen before the real decode.
        BitmapFactory.decodeFile(path, options);

        sampleSize = calculateInSampleSize(options);
        // Set the SampleSize in getImageView()
        getImageView().original_scale = sampleSize;

        // Calculate inSampleSize
        options.inSampleSize = sampleSize;

        // Decode bitmap with inSampleSize set
        options.inPurgeable = true;
        // The same options object is reused, so this must be reset or the second decode would also
        // return no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Picks an integer shrink factor by comparing the image size with the window size; an image
     * that fits in both dimensions keeps 1, and so does an unreadable file, whose bounds come back
     * as -1.
     */
    private int calculateInSampleSize(BitmapFactory.Options options) {
        int sampleSize = 1;
        final int purposeWidth;
        final int purposeHeight;
        final Point windowSize = UtilWindow.getWindowSize(mContext);
        purposeWidth = windowSize.x;
        purposeHeight = windowSize.y;

        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        if (height > purposeHeight || width > purposeWidth) {
            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float) purposeHeight);
            final int widthRatio = Math.round((float) width / (float) purposeWidth);
            // Choose the largest ratio as inSampleSize value, so that both
            // dimensions fit within the window.
            sampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;
        }
        // E.g. a 4000x3000 image on a 1080x1920 window gives width ratio round(3.70)=4 and height
        // ratio round(1.56)=2, so it returns 4. Rounding can pick a factor below the true ratio
        // (1.4 gives 1), and the decoder rounds other values down to a power of two, so 3 decodes
        // as 2.
        return sampleSize;
    }

    public void setImageBitmap(Bitmap bitmap) {
        getImageView().setImageBitmap(bitmap);
    }

    @Override
    public void setImageMatrix(Matrix matrix) {
        getImageView().setImageMatrix(matrix);
    }

    @Override
    public void setImageMatrix(int degrees, Rect rect) {
        getImageView().setImageMatrix(degrees, rect);
    }

    @Override
    public Matrix getImageMatrix() {
        return getImageView().getImageMatrix();
    }

    @Override
    public void resetMatrix() {
        getImageView().resetMatrix();
    }

    /**
     * Reads mView's current size, so it must run after layout; a zero-size view gives an empty
     * rectangle, and creating the mask then throws, which is swallowed. width and height must be
     * positive because they are divisors.
     */
    public void setLimitSize(int width, int height){
        limitWidth = width;
        limitHeight = height;

        float zoom;
        float w;
        float h;
        int imageViewWidth = mView.getWidth();
        int imageViewHeight = mView.getHeight();

        // 適切なマージンを計算
        w = width;
        h = height;
        // The zoom is the smaller of the two fits into 90% of the view, which keeps the target
        // aspect ratio. E.g. a 1000x800 view and a 300x200 target give 900/300=3 against
        // 720/200=3.6, so zoom is 3 and the frame is 900x600.
        zoom = imageViewWidth * 0.9f / w;
        if( zoom >= imageViewHeight * 0.9f / h ){
            zoom = imageViewHeight * 0.9f / h;
        }
        w *= zoom;
        h *= zoom;

        // Centres the frame: continuing the example, tx=(1000-900)/2=50 and ty=(800-600)/2=100, so
        // rect is (50,100,950,700).
        int tx = (imageViewWidth - (int)w)/2;
        int ty = (imageViewHeight - (int)h)/2;
        Rect rect = new Rect(tx,ty,tx+(int)w,ty+(int)h);

        // マトリックス切り抜き設定
        getImageView().setLimitRect(rect);

        Bitmap back = null;
        Bitmap mask = null;
        try{
            final LinearLayout viewLimitRect = (LinearLayout)mView.findViewById(R.id.viewLimitRect);
            ViewGroup.LayoutParams params = viewLimitRect.getLayoutParams();
            params.width = rect.width();
            params.height = rect.height();
            viewLimitRect.setLayoutParams(params);

            if(isLimitRectVisible) {
                // マスク背景挿入
                mask = Bitmap.createBitmap(
                        mView.getWidth(),
                        mView.getHeight(),
                        Bitmap.Config.ARGB_4444);
                mask.eraseColor(0x50000000);// 半透明の黒

                Canvas canvas = new Canvas(mask);
                Paint paint = new Paint();
                // CLEAR erases every destination pixel the drawn bitmap covers, whatever that
                // bitmap holds, so drawing a rect-sized bitmap at rect.left/top cuts a transparent
                // hole in the translucent black where the frame sits.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                back = Bitmap.createBitmap(
                        rect.width(),
                        rect.height(),
                        Bitmap.Config.ARGB_8888);
                canvas.drawBitmap(
                        back.copy(back.getConfig(), true)
                        ,rect.left
                        , rect.top
                        , paint
                );

                final DrawImageView viewLimitRectBack = (DrawImageView)mView.findViewById(R.id.viewLimitRectBack);
                // A copy is handed over because mask itself is recycled in the finally block.
                viewLimitRectBack.drawBitmap(mask.copy(mask.getConfig(), true));
            }
        } catch (Exception ex) {
        } catch(OutOfMemoryError ex) {
        } finally {
            // Runs on success and on failure, so the temporary bitmaps are released even when
            // creating or drawing them throws.
            if(mask != null) {
                mask.recycle();
            }
            if(back != null) {
                back.recycle();
            }
        }
    }
    /**
     * マトリックス変更を有効にするかどうか
     */
    public void setMoveEnabled(Boolean enabled) {
        getImageView().moveEnabled = enabled;
    }

    public float getRotateImage() {
        return getImageView().getDegrees();
    }
    /**
     * マトリックスを元に画像を切り抜きます(サイズは設定値)
     */
    public Bitmap getTrimmingImageBitmap() {
        // Uses the size given to setLimitSize, not the frame's size on screen; before setLimitSize
        // runs, it passes 0 and 0.
        return getImageView().getTrimmingImageBitmap(limitWidth, limitHeight);
    }
}
