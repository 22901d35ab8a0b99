/*
 * ImageView used as a button whose alpha follows its enabled state: 1.0 when enabled and 0.3 when
 * disabled.
 */
package jp.co.albetro.library.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import jp.co.albetro.library.util.UtilView;

/*
 * ImageViewを使ったカスタムボタン。
 * 有効無効によって透過度を変える。
 * 画像やアニメーションの設定は標準のImageViewと同じ。
 */
public class ImageViewButton extends ImageView{
	public ImageViewButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/* 有効無効によって透過度を変えている */
    @Override
	public void setEnabled(boolean enable) {
    	super.setEnabled(enable);
    	UtilView.setAlphaForView(this  , (enable)?1.0f:0.3f);
    }
}
