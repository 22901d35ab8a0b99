/*
 * Specializes the library activity of the same name, supplying its content view from layout
 * o1005_detail through inherited getViewLayoutInflater.
 */
package jp.co.galdero.ygsmpnenga.sn01order.O10OrderResult;

import android.view.View;

import jp.co.galdero.ygsmpnenga.R;

public class O1005DetailActivity extends com.tellevex.amanosmpnengalib.sn01order.O10OrderResult.O1005DetailActivity {
	@Override
	public View getContentView() throws Exception {
		return getViewLayoutInflater(R.layout.o1005_detail);
	}
}
