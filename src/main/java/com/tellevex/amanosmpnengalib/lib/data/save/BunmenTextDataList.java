/*
 * Holds the body text frames and converts them to and from JSON. One constructor reads every
 * element of the bunmen_forme array of a JSON object. getJSONArray writes the same fields back as
 * an array with one object per frame, and clone fills a new list with each frame's clone. The key
 * names written here must match those BunmenTextData reads.
 */
package com.tellevex.amanosmpnengalib.lib.data.save;

import java.io.Serializable;

import jp.co.albetro.library.array.BaseArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BunmenTextDataList extends BaseArrayList<BunmenTextData> implements Serializable,Cloneable {

	private static final long serialVersionUID = 2631088981364880210L;

	public BunmenTextDataList() {
		this.clear();
	}
	
	public BunmenTextDataList(JSONObject obj) throws JSONException {
		// A missing bunmen_forme key, or any element failing to parse, throws out of the
		// constructor.
		JSONArray array = obj.getJSONArray("bunmen_forme");
		for (int i=0;i < array.length();i++) {
			JSONObject bunmen_obj = array.getJSONObject(i);
			this.add(new BunmenTextData(bunmen_obj));
		}
	}
	
	public JSONArray getJSONArray() {
		JSONArray array = new JSONArray();
		
		for (BunmenTextData text_result:this) {
			// A JSONException on one frame skips only that frame; the rest still go into the
			// array.
			try {
				JSONObject object = new JSONObject();
				object.put("waku_no", text_result.waku_no);
				object.put("text"	, text_result.text);
				object.put("font_name", text_result.font_name);
				object.put("font_size", text_result.font_size);
				object.put("out_x"  	, text_result.out_x);
				object.put("out_y" 	, text_result.out_y);
				object.put("put_x_kb"	, text_result.put_x_kb);
				object.put("put_y_kb"	, text_result.put_y_kb);
				object.put("width"	, text_result.width);
				object.put("height"  	, text_result.height);
				object.put("direction_kb", text_result.direction_kb);
				object.put("color_cd", text_result.color_cd);
				object.put("scale_x_flg", text_result.scale_x_flg);
				object.put("scale_y_flg", text_result.scale_y_flg);
				object.put("storoke_type", text_result.storoke_type);
				
				array.put(object);
			} catch (JSONException e) {}
		}
		
		return array;
	}

	@Override
    public BunmenTextDataList clone() {
		// The new list holds the result of each element's clone() rather than the same element
		// references.
		BunmenTextDataList result = new BunmenTextDataList();
		
		for (BunmenTextData data : this) {
			result.add((BunmenTextData) data.clone());
		}
		
        return result;
    }

}
