/*
 * Static helpers that read scale, translation and rotation back out of an android.graphics.Matrix.
 * Each call copies the nine values into a new _MatrixValue and derives its result from those
 * fields. With a null matrix all fields stay 0, so scales and translations come out as 0, and the
 * default-scale translations give NaN from 0 divided by 0. Angles convert between radians and
 * degrees, with degrees folded into [0, 360).
 */
package jp.co.albetro.library.common;

import android.graphics.Matrix;

//---------------------------------------------------------------------
// 概要     : X軸/Y軸用の共通処理
//---------------------------------------------------------------------
public class MatrixGeom
{
	//---------------------------------------------------------------------
	// 概要 : マトリクスを解析するための内部クラス
	//---------------------------------------------------------------------
    private static class _MatrixValue {
        public float scaleX;    // X軸拡縮
        public float scaleY;	// Y軸拡縮
        public float skewX;     // X軸方向斜め
        public float skewY;     // Y軸方向斜め(※回転により利用される)
        public float translateX;// X方向移動
        public float translateY;// Y方向移動
        public _MatrixValue(Matrix matrix) {
        	// The fields keep their default of 0 when matrix is null, because the copy below is
        	// skipped.
        	float[] values = new float[9];
        	if (matrix != null) {
        		// Matrixの値を取り出す
             	matrix.getValues(values);
                scaleX = values[Matrix.MSCALE_X];
                skewX = values[Matrix.MSKEW_X];
                skewY = values[Matrix.MSKEW_Y];
                scaleY = values[Matrix.MSCALE_Y];
                translateX = values[Matrix.MTRANS_X];
                translateY = values[Matrix.MTRANS_Y];
        	}
        }
    }

	//---------------------------------------------------------------------
	// 概要 : X軸/Y軸の拡縮を取得
	//---------------------------------------------------------------------
	/**
	 * X軸の拡大率の取得
	 */
	public static float getScaleX(Matrix matrix) {
        // Matrixの値を取り出す
		_MatrixValue mMatrixValue = new _MatrixValue(matrix);
        // ピタゴラスの定理を適用してローカルXの長さ（スケール）を計算
        float sx = (float) Math.sqrt(mMatrixValue.scaleX * mMatrixValue.scaleX + mMatrixValue.skewY * mMatrixValue.skewY);
        // This is the length of the transformed X unit vector; for scale 2 rotated by 90°, scaleX
        // is 0 and skewY is 2, so the result is 2 despite the rotation.
        return sx;
	}
	/**
	 * Y軸の拡大率の取得
	 */
	public static float getScaleY(Matrix matrix) {
        // Matrixの値を取り出す
		_MatrixValue mMatrixValue = new _MatrixValue(matrix);
        // ピタゴラスの定理を適用してローカルYの長さ（スケール）を計算
        float sy = (float) Math.sqrt(mMatrixValue.skewX * mMatrixValue.skewX + mMatrixValue.scaleY * mMatrixValue.scaleY);
        // The same for the Y column, using skewX and scaleY; for scale 3 on Y rotated by 90°,
        // skewX is -3 and scaleY is 0, giving 3.
        return sy;
	}

	//---------------------------------------------------------------------
	// 概要 : X軸/Y軸の移動を取得
	// 処理説明 : 移動はビューの左上が０となる
	//            そのため画像の中心位置にするには呼び出し先で縮尺/回転を考慮する必要がある
	// マトリクスでは２次元を考慮してスケールや移動を利用するために発生
	//---------------------------------------------------------------------
	/**
	 * X軸方向の移動の取得
	 * 処理説明：ビューの左上を原点とする
	 */
	public static float getTranslateX(Matrix matrix) {
        // Matrixの値を取り出す
		_MatrixValue mMatrixValue = new _MatrixValue(matrix);
		// This is the raw MTRANS_X value, in view pixels after scaling.
		return mMatrixValue.translateX;
	}
	/**
	 * Y軸方向の移動の取得
	 * 処理説明：ビューの左上を原点とする
	 */
	public static float getTranslateY(Matrix matrix) {
        // Matrixの値を取り出す
		_MatrixValue mMatrixValue = new _MatrixValue(matrix);
		return mMatrixValue.translateY;
	}
	/**
	 * X軸方向の移動の取得(拡縮を考慮していない値を取得)
	 * 処理説明：ビューの左上を原点とする
	 * 用途　　：元画像に対しての移動座標を取り出すために利用
	 */
	public static float getTranslateXDefaultScale(Matrix matrix) {
        // Matrixの値を取り出す
		_MatrixValue mMatrixValue = new _MatrixValue(matrix);
		// Dividing by the X scale turns the offset into unscaled image units; translateX 200 at
		// scale 2 gives 100.
		return (mMatrixValue.translateX / getScaleX(matrix));
	}
	/**
	 * Y軸方向の移動の取得(拡縮を考慮していない値を取得)
	 * 処理説明：ビューの左上を原点とする
	 * 用途　　：元画像に対しての移動座標を取り出すために利用
	 */
	public static float getTranslateYDefaultScale(Matrix matrix) {
        // Matrixの値を取り出す
		_MatrixValue mMatrixValue = new _MatrixValue(matrix);
		return (mMatrixValue.translateY / getScaleY(matrix));
	}

	//---------------------------------------------------------------------
	// 概要 : Matrixの値を解析して回転した角度を取得
	//---------------------------------------------------------------------
	/**
	 * 回転角度の取得
	 * 戻り値  ：0〜360度の値が返る
	 */
	public static float getRotateDegree(Matrix matrix) {
        // Matrixの値を取り出す
		_MatrixValue mMatrixValue = new _MatrixValue(matrix);
		// 回転角度を出力
	 	float radian = (float) Math.atan2(mMatrixValue.skewY, mMatrixValue.scaleX);
	 	// atan2(skewY, scaleX) lies between -π and π; a -90° rotation gives -π/2, which
	 	// radian2degree maps to 270.
	 	float degree = radian2degree(radian);
		// 戻り値
		return degree;
	}

	//---------------------------------------------------------------------
	// 概要 : 角度取得用の共通処理
	//---------------------------------------------------------------------
	/**
	 * 度→ラジアン
	 * 数値はM_PI / 180 (円周率を180度で割った値)
	 */
	public static float degree2radian(float degree) {
		// For example, 180 degrees becomes π, about 3.14159.
		return (float) (degree * (Math.PI / 180));
	}

	/**
	 * ラジアン→度
	 * 数値はM_PI / 180 (円周率を180度で割った値)
	 */
	public static float radian2degree(float radian) {
		// A single adjustment folds any result in [-360, 720) into [0, 360): -90 becomes 270 and
		// 360 becomes 0.
		float result = (float) (radian / (Math.PI / 180));
		// 移動方向補正（360゜単位に変更）
		if (result >= 360) {
			result -= 360;
		} else if (result < 0) {
			result += 360;
		}
		return result;
	}

}
