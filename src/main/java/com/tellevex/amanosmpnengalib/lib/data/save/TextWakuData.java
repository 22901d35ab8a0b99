/*
 * Holds the position, size, font settings, colour and text of one text box as public fields that
 * the constructor sets and callers then read directly. The font size is kept as a base value plus
 * an adjustment, and getFontSize adds the two together.
 */
package com.tellevex.amanosmpnengalib.lib.data.save;

import java.io.Serializable;

import jp.co.albetro.library.base.BaseObject;

public class TextWakuData extends BaseObject implements Serializable{

	private static final long serialVersionUID = -4763243100939190987L;

	public String ID;
	public int direction_kb;
	public int out_x;
	public int out_y;
	public int width;
	public int height;
	public int put_x_kb;
	public int font_kb;
	public int font_size;
	public int add_font_size;
	public String font_color;
	public String text;
	public int storoke_type;


	public TextWakuData(String ID, int direction_kb, int out_x, int out_y, int width,
			int height, int put_x_kb, int font_kb, int font_size,
			String font_color, String text,int storoke_type) {
		super();
		this.ID = ID;
		this.direction_kb = direction_kb;
		this.out_x = out_x;
		this.out_y = out_y;
		this.width = width;
		this.height = height;
		this.put_x_kb = put_x_kb;
		this.font_kb = font_kb;
		this.font_size = font_size;
		// The adjustment always starts at zero, so getFontSize first returns exactly the font_size
		// that was passed in.
		this.add_font_size = 0;

		this.font_color = font_color;
		this.text = text;
		this.storoke_type = storoke_type;
	}

	/**
	 * Example: font_size 12 with add_font_size 3 gives 15.
	 */
	public int getFontSize(){
		return font_size+this.add_font_size;
	}



}
