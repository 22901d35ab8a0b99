/*
 * Holds hints loaded from a JSON array of hint_id and hint_name pairs and converts between IDs and
 * names by linear search.
 */
package com.tellevex.amanosmpnengalib.lib.data.master.hint;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HintDataList extends ArrayList<HintData> {

	private static final long serialVersionUID = -4001585378667559086L;


	public void addItem(int hintId, String hintName) {
		super.add(new HintData(hintId, hintName));
	}

	public void addItemJsonData(JSONArray jsonList) throws Exception {
		for (int i = 0; i < jsonList.length(); i++) {
			JSONObject json = jsonList.getJSONObject(i);

			addItem(json.getInt("hint_id"), json.getString("hint_name"));
		}
	}


	/***
	 * ヒント名からヒントIDを取得する（見つからない場合は-1）
     */
	public int getHintIDFromName(String hintName)
	{
		for (HintData hintData : this) {
			// The first hint with that name wins, and a stored hint whose name is null throws
			// here.
			if (hintData.hintName.equals(hintName) )
				return hintData.hintID;
		}

		return -1;
	}


	/***
	 * ヒントIDからヒント名を取得する（見つからない場合はnull）
     */
	public String getHintNameFromID(int hintID)
	{
		for (HintData hintData : this) {
			// IDs are compared as ints, so with duplicate IDs the earliest entry's name is
			// returned.
			if (hintData.hintID == hintID )
				return hintData.hintName;
		}

		return null;
	}
}
