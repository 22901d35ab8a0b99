/*
 * Represents one order in the history list: it keeps the raw order number and date, a clone of the
 * order, and display strings derived from them. The display strings are transient and are not
 * serialized, so format must run again after deserialization to rebuild them.
 */
package com.tellevex.amanosmpnengalib.lib.data.order;

import java.io.Serializable;

import jp.co.albetro.library.util.UtilDate;

public class OrderLogData implements Serializable {
	private static final long serialVersionUID = -7076803425330759058L;

	transient String   _orderNoFormated = "";
	transient String   _orderDateFormated = "";

	private String   _orderNo = "";
	private String   _orderDate = "";
	
	public OrderData orderData;
	
	public OrderLogData(OrderData orderData) {
		this._orderNo = orderData.order_no;
		this._orderDate = orderData.order_date;
		
		this.orderData = orderData.clone();

		format();
 	}

	public void format() {
		_orderNoFormated =  _orderNo;
		// The raw date is reformatted as year/month/day for display.
		_orderDateFormated = UtilDate.getStringDateFormat(_orderDate, "yyyy/MM/dd");
	}
	
	//注文番号
	public String getOrderNo() {
		return _orderNoFormated;
	}
	
	//注文日
	public String getOrderDate() {
		return _orderDateFormated;
	}
}
