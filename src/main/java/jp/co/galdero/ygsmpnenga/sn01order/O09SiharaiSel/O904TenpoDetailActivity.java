/*
 * Specializes the library activity of the same name by building its content view from layout
 * o904_tenpo_detail via inherited getViewLayoutInflater.
 */
package jp.co.galdero.ygsmpnenga.sn01order.O09SiharaiSel;

import android.view.View;

import jp.co.galdero.ygsmpnenga.R;

public class O904TenpoDetailActivity extends com.tellevex.amanosmpnengalib.sn01order.O09SiharaiSel.O904TenpoDetailActivity {
	@Override
	public View getContentView() throws Exception {
		return getViewLayoutInflater(R.layout.o904_tenpo_detail);
	}
}
