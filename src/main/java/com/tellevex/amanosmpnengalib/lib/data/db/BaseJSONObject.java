/*
 * JSONObject whose getters return defaults instead of throwing when a key is missing or has the
 * wrong type: empty string, 0, empty array, false or null. The constructor copies the given object
 * by reparsing its string form, then removes every key from the source.
 */
package com.tellevex.amanosmpnengalib.lib.data.db;

import java.util.Date;

import jp.co.albetro.library.util.UtilDate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseJSONObject extends JSONObject {
	public BaseJSONObject(JSONObject js) throws JSONException {
		super(js.toString());
		JSONArray names = js.names();
		if (names != null) {
			for (int i = 0; i < names.length(); i++) {
				// After this loop the passed-in object is empty, so entries are moved rather than
				// copied. A null argument throws NullPointerException at toString.
				js.remove((String) names.get(i));
			}
		}
	}

	@Override
	public String getString(String name) throws JSONException {
		try {
			return super.getString(name);
		} catch (Exception e) {
		}
		// Missing and empty values both give "", so callers cannot tell them apart.
		return "";
	}

	@Override
	public int getInt(String name) throws JSONException {
		try {
			return super.getInt(name);
		} catch (Exception e) {
		}
		return 0;
	}

	@Override
	public long getLong(String name) throws JSONException {
		try {
			return super.getLong(name);
		} catch (Exception e) {
		}
		return 0;
	}

	@Override
	public double getDouble(String name) throws JSONException {
		try {
			return super.getDouble(name);
		} catch (Exception e) {
		}
		return 0;
	}

	public float getFloat(String name) throws JSONException {
		float result = 0;
		try {
			result = (float) super.getDouble(name);
		} catch (Exception e) {
		}
		return result;
	}

	@Override
	public JSONArray getJSONArray(String name) throws JSONException {
		try {
			return super.getJSONArray(name);
		} catch (Exception e) {
		}
		return new JSONArray();
	}

	@Override
	public boolean getBoolean(String name) throws JSONException {
		boolean result;
		try {
			// Numbers are tried first: 1 gives true, any other number gives false. Only when the
			// value is not numeric does it fall back to a real boolean, e.g. true stays true and
			// "abc" gives false.
			result = (super.getInt(name) == 1);
			return result;
		} catch (Exception e) {

		}
		try {
			result = super.getBoolean(name);
		} catch (Exception e) {
			return false;
		}
		return result;
	}

	@Override
	public JSONObject getJSONObject(String name) throws JSONException {
		try {
			return super.getJSONObject(name);
		} catch (Exception e) {
		}
		// Returns null for a missing object, unlike getJSONArray, which returns an empty array.
		return null;
	}

	/**
	 * 日付を取得
	 */
	public Date getDate(String name) throws JSONException {
		Date date;
		try {
			// A missing key reaches the parser as "" via getString; any parse exception yields
			// null.
			date = UtilDate.getString2Date(getString(name));
		} catch (Exception e) {
			return null;
		}
		return date;
	}
}
