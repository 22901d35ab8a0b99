/*
 * Specializes the library activity of the same name by building its content view from layout
 * o903_tenpo_list via inherited getViewLayoutInflater.
 */
package jp.co.galdero.ygsmpnenga.sn01order.O09SiharaiSel;

import android.view.View;

import jp.co.galdero.ygsmpnenga.R;

public class O903TenpoListActivity extends com.tellevex.amanosmpnengalib.sn01order.O09SiharaiSel.O903TenpoListActivity {
	@Override
	public View getContentView() throws Exception {
		return getViewLayoutInflater(R.layout.o903_tenpo_list);
	}
}
