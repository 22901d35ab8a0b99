/*
 * Custom view that draws one bitmap, transformed by a fit mode read from XML. The bitmap comes
 * from the XML src attribute, a Bitmap, a Drawable or a resource id, and a null conversion clears
 * the view. onDraw recomputes the matrix on every draw from the mode and the current view and
 * bitmap sizes.
 */
package jp.co.albetro.library.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import jp.co.albetro.library.R;
import jp.co.albetro.library.common.MatrixGeom;
import jp.co.albetro.library.util.UtilBitmap;
import jp.co.albetro.library.util.UtilMatrix;

public class DrawImageView extends View {

	private Context mContext = null;

    public DrawImageView(Context context, AttributeSet attrs) {
    	super(context,attrs);
    	mContext = context;

    	// 0xFFFFFF has an alpha of zero, so this color is fully transparent.
    	setBackgroundColor(CLEAR_COLOR);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DrawImageView);
        // When fit_mode is absent, the mode defaults to FIT_MODE_FIT.
        _mode = array.getInt(R.styleable.DrawImageView_fit_mode, FIT_MODE_FIT );

        Drawable drawable = array.getDrawable(R.styleable.DrawImageView_src);
        array.recycle();
        drawBitmapFromDrawable(drawable);
    }

    public static final int CLEAR_COLOR = 0xFFFFFF;
    // フィットモード //

    // (ビューのサイズに合わせる)
    public static final int FIT_MODE_FIT           = 0;

    // (横幅にあわせて、縦幅を比率で変える)
    public static final int FIT_MODE_ACCEPT_FIT_HOR = 1;

    // (縦幅に合わせる)
    public static final int FIT_MODE_ACCEPT_FIT_VER = 2;

    // 描画モード //
    // (画角を合わせた位置に配置)
    public static final int FIT_MODE_CENTER = 3;

    // (合わせない、メソッドで変形してね。)
    public static final int FIT_MODE_NONE   = 4;

	private Bitmap _bitmap = null;

    private int _mode;
    @Override
    protected void onDraw(Canvas canvas) {
    	canvas.drawColor(CLEAR_COLOR);
        // ビットマップが無い（回収されちゃってる、あるいは初期化されてない）場合は処理しない
    	if(_bitmap != null && !_bitmap.isRecycled()){
	    	Paint paint = new Paint();
	    	paint.setFilterBitmap(true);
	    	canvas.drawBitmap(UtilBitmap.getBitmapMutable(_bitmap, false), getMatrixFromFitMode(), paint);
    	}
        super.onDraw(canvas);
    }

    /**
     * Returns (0,0) when no bitmap is set.
     */
    public Point getSize(){
    	if(_bitmap != null){
    		return new Point(_bitmap.getWidth(),_bitmap.getHeight());
    	}else{
    		return new Point();
    	}
    }

	// ビットマップからセット
	public void drawBitmap(Bitmap bitmap) {
		// The previous bitmap is replaced without being recycled; only clear recycles it.
		_bitmap = bitmap;
		invalidate();
	}

	// Drawableからセット
	public void drawBitmapFromDrawable(Drawable drawable) {
		Bitmap bitmap = UtilBitmap.getDrawable2Bitmap(drawable);
		if(bitmap != null){
			drawBitmap(bitmap);
		}else{
			clear();
		}
	}

	// DrawableリソースIDからセット
	public void drawBitmapFromDrawableId(int drawable_id) {
		Bitmap bitmap = UtilBitmap.getResources2Bitmap(mContext.getResources(), drawable_id);
		if(bitmap != null){
			drawBitmap(bitmap);
		}else{
			clear();
		}
	}

	// 画角を合わせる
	private Matrix getMatrixFromFitMode(){
		Matrix matrix;
		switch(_mode){
		case FIT_MODE_NONE:
			// 合わせない
			matrix = new Matrix();
			break;
		case FIT_MODE_FIT:
		{
	    	// 画角をあわせる
	 		matrix = UtilMatrix.getScaledMatrixFromSize(
	 				 _bitmap.getWidth() , _bitmap.getHeight(),
	 				 this.getWidth(), this.getHeight());
		}
			break;
		case FIT_MODE_ACCEPT_FIT_HOR:
		{
	 		// Scales the bitmap to the view width, then sets the height from the scaled bitmap.
	 		// For example, a bitmap 200 tall at a scale of 1.5 gives 300. Changing layout params
	 		// during a draw requests a new layout.
	 		matrix = UtilMatrix.getScaledMatrixAcceptFitHorizontal(_bitmap.getWidth(), this.getWidth());

	 		// 縦幅を比率に基づいて変える
	 		ViewGroup.LayoutParams lp = this.getLayoutParams();
	 		lp.height = (int)((float)_bitmap.getHeight() * MatrixGeom.getScaleY(matrix));
			this.setLayoutParams(lp);
		}
			break;
		case FIT_MODE_ACCEPT_FIT_VER:
		{
			// 変形なし
	 		matrix = new Matrix();
		}
			break;
		// Has no code of its own and falls through to the identity matrix in default.
		case FIT_MODE_CENTER:
		{
			// センタリング

		}
		// まだ実装してない場合もあるので
		default:
			matrix = new Matrix();
		}

		return matrix;
	}

	/**
	 * Recycles the bitmap, so a caller must not use a bitmap passed to drawBitmap after calling
	 * clear.
	 */
	public void clear() {
		_removeBitmap();
		invalidate();
	}

	public Boolean isNullBitmap(){
		return (_bitmap == null || _bitmap.isRecycled());
	}

	// ビットマップ回収
	private void _removeBitmap(){
    	if(_bitmap != null){
	    	_bitmap.recycle();
	    	_bitmap = null;
    	}
	}

}
