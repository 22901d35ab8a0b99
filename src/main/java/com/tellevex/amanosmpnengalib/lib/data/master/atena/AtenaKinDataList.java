/*
 * Stores the fee options for address printing, fills itself from a JSON array and finds an option
 * by its code.
 */
package com.tellevex.amanosmpnengalib.lib.data.master.atena;

import jp.co.albetro.library.array.BaseArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AtenaKinDataList extends BaseArrayList<AtenaKinData>{
	/***********************************************************************************
	 * 宛名印刷金データリスト
	 ***********************************************************************************/
	private static final long serialVersionUID = 9080503912205966475L;

	public void addItem(String atena_kin_cd, String atena_kin_name, int atena_tanka) {
		super.add(new AtenaKinData(atena_kin_cd, atena_kin_name, atena_tanka));
	}

	/**
	 * Each element needs atena_kin_cd, atena_kin_name and an atena_tanka readable as int.
	 * Otherwise the getter throws, and elements before it stay added.
	 */
	public void addItemJsonData(JSONArray jsonList) throws Exception {
		for (int i = 0; i < jsonList.length(); i++) {
			JSONObject json = jsonList.getJSONObject(i);

			addItem(json.getString("atena_kin_cd"), json.getString("atena_kin_name"), json.getInt("atena_tanka"));
		}
	}

	public AtenaKinData getAtenaKinData(String atena_kin_cd)
	{
		// A linear scan returns the first entry with an equal code, so with duplicates the earlier
		// one wins. null is returned when nothing matches, including for a null argument.
		for (AtenaKinData item : this) {
			if (item.atena_kin_cd.equals(atena_kin_cd))
				return item;
		}

		return null;
	}
}
