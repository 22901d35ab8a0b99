/*
 * Specializes the library activity of the same name, supplying its content view from layout
 * o902_area_list through inherited getViewLayoutInflater.
 */
package jp.co.galdero.ygsmpnenga.sn01order.O09SiharaiSel;

import android.view.View;

import jp.co.galdero.ygsmpnenga.R;

public class O902AreaListActivity extends com.tellevex.amanosmpnengalib.sn01order.O09SiharaiSel.O902AreaListActivity {
	@Override
	public View getContentView() throws Exception {
		return getViewLayoutInflater(R.layout.o902_area_list);
	}
}
