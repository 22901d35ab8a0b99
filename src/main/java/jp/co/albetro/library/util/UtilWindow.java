package jp.co.albetro.library.util;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * ウィンドウに関するユーティリティ
 *
 */
public class UtilWindow {
	/**
	 * 画面サイズを取得
	 * @param context コンテキスト
	 * @return 画面の幅(x)と高さ(y)
	 */
	public static Point getWindowSize(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Point size = new Point();
		wm.getDefaultDisplay().getSize(size);
		return size;
	}
}
