/*
 * Holds one record as a serializable object whose public fields, mostly strings, callers read and
 * write directly. It is built either empty, with every string set to "" and every number to 0, or
 * from a BaseJSONObject whose keys match the field names. isEmoji then scans most of the text
 * fields and reports whether any of them contains an emoji, as judged by UtilString.isEmoji.
 */
package com.tellevex.amanosmpnengalib.lib.data.atena;

import com.tellevex.amanosmpnengalib.lib.data.db.BaseJSONObject;

import java.io.Serializable;

import jp.co.albetro.library.base.BaseObject;
import jp.co.albetro.library.util.UtilString;

public class AtenaData extends BaseObject implements Serializable {
/**
 * Gives every field a non-null starting value, so callers can use the strings without null checks.
 */
public AtenaData() {
	kokyaku_id = 0;
	
	atena_id	= "";
	atena_no	= 0;
	yubin_no		= "";
	jyusyo_1		= "";
	jyusyo_2		= "";
	sei_name		= "";
	mei_name		= "";
	keisyou		= "";
	renmei_1		= "";
	renmei_2		= "";
	renmei_3		= "";
	renmei_4		= "";
	kaisya_name	= "";
	busyo_name	= "";
	yakusyoku_name	= "";
	yobi_1		= "";
	yobi_2		= "";
	yobi_3		= "";
	yobi_4		= "";
	yobi_5		= "";
	yobi_6		= "";
	yobi_7		= "";
	yobi_8		= "";
	yobi_9		= "";
	yobi_10		= "";
	file_name	= "";
	import_date	= "";

	prt_nendo = 0;
	mitoukan_check_flg = 0;
	atena_edit_flg = 0;
	ins_date		= "";
	upd_date		= "";
	upd_id		= 0;
	renmei_keisyou_1 = "";
	renmei_keisyou_2 = "";
	renmei_keisyou_3 = "";
	renmei_keisyou_4 = "";
	
	atena_group_id = 0;
	
	font = "";
}

/**
 * Copies each field from the JSON under its own key name, in the order written. Fields are not
 * pre-initialised here, so if any read throws, the empty catch ends the copy and every field not
 * yet assigned keeps its Java default: null for strings and 0 for ints. For example, if the read
 * of jyusyo_1 throws, jyusyo_1 and every field after it stay unset. prt_nendo is never read from
 * the JSON, so it stays 0.
 */
public AtenaData(BaseJSONObject json) {
	try {
		atena_id	= json.getString("atena_id");
		kokyaku_id = json.getInt("kokyaku_id");
		atena_no	= json.getInt("atena_no");
		yubin_no		= json.getString("yubin_no");
		jyusyo_1		= json.getString("jyusyo_1");
		jyusyo_2		= json.getString("jyusyo_2");
		sei_name		= json.getString("sei_name");
		mei_name		= json.getString("mei_name");
		keisyou		= json.getString("keisyou");
		renmei_1		= json.getString("renmei_1");
		renmei_2		= json.getString("renmei_2");
		renmei_3		= json.getString("renmei_3");
		renmei_4		= json.getString("renmei_4");
		kaisya_name	= json.getString("kaisya_name");
		busyo_name	= json.getString("busyo_name");
		yakusyoku_name	= json.getString("yakusyoku_name");
		yobi_1		= json.getString("yobi_1");
		yobi_2		= json.getString("yobi_2");
		yobi_3		= json.getString("yobi_3");
		yobi_4		= json.getString("yobi_4");
		yobi_5		= json.getString("yobi_5");
		yobi_6		= json.getString("yobi_6");
		yobi_7		= json.getString("yobi_7");
		yobi_8		= json.getString("yobi_8");
		yobi_9		= json.getString("yobi_9");
		yobi_10		= json.getString("yobi_10");
		file_name	= json.getString("file_name");
		import_date	= json.getString("import_date");
		mitoukan_check_flg = json.getInt("mitoukan_check_flg");
		atena_edit_flg = json.getInt("atena_edit_flg");
		ins_date		= json.getString("ins_date");
		upd_date		= json.getString("upd_date");
		upd_id		= json.getInt("upd_id");
		renmei_keisyou_1 = json.getString("renmei_keisyou_1");
		renmei_keisyou_2 = json.getString("renmei_keisyou_2");
		renmei_keisyou_3 = json.getString("renmei_keisyou_3");
		renmei_keisyou_4 = json.getString("renmei_keisyou_4");
		atena_group_id = json.getInt("atena_group_id");
		
		font = json.getString("font");
	}
	catch(Exception e) {
	}
}

// 宛名データに絵文字が含まれているか
public boolean isEmoji() {
	// Fields are checked in a fixed order and the method returns true at the first hit, so later
	// fields are skipped once one matches; it returns false only when none match. atena_id,
	// file_name, import_date, ins_date, upd_date and font are never checked.
	if(UtilString.isEmoji(yubin_no)) { return true; }
	if(UtilString.isEmoji(jyusyo_1)) { return true; }
	if(UtilString.isEmoji(jyusyo_2)) { return true; }
	if(UtilString.isEmoji(sei_name)) { return true; }
	if(UtilString.isEmoji(mei_name)) { return true; }
	if(UtilString.isEmoji(keisyou)) { return true; }
	if(UtilString.isEmoji(renmei_1)) { return true; }
	if(UtilString.isEmoji(renmei_2)) { return true; }
	if(UtilString.isEmoji(renmei_3)) { return true; }
	if(UtilString.isEmoji(renmei_4)) { return true; }
	if(UtilString.isEmoji(kaisya_name)) { return true; }
	if(UtilString.isEmoji(busyo_name)) { return true; }
	if(UtilString.isEmoji(yakusyoku_name)) { return true; }
	if(UtilString.isEmoji(yobi_1)) { return true; }
	if(UtilString.isEmoji(yobi_2)) { return true; }
	if(UtilString.isEmoji(yobi_3)) { return true; }
	if(UtilString.isEmoji(yobi_4)) { return true; }
	if(UtilString.isEmoji(yobi_5)) { return true; }
	if(UtilString.isEmoji(yobi_6)) { return true; }
	if(UtilString.isEmoji(yobi_7)) { return true; }
	if(UtilString.isEmoji(yobi_8)) { return true; }
	if(UtilString.isEmoji(yobi_9)) { return true; }
	if(UtilString.isEmoji(yobi_10)) { return true; }
	if(UtilString.isEmoji(renmei_keisyou_1)) { return true; }
	if(UtilString.isEmoji(renmei_keisyou_2)) { return true; }
	if(UtilString.isEmoji(renmei_keisyou_3)) { return true; }
	if(UtilString.isEmoji(renmei_keisyou_4)) { return true; }

	return false;
}

	
// 	member values
	
	private static final long serialVersionUID = 1344529110265019120L;

	/**
	 * These fields are public and mutable. After the JSON constructor, any field may be null or 0
	 * if its read did not complete.
	 */
	public int		kokyaku_id;
	public String	atena_id;
	public int		atena_no;

	public String	yubin_no;
	public String	jyusyo_1;
	public String	jyusyo_2;
	public String	sei_name;
	public String	mei_name;
	public String	keisyou;
	public String	renmei_1;
	public String	renmei_2;
	public String	renmei_3;
	public String	renmei_4;

	public String	kaisya_name;
	public String	busyo_name;
	public String	yakusyoku_name;
	public String	yobi_1;
	public String	yobi_2;
	public String	yobi_3;
	public String	yobi_4;
	public String	yobi_5;
	public String	yobi_6;
	public String	yobi_7;
	public String	yobi_8;
	public String	yobi_9;
	public String	yobi_10;
	public String	file_name;
	public String	import_date;		// インポート日付
	/**
	 * Set only by the no-arg constructor or by callers, never from JSON.
	 */
	public int		prt_nendo;
	public int		mitoukan_check_flg;
	public int		atena_edit_flg;
	public String	ins_date;
	public String	upd_date;
	public int		upd_id;
	public String	renmei_keisyou_1;
	public String	renmei_keisyou_2;
	public String	renmei_keisyou_3;
	public String	renmei_keisyou_4;
	
	public int		atena_group_id;		// グループID
	
	public String	font;

}
