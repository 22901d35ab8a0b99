/*
 * Builds a list of code and name pairs from a JSON array and answers lookups in either direction
 * by linear scan. Entries keep the array's order, so where a code or name repeats, the first match
 * wins and later duplicates are never returned.
 */
package com.tellevex.amanosmpnengalib.lib.data.master.ken;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class KenDataList extends ArrayList<KenData> {
	private static final long serialVersionUID = -4001585378667559086L;
	
	public void addItem(int kenCD, String kenName) {
		super.add(new KenData(kenCD, kenName));
	}
	
	/**
	 * Throws on the first element that lacks ken_cd or ken_name or has an unconvertible value;
	 * elements read before it stay in the list.
	 */
	public void addItemJsonData(JSONArray json) throws Exception{
		for(int i=0; i < json.length(); i++) {
			JSONObject jsonObj = json.getJSONObject(i);
			
			addItem(jsonObj.getInt("ken_cd"),jsonObj.getString("ken_name"));
		}
	}
	
	/*****************************************************************
	 * 都道府県名から都道府県コードを取得する
	 * 
	 * @param name	都道府県名
	 * @return 都道府県コード（無ければ-1）
	 *****************************************************************/
	public int getKenCDFromName(String name){
		// Stays -1 when no name matches, including when the list is empty.
		int ret = -1;
		for(KenData item:this) {
			// Compares with equals on the stored name, so a null argument simply matches nothing
			// and -1 is returned.
			if( item.kenName.equals(name) ) {
				ret = item.kenCD;
				break;
			}
		}
		return ret;
	}
	
	/*****************************************************************
	 * 都道府県コードから都道府県名を取得する
	 * 
	 * @param kenCD	都道府県コード
	 * @return 都道府県名（無ければnull）
	 *****************************************************************/
	public String getKenNameFromKenCD(int kenCD){
		for(KenData item:this) {
			if( item.kenCD == kenCD ) {
				return item.kenName;
			}
		}
		return null;
	}
}
