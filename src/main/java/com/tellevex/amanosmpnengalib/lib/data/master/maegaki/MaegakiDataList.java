/*
 * Collects id and text entries from a JSON array, with a fixed placeholder entry added first.
 */
package com.tellevex.amanosmpnengalib.lib.data.master.maegaki;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MaegakiDataList extends ArrayList<MaegakiData>{
	private static final long serialVersionUID = -8577906869108271252L;

	public void addItem(int id, String data) {
		super.add(new MaegakiData(id, data));

	}
	
	public void addItemJsonData(JSONArray json) throws Exception{
		// The placeholder always gets id 0, so a JSON array of n elements yields n+1 entries;
		// calling this twice adds the placeholder twice.
		addItem(0,"指定なし");
		
		for(int i=0; i < json.length(); i++) {
			JSONObject jsonObj = json.getJSONObject(i);
			
			addItem(jsonObj.getInt("id"),jsonObj.getString("data"));
		}
	}
}
