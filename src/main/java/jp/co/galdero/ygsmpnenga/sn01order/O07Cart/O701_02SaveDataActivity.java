/*
 * Specializes the library activity of the same name, supplying its content view from layout
 * o701_02_save_data through inherited getViewLayoutInflater.
 */
package jp.co.galdero.ygsmpnenga.sn01order.O07Cart;

import android.view.View;

import jp.co.galdero.ygsmpnenga.R;

public class O701_02SaveDataActivity extends com.tellevex.amanosmpnengalib.sn01order.O07Cart.O701_02SaveDataActivity {
	@Override
	public View getContentView() throws Exception {
		return getViewLayoutInflater(R.layout.o701_02_save_data);
	}
}
