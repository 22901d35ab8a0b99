package jp.co.albetro.library.util;

import android.graphics.Matrix;

/**
 * マトリクスユーティリティ
 */
public class UtilMatrix {

	/**
	 * 縦横伸縮Matrixを取得
	 *
	 * @param src_w 変更前横幅
	 * @param src_h 変更前縦幅
	 * @param dst_w 変更後横幅
	 * @param dst_h 変更後縦幅
	 * @return マトリクス
	 */
	public static Matrix getScaledMatrixFromSize(final float src_w, final float src_h, final float dst_w, final float dst_h) {
		Matrix matrix = new Matrix();
		// Each axis is scaled independently, so the aspect ratio changes unless the ratios match.
		// For example, 200x100 to 400x100 gives scales (2.0, 1.0).
		matrix.postScale((dst_w/src_w), (dst_h/src_h));                //Bitmap表示画面サイズに変更

		return matrix;
	}

	/**
	 * 横に合わせてスケーリング
	 *
	 * @param src_w 変更前横幅
	 * @param dst_w 変更後横幅
	 * @return マトリクス
	 */
	public static Matrix getScaledMatrixAcceptFitHorizontal(final float src_w, final float dst_w) {
		// One factor for both axes keeps the aspect ratio. For example, width 200 to 100 gives 0.5
		// for width and height alike.
		final float scaleW = dst_w / src_w;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleW, scaleW);

		return matrix;
	}

	/**
	 * 縦に合わせてスケーリング
	 *
	 * @param src_h 変更前縦幅
	 * @param dst_h 変更後縦幅
	 * @return マトリクス
	 */
	public static Matrix getScaledMatrixAcceptFitVertical(final float src_h, final float dst_h) {
		// One factor for both axes, taken from the heights. For example, height 300 to 600 gives
		// 2.0.
		final float scaleH = dst_h / src_h;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleH, scaleH);

		return matrix;
	}
}
