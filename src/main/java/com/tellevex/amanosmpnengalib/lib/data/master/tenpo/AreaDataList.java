/*
 * Parses a JSON array of areas, each with a nested store array, into AreaData entries, and offers
 * lookups by area id and by store code across every area.
 */
package com.tellevex.amanosmpnengalib.lib.data.master.tenpo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AreaDataList extends ArrayList<AreaData>{

	private static final long serialVersionUID = 4566099715885060027L;

	/*****************************************************************
	 * JSONDataからのデータの読み込み
	 ****************************************************************/
	public void addItemJsonData(JSONArray json ) {
		// Any exception, including a missing key, ends the loop; areas added before it stay, the
		// rest are dropped, and the exception is not rethrown.
		try {
			for(int i=0; i < json.length(); i++) {
				AreaData area = new AreaData();
				
				JSONObject jsonObj = json.getJSONObject(i);
				area.areaID = jsonObj.getInt("id");
				area.areaName = jsonObj.getString("name");
				// TenpoDataList's constructor catches its own JSONException, so a bad store entry
				// cuts that area's store list short without stopping this loop.
				area.tenpoDataList = new TenpoDataList(jsonObj.getJSONArray("tenpoData"));
				super.add(area);
			}
		} catch (Exception e) {
			e.getStackTrace();
		}
	}
	
	/*****************************************************************
	 * エリアIDから紐付く店舗情報を取得
	 * @param areaID
	 ****************************************************************/
	public TenpoDataList getTenpoListFromAreaID( int areaID ) {
		// The first area with the id wins; null when no area matches.
		for(AreaData area : this) {
			if ( area.areaID == areaID ) {
				return area.tenpoDataList;
			}
		}
		return null;
	}
	
	
	/*****************************************************************
	 * 店舗cdから全エリアの店舗データを検索して取得
	 * @param cd
	 ****************************************************************/
	public TenpoData getTenpoDataFromTenpoCD( String cd ) {
		for(AreaData area : this) {
			// Areas are searched in order and stores within each in order, so the store returned
			// is the first with the code in the earliest area.
			for(TenpoData data : area.tenpoDataList) {
				if( data.tenpoCD.equals(cd) )
					return data;
			}
		}
		return null;
	}
	
	
}
