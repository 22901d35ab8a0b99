/*
 * Keeps app settings in one private SharedPreferences file, including a per-install identifier
 * stored under the MYUUID key. The typed getters return empty, zero or false when a key is absent,
 * so a missing value looks the same as a stored default. Each writer opens its own editor and
 * commits synchronously. getUUID creates and stores a random UUID when it finds the key empty, and
 * allRemove wipes the whole file, so the next getUUID yields a new identifier.
 */
package com.tellevex.amanosmpnengalib.lib.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.tellevex.amanosmpnengalib.common.App;

import java.util.UUID;

public class UserPref {

	/* データ取得 */
	public static String getUUID() {
		String uuid = UserPref.getString(MYUUID);
		// An absent key and a stored empty string both reach this branch, so either is replaced by
		// a fresh UUID.
		if(uuid.equals("")) {
			return resetUUID();
		}
		return uuid;
	}
	
	public static String resetUUID() {
		String uuid = UUID.randomUUID().toString();
		return setUUID(uuid);
	}
	
	public static String setUUID(String uuid) {
		putString(MYUUID, uuid);
		return uuid;
	}

	/* ユーザー設定を全て削除 */
	public static void allRemove() {
		getPref().edit().clear().commit();
	}

	/* 以下基本メゾット */
	/* Preference情報を取得して */
	private static SharedPreferences getPref() {
		// The handle is fetched again through the application context on every call, so no
		// preferences object is kept between calls.
		return App.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/* データの取得 */
	private static String getString(String key) {
		return getPref().getString(key, "");
	}
	
	private static int getInt(String key) {
		return getPref().getInt(key, 0);
	}

	private static long getLong(String key) {
		return getPref().getLong(key, 0);
	}

	private static boolean getBoolean(String key) {
		return getPref().getBoolean(key, false);
	}

	private static float getFloat(String key) {
		return getPref().getFloat(key, 0);
	}
	
	/* データの登録 */
	private static void putString(String key, String value) {
		SharedPreferences.Editor editor = getPref().edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	private static void putInt(String key, int value) {
		SharedPreferences.Editor editor = getPref().edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	private static void putLong(String key, long value) {
		SharedPreferences.Editor editor = getPref().edit();
		editor.putLong(key, value);
		editor.commit();
	}
	
	private static void putBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = getPref().edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	private static void putFloat(String key, float value) {
		SharedPreferences.Editor editor = getPref().edit();
		editor.putFloat(key, value);
		editor.commit();
	}
	
	/* 以下定数 */
	private static final String PREF_NAME = "app_data";
	private static final String MYUUID		= "MYUUID";
}
