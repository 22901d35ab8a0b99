/*
 * Base screen that renders an OrderData summary: detail and accessory rows, the formatted total, a
 * store pickup section, and a delivery section with method, payment, address and expected date.
 * updateView rebuilds all of it from orderData when the view is added and again after a preview
 * returns, so subclasses must assign orderData before either callback runs.
 */
package com.tellevex.amanosmpnengalib.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.lib.base.SNBaseActivity;
import com.tellevex.amanosmpnengalib.lib.data.order.OrderData;
import com.tellevex.amanosmpnengalib.lib.data.order.OrderDetailData;
import com.tellevex.amanosmpnengalib.lib.data.order.PreviewDetailData;
import com.tellevex.amanosmpnengalib.sn01order.O10OrderResult.list.OrderResultList;

public class BaseOrderResultActivity extends SNBaseActivity {
	protected OrderData orderData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/*
	 * 上書きメソッド
	 */
	@Override
	public void onAddedView() {
		super.onAddedView();
		this.updateView();
	}
	@Override
	public void onPreviewedView(Object parameter) {
		super.onPreviewedView(parameter);
		this.updateView();
	}

	/*
	 * 追加メソッド
	 */
	protected void updateView() {
		OrderResultList listMeisai = (OrderResultList) mView.findViewById(R.id.listResultMeisai);
		// All seven lists are emptied first, so repeated updateView calls do not append duplicate
		// rows.
		listMeisai.removeAllViews();
		OrderResultList listTenpo = (OrderResultList) mView.findViewById(R.id.listResultTenpo);
		listTenpo.removeAllViews();
		OrderResultList listTenpoUketori = (OrderResultList) mView.findViewById(R.id.listResultTenpoUketori);
		listTenpoUketori.removeAllViews();
		OrderResultList listTakuhai = (OrderResultList) mView.findViewById(R.id.listResultTakuhai);
		listTakuhai.removeAllViews();
		OrderResultList listOtodoke = (OrderResultList) mView.findViewById(R.id.listResultOtodoke);
		listOtodoke.removeAllViews();
		OrderResultList listOtodokeYotei = (OrderResultList) mView.findViewById(R.id.listResultOtodokeYotei);
		listOtodokeYotei.removeAllViews();
		OrderResultList listToukanYotei = (OrderResultList) mView.findViewById(R.id.listResultToukanYotei);
		listToukanYotei.removeAllViews();

		// Sorting in place changes the held OrderData itself, not just what is shown.
		this.orderData.meisaiData.sort();

		for (OrderDetailData detailData : this.orderData.meisaiData) {
			for (PreviewDetailData previewDetailData : detailData.preview_detail_data) {
				listMeisai.addItem(previewDetailData);
			}
		}
		// Accessory charges follow the detail rows. The total below uses %1$,3d, which groups
		// thousands and pads to at least three characters: goukei 12345 shows as 12,345円, and 5
		// shows as two spaces then 5円.
		if ( this.orderData.accessoryDetails.size() > 0 ) {
			for ( PreviewDetailData detail : this.orderData.accessoryDetails ) {
				listMeisai.addItem(detail.hyouji_name, detail.kin);
			}
		}
		//合計金額
		((TextView)mView.findViewById(R.id.txtGokei)).setText( String.format("%1$,3d円",this.orderData.goukei) );

		// 店舗
		if ( this.orderData.isTentou() ) {
			// Store pickup shows the receiving store name and the date from getNoukiDate.
			mView.findViewById(R.id.llResultTenpo).setVisibility(View.VISIBLE);

			listTenpo.addItem(this.orderData.uketen_name);
			listTenpoUketori.addItem(this.orderData.getNoukiDate());
		}

		// 配送
		if ( this.orderData.isTakuhai() || this.orderData.isMail() ) {
			// Courier and mail share one section; if both flags are set, both method rows appear,
			// followed by a payment row for each payment flag that is set.
			mView.findViewById(R.id.llResultTakuhai).setVisibility(View.VISIBLE);

			if ( this.orderData.isTakuhai() ) {
				listTakuhai.addItem("宅配便（手渡し）");
			}
			if ( this.orderData.isMail() ) {
				listTakuhai.addItem("メール便");
			}
			if ( this.orderData.isDaibiki() ) {
				listTakuhai.addItem("代引き決済");
			}
			if ( this.orderData.isCredit() ) {
				listTakuhai.addItem("オンライン決済");
			}

			listOtodoke.addItem(this.orderData.getNameString());
			listOtodoke.addItem(this.orderData.getYubinString());
			listOtodoke.addItem(this.orderData.nou_ken_name);
			listOtodoke.addItem(this.orderData.nou_jyusyo_1);
			// The second address line is the only optional row and is skipped when null or empty.
			if ( !TextUtils.isEmpty(this.orderData.nou_jyusyo_2)) {
				listOtodoke.addItem(this.orderData.nou_jyusyo_2);
			}
			listOtodoke.addItem(this.orderData.getTelString());
			listOtodoke.addItem(this.orderData.nou_mail);

			if ( this.orderData.isTakuhai()) {
				mView.findViewById(R.id.llResultOtodokeYotei).setVisibility(View.VISIBLE);
				listOtodokeYotei.addItem(this.orderData.getKibouDateTimeString());
			}
			if ( this.orderData.isMail()) {
				// The mail check runs after the courier check, so an order flagged for both ends
				// with the delivery-date block hidden and only the posting-date block shown.
				mView.findViewById(R.id.llResultOtodokeYotei).setVisibility(View.GONE);
				mView.findViewById(R.id.llResultToukanYotei).setVisibility(View.VISIBLE);
				listToukanYotei.addItem(this.orderData.getKibouDateString());
			}
		}

	}

}
