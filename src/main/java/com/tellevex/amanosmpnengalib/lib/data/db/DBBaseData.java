/*
 * Status, message and server date from a web service reply, shared by every DB*Data result class.
 * Status codes are strings checked with equals against the constants below.
 */
package com.tellevex.amanosmpnengalib.lib.data.db;

public class DBBaseData {
	public String status;
	public String message;
	public String server_date;

	public static final String RETURN_OK = "0";
	public static final String RETURN_NOTFOUND = "9";
	public static final String RETURN_NG = "-1";

	/**
	 * サーバのWebServiceから値を受け取ったクラス。各クラスの参考に利用する
	 * 
	 * @param status
	 *            サーバのステータス
	 * @param message
	 *            サーバからのエラーメッセージ
	 * @param server_date
	 *            サーバの時間
	 */
	public DBBaseData(String status, String message, String server_date) {
		setStatus(status, message, server_date);
	}

	public void setStatus(String status, String message, String server_date) {
		this.status = status;
		this.message = message;
		this.server_date = server_date;
	}

	/**
	 * サーバから正常終了したかどうかを返す
	 * 
	 * @return 正常終了したかどうか
	 */
	public boolean isReturnOK() {
		// Compares with "0". A null status throws NullPointerException rather than returning
		// false.
		return status.equals(RETURN_OK);
	}

	/**
	 * サーバからNOT FOUNDが来たかどうかを返す
	 * 
	 * @return サーバからNOT FOUNDが来たかどうか
	 */
	public boolean isReturnNOTFOUND() {
		return status.equals(RETURN_NOTFOUND);
	}
}
