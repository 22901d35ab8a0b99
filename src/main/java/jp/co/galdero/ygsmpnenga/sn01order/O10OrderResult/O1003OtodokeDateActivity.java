/*
 * Specializes the library activity of the same name by building its content view from layout
 * o1003_otodoke_date via inherited getViewLayoutInflater.
 */
package jp.co.galdero.ygsmpnenga.sn01order.O10OrderResult;

import android.view.View;

import jp.co.galdero.ygsmpnenga.R;

public class O1003OtodokeDateActivity extends com.tellevex.amanosmpnengalib.sn01order.O10OrderResult.O1003OtodokeDateActivity {
	@Override
	public View getContentView() throws Exception {
		return getViewLayoutInflater(R.layout.o1003_otodoke_date);
	}
}
