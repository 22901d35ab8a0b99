/*
 * Holds the detail lines of an order, one per cart entry, and derives the order total by adding up
 * each entry's preview charge list. sort orders the entries by detail sequence number and then
 * sorts each entry's own preview lines by line number, so one call leaves both levels in order.
 */
package com.tellevex.amanosmpnengalib.lib.data.order;

import java.util.Collections;
import java.util.Comparator;

import jp.co.albetro.library.array.BaseArrayList;

public class OrderDetailDataList extends BaseArrayList<OrderDetailData> {

	private static final long serialVersionUID = -3510234335927387078L;

	public OrderDetailDataList() {
	}
	
	public void addOrderData(CartData cartData) {
		add(new OrderDetailData(cartData));
	}
	
	//料金の算出
	//------------------------------------------------------------//
	public int getCalcRyoukin() {
		int ryoukin = 0;
		
		for (OrderDetailData detail_data : this) {
			// Each entry contributes its preview list's own total, so an order whose entries total
			// 500 and 300 gives 800, and an empty list gives 0.
			ryoukin += detail_data.preview_detail_data.getCalcRyoukin();
		}
		
		return ryoukin;
	}
	//------------------------------------------------------------//
	
	//ソート（明細連番順、明細内は行番号順）
	//------------------------------------------------------------//
	public void sort() {
		Collections.sort(this, new _PrintDetailDataListComparator());
		for (OrderDetailData detail_data : this) {
			detail_data.preview_detail_data.sort();
		}
	}
	private class _PrintDetailDataListComparator implements Comparator<OrderDetailData>{
		@Override
		public int compare(OrderDetailData arg0, OrderDetailData arg1) {
			try {
				// Ascending by detail sequence number, so numbers 2 and 1 give 1 and entry 1 sorts
				// first; any exception while reading either number makes the pair compare as
				// equal.
				return arg0.getMeisaiRenban() - arg1.getMeisaiRenban();
			} catch (Exception ex) {
				return 0;
			}
		}
	}
	//------------------------------------------------------------//
	
	
	
}
