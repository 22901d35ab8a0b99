/*
 * Keeps greeting rows in a list, loads them from a JSON array and extracts the rows of one
 * category with their placeholders filled. addItemJsonData feeds addItem, which builds each
 * AisatsuData. getListFromBunruiCd walks the list and calls replaceKojin on each matching row.
 */
package com.tellevex.amanosmpnengalib.lib.data.master.aisatsu;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AisatsuDataList extends ArrayList<AisatsuData> implements Serializable {
	/***********************************************************************************
	 * 挨拶データリスト
	 ***********************************************************************************/
	private static final long serialVersionUID = 2348024112021975201L;

	public void addItem(String bunrui_cd, String aisatu_cd, String aisatu_text) {
		super.add(new AisatsuData(bunrui_cd, aisatu_cd, aisatu_text));
	}

	/**
	 * Every element must carry the three string keys. A missing key throws from the JSON getter,
	 * and elements read before it stay in the list.
	 */
	public void addItemJsonData(JSONArray jsonList) throws Exception {
		for (int i = 0; i < jsonList.length(); i++) {
			JSONObject json = jsonList.getJSONObject(i);

			addItem(json.getString("bunrui_cd"), json.getString("aisatu_cd"), json.getString("aisatu_text"));
		}
	}

	public AisatsuDataList getListFromBunruiCd(String bunrui_cd,
			String zokugara, String kojinSei, String kojinMei,
			String botsuGetsu, String botsuNichi, String shanen, String sashidashiGetsu,
			String zokugara2, String kojinSei2, String kojinMei2,
			String botsuGetsu2, String botsuNichi2, String shanen2)
	{
		AisatsuDataList resultDataList = new AisatsuDataList();

		for (AisatsuData data : this) {
			// Each row's own bunrui_cd is the receiver of equals, so a row with a null code
			// throws, and a null argument matches nothing. Matches keep list order, and the result
			// holds the objects returned by replaceKojin rather than the stored rows.
			if (data.bunrui_cd.equals(bunrui_cd))
				resultDataList.add(data.replaceKojin(zokugara, kojinSei, kojinMei, botsuGetsu, botsuNichi, shanen, sashidashiGetsu, zokugara2, kojinSei2, kojinMei2, botsuGetsu2, botsuNichi2, shanen2));
		}

		return resultDataList;
	}
}
