/*
 * Specializes the library activity of the same name by building its content view from layout
 * o1002_change_otodoke via inherited getViewLayoutInflater.
 */
package jp.co.galdero.ygsmpnenga.sn01order.O10OrderResult;

import android.view.View;

import jp.co.galdero.ygsmpnenga.R;

public class O1002ChangeOtodokeActivity extends com.tellevex.amanosmpnengalib.sn01order.O10OrderResult.O1002ChangeOtodokeActivity {
	@Override
	public View getContentView() throws Exception {
		return getViewLayoutInflater(R.layout.o1002_change_otodoke);
	}
}
