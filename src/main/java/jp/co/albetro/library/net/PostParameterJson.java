package jp.co.albetro.library.net;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import jp.co.albetro.library.util.UtilBase64;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostParameterJson extends JSONObject {
	
	/**
	 * 文字列
	 * @param key
	 * @param value
	 * @throws Exception
	 */
	public void addParam(String key, String value) throws Exception {
		put(key, value);
	}
	
	public void addParam(String key, int value) throws Exception {
		put(key, value);
	}
	/**
	 * Base64で送る
	 * @param key
	 * @param image
	 * @throws Exception
	 */
	public void addParam(String key, Bitmap image) throws Exception {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		// The image is compressed as JPEG at quality 100, and the Base64 text is stored as a plain
		// string value.
		image.compress(Bitmap.CompressFormat.JPEG, 100, o);
		this.addParam(key, UtilBase64.encodeBase64(o.toByteArray()));
	}
	/**
	 * バイト
	 * @param key
	 * @param value
	 * @throws Exception
	 */
	public void addParam(String key, byte[] value) throws Exception {
		// The bytes are split into 4096-byte chunks. Each chunk is Base64-encoded and stored as
		// one string of a JSON array. An empty array gives an empty list.
		ByteArrayInputStream bis = null;
		byte[] buf = new byte[4096];
		ArrayList<String> list = new ArrayList<String>();
		
		bis = new ByteArrayInputStream(value);
		
		int len;
		while((len = bis.read(buf)) != -1){
			list.add(UtilBase64.encodeBase64(Arrays.copyOf(buf, len)));
		}
		put(key, new JSONArray(list));
	}
	/**
	 * 任意の値
	 * @param key
	 * @param value
	 * @throws Exception
	 */
	public void addParam(String key, Object value) throws Exception {
		put(key, value);
	}
}
