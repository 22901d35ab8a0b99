/*
 * Holds one text frame of a body layout, read field by field from a JSON object with getInt and
 * getString. Every key is required, and a missing key or a value that cannot convert throws
 * JSONException. BunmenTextDataList.getJSONArray writes the same key names back, so the two must
 * be kept in step for a written array to read back in.
 */
package com.tellevex.amanosmpnengalib.lib.data.save;

import java.io.Serializable;

import jp.co.albetro.library.base.BaseObject;

import org.json.JSONException;
import org.json.JSONObject;

public class BunmenTextData extends BaseObject implements Serializable, Cloneable {

	private static final long serialVersionUID = -4379129129342142691L;
	
	public int		waku_no;
	public String     text;
	public int     	  font_size;
	public String     font_name;
	public int     	  out_x;
	public int     	  out_y;
	public int     	  put_x_kb;
	public int     	  put_y_kb;
	public int     	  width;
	public int     	  height;
	public int     	  direction_kb;
	public String     color_cd;
	public int        scale_x_flg;
	public int    	  scale_y_flg;
	public int		  storoke_type;

	/**
	 * org.json's getInt also accepts numeric strings and truncates fractional numbers, so "12" and
	 * 12.7 both become 12.
	 */
	public BunmenTextData(JSONObject object) throws JSONException {
		this.waku_no  = object.getInt("waku_no");
		this.text	  = object.getString("text");
		this.font_size = object.getInt("font_size");
		this.font_name = object.getString("font_name");
		this.out_x 	  = object.getInt("out_x");
		this.out_y 	  = object.getInt("out_y");
		this.put_x_kb = object.getInt("put_x_kb");
		this.put_y_kb = object.getInt("put_y_kb");
		this.width 	  = object.getInt("width");
		this.height   = object.getInt("height");
		this.direction_kb = object.getInt("direction_kb");
		this.color_cd = object.getString("color_cd");
		this.scale_x_flg = object.getInt("scale_x_flg");
		this.scale_y_flg = object.getInt("scale_y_flg");
		this.storoke_type = object.getInt("storoke_type");
	}
}
