/*
 * A list of SelectData entries; addItem builds each entry from its parts, and the two-argument
 * form leaves the title centred through SelectData's default.
 */
package com.tellevex.amanosmpnengalib.lib.data.select;

import jp.co.albetro.library.array.BaseArrayList;

public class SelectDataList extends BaseArrayList<SelectData>{

	private static final long serialVersionUID = 4418940883707958505L;

	public SelectDataList(){

	}


	public void addItem(Object data, String contentTitle){
		super.add(new SelectData(data, contentTitle));
	}

	public void addItem(Object data, String contentTitle, boolean is_center){
		super.add(new SelectData(data, contentTitle , is_center));
	}
}
