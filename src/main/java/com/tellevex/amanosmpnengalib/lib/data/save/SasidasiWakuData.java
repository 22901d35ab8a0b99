/*
 * Describes one sender frame: visibility flag, frame kind, text direction, top-left position,
 * size, font and stroke settings, plus the SasidasiData it displays. It is built either from
 * values or from a JSON object whose keys carry a "sasidasi_" prefix, and both paths end in the
 * value constructor, which gives it a fresh SasidasiData.
 */
package com.tellevex.amanosmpnengalib.lib.data.save;

import java.io.Serializable;

import jp.co.albetro.library.base.BaseObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 差し出し用枠クラス
 * 
 */
public class SasidasiWakuData extends BaseObject implements Serializable, Cloneable {
	private static final long serialVersionUID = 2952567162934466426L;
	
	public String ID;
	// 表示フラグ（ ON ／ OFF ）
	public boolean hyouji_flg;
	// 枠種別
	public int waku_kb;
	// 文字の向き
	public int direction_kb;
	// 表示位置(x 左上)
	public int out_x;
	// 表示位置(y 左上)
	public int out_y;
	// 枠横幅
	public int width;
	// 枠縦幅
	public int height;
	// フォント区分
	public int font_kb;
	// フォント色
	public String font_color;
	// ストローク種別
	public int storoke_type;

	/**
	 * Set by neither constructor, so it stays 0 until a caller assigns it.
	 */
	public int add_font_size;

	public SasidasiData sasidasi_data;

	/**
	 * constructor
	 */
	public SasidasiWakuData(String ID, boolean hyouji_flg, int waku_kb,
			int direction, int out_x, int out_y, int width, int height,
			int font_kb, String font_color, int storoke_type) {
		super();
		this.ID = ID;
		this.hyouji_flg = hyouji_flg;
		this.waku_kb = waku_kb;
		this.direction_kb = direction;
		this.out_x = out_x;
		this.out_y = out_y;
		this.width = width;
		this.height = height;
		this.font_kb = font_kb;
		this.font_color = font_color;
		this.storoke_type = storoke_type;
		
		sasidasi_data = new SasidasiData();

	}

	/**
	 * The ID comes from the argument, not the JSON; each of the ten keys must be present and
	 * convertible, or org.json throws JSONException before any field is set.
	 */
	public SasidasiWakuData(String ID, JSONObject json) throws JSONException {
		this(ID, json.getBoolean("sasidasi_hyouji_flg"), json
				.getInt("sasidasi_waku_kb"), json.getInt("sasidasi_direction_kb"), json
				.getInt("sasidasi_out_x"), json.getInt("sasidasi_out_y"), json
				.getInt("sasidasi_width"), json
				.getInt("sasidasi_height"), json.getInt("sasidasi_font_kb"),
				json.getString("sasidasi_font_color"), json.getInt("sasidasi_storoke_type"));

	}

	// 編集したデータがあるかチェック
	public boolean isEditSasidasi() {
		// && short-circuits, so a hidden frame reports false without scanning its data, even if
		// that data has text.
		return hyouji_flg && sasidasi_data.isEditSasidasi();
	}

	@Override
	public SasidasiWakuData clone() {
		
		SasidasiWakuData clone = (SasidasiWakuData) super.clone();
		// Gives the copy the result of cloning this frame's SasidasiData instead of keeping what
		// super.clone() left in the field; a null sasidasi_data here throws NullPointerException.
		clone.sasidasi_data = (SasidasiData) sasidasi_data.clone();
		
		return clone;
	}
}
