/*
 * Order print result: only the DBBaseData status fields are set; it has no setter for its other
 * public fields.
 */
package com.tellevex.amanosmpnengalib.lib.data.db;

public class DBOrderPrintServiceData extends DBBaseData {
	public String state;
	public String mail_status;
	public String order_date;

	public DBOrderPrintServiceData(String status, String message, String server_date) {
		super(status, message, server_date);
	}
}
