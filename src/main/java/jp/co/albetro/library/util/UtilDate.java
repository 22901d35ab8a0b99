package jp.co.albetro.library.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日付に関するユーティリティ
 *
 */
public class UtilDate {
	/** 読み込める日付文字列の書式（先頭から順に試します） */
	private static final String[] PARSE_FORMATS = {
		"yyyyMMddHHmmss",
		"yyyyMMdd",
		"yyyy/MM/dd HH:mm:ss",
		"yyyy/MM/dd HH:mm",
		"yyyy/MM/dd",
	};

	/**
	 * 日付文字列をDateへ変換
	 * @param str yyyyMMdd, yyyyMMddHHmmss, yyyy/MM/dd[ HH:mm[:ss]]
	 * @return 日付、どの書式にも全体が一致しない場合はnull
	 */
	public static Date getString2Date(String str) {
		if (str == null) return null;
		for (String format : PARSE_FORMATS) {
			SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.JAPAN);
			sdf.setLenient(false);
			ParsePosition pos = new ParsePosition(0);
			Date date = sdf.parse(str, pos);
			// 文字列全体が書式に一致した場合のみ採用
			if (date != null && pos.getIndex() == str.length()) {
				return date;
			}
		}
		return null;
	}

	/**
	 * Dateを書式に沿った文字列へ変換
	 * @param date 日付
	 * @param format 書式（SimpleDateFormat）
	 * @return 日付文字列
	 */
	public static String getDate2String(Date date, String format) {
		return new SimpleDateFormat(format, Locale.JAPAN).format(date);
	}

	/**
	 * 日付文字列を別の書式の文字列へ変換
	 * @param str 日付文字列（getString2Dateが読める書式）
	 * @param format 書式
	 * @return 日付文字列、読めない場合は空文字列
	 */
	public static String getStringDateFormat(String str, String format) {
		Date date = getString2Date(str);
		if (date == null) return "";
		return getDate2String(date, format);
	}

	/**
	 * 日数を加算
	 * @param date 日付
	 * @param days 加算する日数（負なら減算）
	 * @return 加算後の日付
	 */
	public static Date addDate(Date date, int days) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.DAY_OF_MONTH, days);
		return cal.getTime();
	}
}
