package jp.co.albetro.library.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Bitmapに関するユーティリティ
 *
 */
public class UtilBitmap {

	/**
	 * URLから画像を取得（HTTP GET）
	 * @param url 画像URL
	 * @param config 色設定
	 * @return 画像、取得・変換に失敗した場合はnull
	 */
	public static Bitmap getBitmapFromURL(String url, Bitmap.Config config) {
		HttpURLConnection con = null;
		InputStream in = null;
		try {
			con = (HttpURLConnection) new URL(url).openConnection();
			con.setRequestMethod("GET");
			in = con.getInputStream();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = config;
			return BitmapFactory.decodeStream(in, null, options);
		} catch (Exception e) {
			return null;
		} finally {
			try {
				if (in != null) in.close();
			} catch (Exception e) {
			}
			if (con != null) con.disconnect();
		}
	}

	/**
	 * ファイルから画像を取得
	 * @param path ファイルパス
	 * @param config 色設定
	 * @return 画像、読めない場合はnull
	 */
	public static Bitmap getBitmapFromPath(String path, Bitmap.Config config) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = config;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * ファイルから指定サイズを下回らない範囲で縮小して画像を取得
	 * @param path ファイルパス
	 * @param w 必要な幅
	 * @param h 必要な高さ
	 * @param config 色設定
	 * @return 画像、読めない場合はnull
	 */
	public static Bitmap getBitmapFromPath(String path, int w, int h, Bitmap.Config config) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = _getSampleSize(options, w, h);
		options.inJustDecodeBounds = false;
		options.inPreferredConfig = config;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * ファイルから画面サイズを下回らない範囲で縮小して画像を取得
	 * @param context コンテキスト
	 * @param path ファイルパス
	 * @param config 色設定
	 * @return 画像、読めない場合はnull
	 */
	public static Bitmap getSampledBitmapFromPath(Context context, String path, Bitmap.Config config) {
		Point size = UtilWindow.getWindowSize(context);
		return getBitmapFromPath(path, size.x, size.y, config);
	}

	/**
	 * バイト列から画面サイズを下回らない範囲で縮小して画像を取得
	 * @param context コンテキスト
	 * @param data 画像データ
	 * @return 画像、読めない場合はnull
	 */
	public static Bitmap getSampledBitmapFromByte(Context context, byte[] data) {
		Point size = UtilWindow.getWindowSize(context);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		options.inSampleSize = _getSampleSize(options, size.x, size.y);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	/**
	 * バイト列から画像を取得
	 * @param data 画像データ
	 * @return 画像、読めない場合はnull
	 */
	public static Bitmap getByte2Bitmap(byte[] data) {
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * リソースから画像を取得
	 * @param res リソース
	 * @param resId リソースID
	 * @return 画像
	 */
	public static Bitmap getResources2Bitmap(Resources res, int resId) {
		return BitmapFactory.decodeResource(res, resId);
	}

	/**
	 * DrawableをBitmapへ変換
	 * @param drawable 変換元
	 * @return 画像、drawableがnullならnull
	 */
	public static Bitmap getDrawable2Bitmap(Drawable drawable) {
		if (drawable == null) return null;
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// BitmapDrawable以外は固有サイズ（最小1px）で描画する
		int w = Math.max(drawable.getIntrinsicWidth(), 1);
		int h = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * BitmapをDrawableへ変換
	 * @param res リソース
	 * @param bitmap 画像
	 * @return Drawable
	 */
	public static Drawable getBitmap2Drawable(Resources res, Bitmap bitmap) {
		return new BitmapDrawable(res, bitmap);
	}

	/**
	 * 変更可能なBitmapを取得
	 * @param bitmap 元画像
	 * @param isRecycle 複製した場合に元画像を回収するか
	 * @return 元画像が変更可能ならそのまま、それ以外は変更可能な複製
	 */
	public static Bitmap getBitmapMutable(Bitmap bitmap, boolean isRecycle) {
		if (bitmap.isMutable()) return bitmap;
		Bitmap copy = bitmap.copy(bitmap.getConfig(), true);
		if (isRecycle) bitmap.recycle();
		return copy;
	}

	/**
	 * 縮小率（2の累乗）を求める：縮小後も w x h を下回らない最大値
	 */
	private static int _getSampleSize(BitmapFactory.Options options, int w, int h) {
		int sample = 1;
		if (w > 0 && h > 0) {
			while (options.outWidth / (sample * 2) >= w && options.outHeight / (sample * 2) >= h) {
				sample *= 2;
			}
		}
		return sample;
	}
}
