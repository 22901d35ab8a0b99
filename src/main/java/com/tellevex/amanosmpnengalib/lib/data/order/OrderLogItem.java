/*
 * Displays one order history row, built from the log list item layout. setItem fills in a
 * thumbnail looked up by order number and the first detail line's sequence number, then the
 * formatted date, the order number and the receipt type text. The adapter calls setItem again each
 * time the row is reused for another order.
 */
package com.tellevex.amanosmpnengalib.lib.data.order;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.common.ImageDataManager;

import jp.co.albetro.library.base.BaseView;

public class OrderLogItem extends BaseView {

	public OrderLogItem(Context context, OrderLogData data, ViewGroup parent) {
		super(context, null, R.layout.l101_log_list_item, parent);

		setItem(data);
	}

    public void setItem(OrderLogData data) {
        ((ImageView)mView.findViewById(R.id.imgSaveData))
        	.setImageBitmap(ImageDataManager.getThumbnailProductDataImageData(
        		data.orderData.order_no,
        		data.orderData.meisaiData.get(0).getMeisaiRenban()
        	));
        
        ((TextView)mView.findViewById(R.id.txtLogOrderDate)).setText(data.getOrderDate());
        ((TextView)mView.findViewById(R.id.txtLogOrderNo)).setText(data.getOrderNo());
        ((TextView)mView.findViewById(R.id.txtUketoriType)).setText(data.orderData.getUketoriTypeString());
    }
}
