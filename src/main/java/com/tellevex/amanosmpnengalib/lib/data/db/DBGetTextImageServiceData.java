/*
 * Result of the text-image calls in AmanoDTPHttpsData. setData is called only on an OK reply, so
 * add_font_size and out_x/out_y stay 0 otherwise.
 */
package com.tellevex.amanosmpnengalib.lib.data.db;

public class DBGetTextImageServiceData extends DBBaseData {
	public String state;
	public int out_x, out_y;

	public int add_font_size;

	public DBGetTextImageServiceData(String status, String message, String server_date) {
		super(status, message, server_date);
	}

	public void setData(int add_font_size, int out_x, int out_y) {
		this.add_font_size = add_font_size;
		this.out_x = out_x;
		this.out_y = out_y;
	}
}
