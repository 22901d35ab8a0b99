/*
 * Specializes the library activity of the same name by building its content view from layout
 * o1001_order_result via inherited getViewLayoutInflater.
 */
package jp.co.galdero.ygsmpnenga.sn01order.O10OrderResult;

import android.view.View;

import jp.co.galdero.ygsmpnenga.R;

public class O1001OrderResultActivity extends com.tellevex.amanosmpnengalib.sn01order.O10OrderResult.O1001OrderResultActivity {
	@Override
	public View getContentView() throws Exception {
		return getViewLayoutInflater(R.layout.o1001_order_result);
	}
}
