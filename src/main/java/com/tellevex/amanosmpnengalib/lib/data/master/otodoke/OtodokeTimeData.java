/*
 * Holds one id and display name, as stored by OtodokeTimeDataList.
 */
package com.tellevex.amanosmpnengalib.lib.data.master.otodoke;

public class OtodokeTimeData {
	public int id;
	public String name;
	
	public OtodokeTimeData (int id, String name){
		this.id = id;
		this.name = name;
	}
}
