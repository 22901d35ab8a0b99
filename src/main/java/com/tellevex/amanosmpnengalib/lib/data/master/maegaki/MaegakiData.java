/*
 * Holds one id and text entry for MaegakiDataList, serializable under its own serialVersionUID.
 */
package com.tellevex.amanosmpnengalib.lib.data.master.maegaki;

import java.io.Serializable;

import jp.co.albetro.library.array.BaseArrayListData;

public class MaegakiData extends BaseArrayListData implements Serializable{
	private static final long serialVersionUID = -8005558554843639968L;
	public int id;
	public String data;
	
	public MaegakiData (int id, String data){
		this.id = id;
		this.data = data;
	}
}
