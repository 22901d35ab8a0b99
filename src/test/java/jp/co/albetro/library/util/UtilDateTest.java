/*
 * Checks how UtilDate reads date text without being given a pattern, formats dates back with a
 * caller's pattern, adds days across a year end, and returns null or an empty string for text it
 * cannot read. Plain JUnit, with no Android runner.
 */
package jp.co.albetro.library.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Date;

import org.junit.Test;

/** 日付書式：呼び出し側が渡す書式の読み込みと書き出し */
public class UtilDateTest {

	@Test
	public void parsesEveryServerFormatAndFormatsBack() {
		String[][] cases = {
			{"20241101", "yyyyMMdd"},
			{"20241101093005", "yyyyMMddHHmmss"},
			{"2024/11/01", "yyyy/MM/dd"},
			{"2024/11/01 09:30", "yyyy/MM/dd HH:mm"},
			{"2024/11/01 09:30:05", "yyyy/MM/dd HH:mm:ss"},
		};
		for (String[] c : cases) {
			// No pattern is passed, so getString2Date must recognise each of these layouts by
			// itself.
			Date d = UtilDate.getString2Date(c[0]);
			assertEquals(c[0], UtilDate.getDate2String(d, c[1]));
		}
	}

	@Test
	public void orderDateIsShownAsTheLogScreensDo() {
		// order_date (yyyyMMddHHmmss) → 注文履歴一覧・詳細の表示
		assertEquals("2024/11/01", UtilDate.getStringDateFormat("20241101093005", "yyyy/MM/dd"));
		assertEquals("2024/11/01 09:30:05", UtilDate.getStringDateFormat("20241101093005", "yyyy/MM/dd HH:mm:ss"));
		// お受取日 yyyy/MM/dd(E)：曜日は日本語
		assertEquals("2024/11/01(金)", UtilDate.getStringDateFormat("20241101", "yyyy/MM/dd'('E')'"));
	}

	@Test
	public void wishedDayIsNoukiPlusThreeDaysAcrossYearEnd() {
		// O1001：納期の3日後を yyyyMMdd で希望日にする
		Date nouki = UtilDate.getString2Date("20241230");
		// 30 Dec plus 3 days must give 2 Jan of the next year.
		assertEquals("20250102", UtilDate.getDate2String(UtilDate.addDate(nouki, 3), "yyyyMMdd"));
	}

	@Test
	public void unreadableTextGivesNullAndEmptyDisplay() {
		assertNull(UtilDate.getString2Date(""));
		assertNull(UtilDate.getString2Date("2024-11-01"));
		// Month 13 must give null rather than roll over into the next year.
		assertNull(UtilDate.getString2Date("20241301"));
		assertEquals("", UtilDate.getStringDateFormat("", "yyyy/MM/dd"));
	}
}
