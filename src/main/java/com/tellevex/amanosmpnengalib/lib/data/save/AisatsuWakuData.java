/*
 * Represents a greeting text frame loaded from a save JSON object. The text frame settings come
 * from the aisatsu_-prefixed keys and are passed to the parent, and the edit flag is read
 * separately. Every recipient, sender and second-sender field starts as an empty string, and
 * sample_text starts as the text set by the parent.
 */
package com.tellevex.amanosmpnengalib.lib.data.save;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AisatsuWakuData extends TextWakuData implements Serializable, Cloneable {

	private static final long serialVersionUID = -7415653364900927170L;
	
	public String    aisatu_cd;
	public boolean   aisatsu_edit_flg;
	
	//届け先
	public String mo_zokugara;
	public String mo_sei;
	public String mo_mei;
	public String mo_month;
	public String mo_date;
	public String mo_year;
	
	//差し出し元
	public String mo_sasidasi_month;

	//差し出し元２
	public String mo_2_zokugara;
	public String mo_2_sei;
	public String mo_2_mei;
	public String mo_2_month;
	public String mo_2_date;
	public String mo_2_year;
	
	//サンプルテキスト
	public String   sample_text;
	
	public AisatsuWakuData(String save_id, JSONObject obj) throws JSONException {
		// Each key is required; a missing or unconvertible value throws JSONException and no
		// object is built.
		super(
			save_id,
			obj.getInt("aisatsu_direction_kb"),
			obj.getInt("aisatsu_out_x"),
			obj.getInt("aisatsu_out_y"),
			obj.getInt("aisatsu_width"),
			obj.getInt("aisatsu_height"),
			obj.getInt("aisatsu_put_x_kb"),
			obj.getInt("aisatsu_font_kb"),
			obj.getInt("aisatsu_font_size"),
			obj.getString("aisatsu_font_color"),
			obj.getString("aisatsu_text"),
			obj.getInt("aisatsu_storoke_type")
		);
		aisatsu_edit_flg = obj.getBoolean("aisatsu_edit_flg");

		//届け先
		mo_zokugara = "";
		mo_sei = "";
		mo_mei = "";
		mo_month = "";
		mo_date = "";
		mo_year = "";
		
		//差し出し元
		mo_sasidasi_month = "";
		
		//差し出し元２
		mo_2_zokugara = "";
		mo_2_sei = "";
		mo_2_mei = "";
		mo_2_month = "";
		mo_2_date = "";
		mo_2_year = "";
		
		//サンプルテキスト
		sample_text = text;
	}
}
