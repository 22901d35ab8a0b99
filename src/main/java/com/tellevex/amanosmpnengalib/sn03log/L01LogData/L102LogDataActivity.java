/*
 * Shows one order log entry in detail, chosen by the "index" extra. One list gets the order number
 * and the formatted order date, and the other gets one thumbnail row per detail line. updateView
 * picks orderData before calling super.updateView, so the base class's update works on the chosen
 * entry.
 */
package com.tellevex.amanosmpnengalib.sn03log.L01LogData;

import android.view.View;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.common.BaseOrderResultActivity;
import com.tellevex.amanosmpnengalib.common.ImageDataManager;
import com.tellevex.amanosmpnengalib.lib.data.order.OrderDetailData;
import com.tellevex.amanosmpnengalib.sn01order.O10OrderResult.list.OrderResultList;

import jp.co.albetro.library.util.UtilDate;

public class L102LogDataActivity extends BaseOrderResultActivity {

// OverrideMethod =======================================================================

	@Override public View getContentView() throws Exception{
		return this.getViewLayoutInflater( R.layout.l102_log_detail );
	}
	
// Function =============================================================================

	@Override protected void updateView(){
		// If the extra is missing, the index falls back to 0, the first log entry. The entry must
		// be assigned before super.updateView runs.
		orderData = this.getOrderLogDataList().get( getIntent().getIntExtra("index", 0 ) ).orderData;
		super.updateView();
		OrderResultList resultOrderList = (OrderResultList)mView.findViewById( R.id.listResultOrder );
		// Clearing first keeps a repeated updateView from adding the number and date rows a second
		// time.
		resultOrderList.removeAllViews();
		resultOrderList.addItem(orderData.order_no);
		// The date is shown as year/month/day with 24-hour time and seconds.
		resultOrderList.addItem(UtilDate.getStringDateFormat(orderData.order_date, "yyyy/MM/dd HH:mm:ss" ));
		
		OrderResultList resultImageList = (OrderResultList)mView.findViewById( R.id.listResultImage );
		// Cleared for the same reason, so the image rows are rebuilt from scratch.
		resultImageList.removeAllViews();
		// Each detail line gives one image row, keyed by the order number and its getMeisaiRenban
		// value, which is passed again as a string. An empty meisaiData leaves this list empty.
		for( OrderDetailData orderDetailData : orderData.meisaiData ){
			resultImageList.addItemImage(
					ImageDataManager.getThumbnailProductDataImageData(
							orderData.order_no,
							orderDetailData.getMeisaiRenban()		
					),
					orderDetailData.atena_id_list,
					orderData.order_no,
					String.valueOf( orderDetailData.getMeisaiRenban() )				
			);
		}
	}
}
