/*
 * Holds one greeting text row and fills its bracketed placeholders with details of one or two
 * people. The constructor normalizes the line breaks in the raw text. replaceKojin takes a copy
 * through clone and passes the copy's text to replaceKojinText, which runs a fixed series of
 * substitutions through replace. A null or empty value never leaves its placeholder in place; it
 * is written out as "○○".
 */
package com.tellevex.amanosmpnengalib.lib.data.master.aisatsu;

import java.io.Serializable;

import jp.co.albetro.library.array.BaseArrayListData;
import jp.co.albetro.library.util.UtilString;

public class AisatsuData extends BaseArrayListData implements Serializable{
	/***********************************************************************************
	 * 挨拶データ
	 ***********************************************************************************/
	private static final long serialVersionUID = -1214389723827151220L;
//region 変数

	public String bunrui_cd;
	public String aisatu_cd;
	public String aisatu_text;

//endregion 変数

//region コンストラクタ
	public AisatsuData(String bunrui_cd, String aisatu_cd, String aisatu_text) {
		super();
		this.bunrui_cd = bunrui_cd;
		this.aisatu_cd = aisatu_cd;
		// The two-character sequence is replaced before the single one, so a pair is collapsed as
		// one unit instead of having its first half handled alone.
		this.aisatu_text = UtilString.replaceAll(UtilString.replaceAll(aisatu_text, "\\r\\n", "\n"), "\\r", "\n");
	}
//endregion コンストラクタ

	public AisatsuData replaceKojin(
			String zokugara, String kojinSei, String kojinMei,
			String botsuGetsu, String botsuNichi, String shanen, String sashidashiGetsu,
			String zokugara2, String kojinSei2, String kojinMei2,
			String botsuGetsu2, String botsuNichi2, String shanen2)
	{
		// The filled text is written into the object returned by clone(), not assigned to this
		// instance's aisatu_text.
		AisatsuData data = (AisatsuData)this.clone();

		data.aisatu_text = AisatsuData.replaceKojinText(data.aisatu_text,
				zokugara, kojinSei, kojinMei, botsuGetsu, botsuNichi, shanen, sashidashiGetsu,
				zokugara2, kojinSei2, kojinMei2, botsuGetsu2, botsuNichi2, shanen2);

		return data;
	}

	public static String replaceKojinText(String text,
			String zokugara, String kojinSei, String kojinMei,
			String botsuGetsu, String botsuNichi, String shanen, String sashidashiGetsu,
			String zokugara2, String kojinSei2, String kojinMei2,
			String botsuGetsu2, String botsuNichi2, String shanen2)
	{
		String resultText = text;

		// The brackets in each pattern are escaped. A tag such as [続柄] needs its closing bracket
		// right after the word, so it cannot match inside [続柄2], and the order of the first and
		// second sets does not change the result.
		resultText = AisatsuData.replace(resultText, "\\[続柄\\]", zokugara);
		resultText = AisatsuData.replace(resultText, "\\[故人姓\\]", kojinSei);
		resultText = AisatsuData.replace(resultText, "\\[故人名\\]", kojinMei);
		resultText = AisatsuData.replace(resultText, "\\[没月\\]", botsuGetsu);
		resultText = AisatsuData.replace(resultText, "\\[没日\\]", botsuNichi);
		resultText = AisatsuData.replace(resultText, "\\[享年\\]", shanen);
		resultText = AisatsuData.replace(resultText, "\\[差出月\\]", sashidashiGetsu);

		resultText = AisatsuData.replace(resultText, "\\[続柄2\\]", zokugara2);
		resultText = AisatsuData.replace(resultText, "\\[故人姓2\\]", kojinSei2);
		resultText = AisatsuData.replace(resultText, "\\[故人名2\\]", kojinMei2);
		resultText = AisatsuData.replace(resultText, "\\[没月2\\]", botsuGetsu2);
		resultText = AisatsuData.replace(resultText, "\\[没日2\\]", botsuNichi2);
		resultText = AisatsuData.replace(resultText, "\\[享年2\\]", shanen2);

		return resultText;
	}

	private static String replace(String text, String regex, String replacement)
	{
		// Null and empty values are treated alike. For example, kojinMei null or "" both turn
		// [故人名] into ○○, while "太郎" gives 太郎.
		return UtilString.replaceAll(text, regex, (replacement == null || replacement.length() <= 0) ? "○○" : replacement);
	}
}
