package jp.co.albetro.library.util;

import android.util.Base64;

/**
 * Base64に関するユーティリティ
 */
public class UtilBase64 {
	/**
	 * Base64文字列へ変換（改行なし）
	 * @param data バイト列
	 * @return Base64文字列
	 */
	public static String encodeBase64(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
