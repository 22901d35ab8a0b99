/*
 * TextView that shrinks its text one pixel at a time until the text fits the view width. It starts
 * from the size captured at the first layout and never goes below 10px. The resize runs again on
 * every layout and every setText.
 */
package jp.co.albetro.library.component;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class FontFitTextView extends TextView {

	public FontFitTextView(Context context) {
        super(context);
    }

    public FontFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private float _base_text_size = 0;
    private static final float MIN_TEXT_SIZE = 10; //最小テキストサイズ

    /**
     * 初回レイアウト時に基準のテキストサイズを保持し、幅に合わせてリサイズする。
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    	super.onLayout(changed, left, top, right, bottom);
    	// Captured only once; later setTextSize calls leave it unchanged because it is already
    	// positive.
    	if(_base_text_size <= 0) {
			_base_text_size = getTextSize();
    	}
		resize();
    }

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
		resize();
	}

	private void resize(){
		Paint newPaint = new Paint();
		int vw = this.getWidth();
		// Before the first layout the width is 0, so text set during inflation is not resized yet.
		if(vw <= 0) return;

		float newFontSize = _base_text_size;
		// Resets to the base size first, so a shorter text can grow back.
		this.setTextSize(TypedValue.COMPLEX_UNIT_PX, newFontSize);
		newPaint.setTextSize(newFontSize);
		newPaint.setTypeface(this.getTypeface());

		float textWidth = newPaint.measureText(getText().toString());
		// テキストサイズが枠の幅より長いとき、枠の幅に戻るまでループ。
		while(vw < textWidth){
			// Stops at the floor even if the text still overflows. For example, at 10px the loop
			// ends with the size at 10.
			if(MIN_TEXT_SIZE >= newFontSize){
				newFontSize = MIN_TEXT_SIZE;
				break;
			}
			newFontSize = newFontSize - 1;
			newPaint.setTextSize(newFontSize);
			textWidth = newPaint.measureText(getText().toString());
		}
		this.setTextSize(TypedValue.COMPLEX_UNIT_PX, newFontSize);
	}
}
