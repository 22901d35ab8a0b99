/*
 * Loads id and name pairs from a JSON array and maps an id back to its name.
 */
package com.tellevex.amanosmpnengalib.lib.data.master.otodoke;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OtodokeTimeDataList extends ArrayList<OtodokeTimeData>{
	private static final long serialVersionUID = -2475587288117274440L;

	public void addItem(int id, String name) {
		super.add(new OtodokeTimeData(id, name));
	}
	
	public void addItemJsonData(JSONArray json) throws Exception{
		for(int i=0; i < json.length(); i++) {
			JSONObject jsonObj = json.getJSONObject(i);
			
			addItem(jsonObj.getInt("id"),jsonObj.getString("name"));
		}
	}
	
	/**
	 * Scans in insertion order and returns the first match; an unknown id, or an empty list, gives
	 * an empty string rather than null.
	 */
	public String getNameFromID(int id) {
		for( OtodokeTimeData data : this ) {
			if( data.id == id ) {
				return data.name;
			}
		}
		return "";
	}
}
