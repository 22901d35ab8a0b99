/*
 * Fills a BaseArrayList of postcard records from a JSON array and finds a record by its code.
 */
package com.tellevex.amanosmpnengalib.lib.data.master.postcard;

import jp.co.albetro.library.array.BaseArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostCardDataList extends BaseArrayList<PostCardData>{
	private static final long serialVersionUID = -5304271091625647077L;

	public void addItem(String postcard_cd, String postcard_name, int postcard_tanka, boolean postcard_mochikomi) {
		super.add(new PostCardData(postcard_cd, postcard_name, postcard_tanka, postcard_mochikomi));
	}
	
	/**
	 * Each element must carry all four keys with convertible types; a missing key throws and stops
	 * the loop, leaving earlier elements added.
	 */
	public void addItemJsonData(JSONArray json) throws Exception{
		for(int i=0; i < json.length(); i++) {
			JSONObject jsonObj = json.getJSONObject(i);
			
			addItem(jsonObj.getString("postcard_cd"),jsonObj.getString("postcard_name"),jsonObj.getInt("postcard_tanka"), jsonObj.getBoolean("postcard_mochikomi"));
		}
	}
	
	public PostCardData getPostCardData(String postCardCD){
		for ( PostCardData postcardData : this ){
			// Returns the first record whose code equals the argument, or null when none does or
			// the argument is null.
			if( postcardData.postcard_cd.equals(postCardCD) ){
				return postcardData;
			}
		}
		return null;
	}
}
