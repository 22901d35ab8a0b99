/*
 * Holds one type record that links a category code to a size code, with a display name and a sort
 * value; it is serializable.
 */
package com.tellevex.amanosmpnengalib.lib.data.syohin;

import java.io.Serializable;

import jp.co.albetro.library.array.BaseArrayListData;

public class TypeData extends BaseArrayListData implements Serializable{

	private static final long serialVersionUID = -5380275915733845118L;

	public String bunrui_cd;
	public String size_cd;
	public String size_name;
	public int sort;

	public TypeData(String bunrui_cd , String size_cd , String size_name , int sort){
		this.bunrui_cd = bunrui_cd;
		this.size_cd = size_cd;
		this.size_name = size_name;
		this.sort = sort;
	}

}
