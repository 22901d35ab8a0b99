/*
 * Version check result: status fields plus the version and url set by setData.
 */
package com.tellevex.amanosmpnengalib.lib.data.db;

/**
 * DB_GetVersionServiceのデータクラス。
 * 
 */
public class DBGetVersionServiceData extends DBBaseData {
	public String version;
	public String url;
	public String state;
	
	public DBGetVersionServiceData(String status, String message, String server_date) {
		super(status, message, server_date);
	}
	
	public void setData(String version, String url) {
		// The literal string "null" becomes a Java null. A null argument throws
		// NullPointerException here.
		if (version.equals("null")) {
			this.version = null;
		} else {
			this.version = version;
		}
		this.url = url;
	}
}
