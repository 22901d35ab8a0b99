package com.tellevex.amanosmpnengalib.lib.data.save;

import java.io.Serializable;

import jp.co.albetro.library.array.BaseArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * List of StampData that supports a deep copy through clone.
 */
public class StampDataList extends BaseArrayList<StampData> implements Serializable , Cloneable{

	private static final long serialVersionUID = 7139430765410897616L;


	public StampDataList(){

	}

	/**
	 * Each element of the "StampData" array becomes one StampData tagged with template_cd. A
	 * missing array or a non-object element throws JSONException.
	 */
	public StampDataList(String template_cd , JSONObject jsonObject) throws JSONException{

		JSONArray jsonArray = jsonObject.getJSONArray("StampData");

		for(int i=0;i<jsonArray.length();i++){
			JSONObject oStamp = jsonArray.getJSONObject(i);

			this.add(new StampData(oStamp , template_cd));

		}
	}

	/**
	 * Each stamp is cloned, so edits to the copy never reach this list's elements.
	 */
	public StampDataList clone(){
		StampDataList clone_data = new StampDataList();

		for(StampData stampData:this){
			clone_data.add( stampData.clone());
		}

		return clone_data;
	}

}
