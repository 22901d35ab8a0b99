/*
 * Specializes the library activity of the same name, supplying its content view from layout
 * o701_cart_list through inherited getViewLayoutInflater.
 */
package jp.co.galdero.ygsmpnenga.sn01order.O07Cart;

import android.view.View;

import jp.co.galdero.ygsmpnenga.R;

public class O701CartListActivity extends com.tellevex.amanosmpnengalib.sn01order.O07Cart.O701CartListActivity {
	@Override
	public View getContentView() throws Exception {
		return getViewLayoutInflater(R.layout.o701_cart_list);
	}
}
