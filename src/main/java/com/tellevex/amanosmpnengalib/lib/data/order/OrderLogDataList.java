/*
 * Keeps order history newest first. addOrder inserts each new order at index 0, then, for each of
 * its detail lines, passes the line's save data id, the order number and the line's sequence
 * number to the image manager.
 */
package com.tellevex.amanosmpnengalib.lib.data.order;

import com.tellevex.amanosmpnengalib.common.ImageDataManager;

import jp.co.albetro.library.array.BaseArrayList;

public class OrderLogDataList extends BaseArrayList<OrderLogData> {
	
	private static final long serialVersionUID = -2548778117741107663L;

	public void addOrder(OrderData orderData) {
		add(0, new OrderLogData(orderData));

		for (OrderDetailData detail_data: orderData.meisaiData){
			ImageDataManager.setImageFromSaveToOrder(detail_data.save_data_id, orderData.order_no, detail_data.getMeisaiRenban());
		}
	}

	/**
	 * Rebuilds the transient display strings of every entry.
	 */
	public void format() {
		for (OrderLogData log_data : this) {
			log_data.format();
		}
	}
}
