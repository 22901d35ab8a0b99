/*
 * Specializes the library activity of the same name, supplying its content view from layout
 * o602_complete through inherited getViewLayoutInflater.
 */
package jp.co.galdero.ygsmpnenga.sn01order.O06Preview;

import android.view.View;

import jp.co.galdero.ygsmpnenga.R;

public class O602CompleteActivity extends com.tellevex.amanosmpnengalib.sn01order.O06Preview.O602CompleteActivity {
	@Override
	public View getContentView() throws Exception {
		return getViewLayoutInflater(R.layout.o602_complete);
	}
}
