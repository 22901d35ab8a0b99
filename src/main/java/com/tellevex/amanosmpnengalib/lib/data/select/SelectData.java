/*
 * Pairs any payload object with the title a selection list shows for it, plus a flag for centring
 * that title; the two-argument constructor centres the title by default.
 */
package com.tellevex.amanosmpnengalib.lib.data.select;

import jp.co.albetro.library.array.BaseArrayListData;

public class SelectData extends BaseArrayListData{

	public Object data;
	public String contentTitle;
	public boolean is_center;

	public SelectData(Object data, String contentTitle){
		this(data, contentTitle, true);
	}

	public SelectData(Object data, String contentTitle, boolean is_center){
		this.data = data;
		this.contentTitle = contentTitle;
		this.is_center = is_center;

	}


}
