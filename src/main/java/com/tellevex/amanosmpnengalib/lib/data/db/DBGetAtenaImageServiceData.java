/*
 * Result of the address image service: the constructor looks up the entry keyed by atena_id in the
 * reply and decodes its base64 "image" into a Bitmap. Any failure is rethrown, so no partly built
 * object is returned.
 */
package com.tellevex.amanosmpnengalib.lib.data.db;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import org.json.JSONObject;

/**
 * DB_GetAtenaImageServiceのデータクラス。
 * 
 */
public class DBGetAtenaImageServiceData extends DBBaseData {
	public String state;
	public Bitmap image;
	
	public DBGetAtenaImageServiceData(String status, String message, String server_date, String atena_id, JSONObject js_data) throws Exception, OutOfMemoryError {
		super(status, message, server_date);
		try {
			JSONObject data = js_data.getJSONObject(atena_id);
			byte[] decodedString = Base64.decode(data.getString("image"), Base64.DEFAULT);
		
			this.image = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
		}  catch (Exception e) {
			if (image != null && !image.isRecycled()) {
        		image.recycle();
        		image = null;
        	}
			throw e;
		} catch (OutOfMemoryError e) {
			if (image != null && !image.isRecycled()) {
        		image.recycle();
        		image = null;
        	}
			// Requests garbage collection before rethrowing. getAtenaImage then catches the error
			// and returns null.
			System.gc();
			throw e;
		}
	}
}
