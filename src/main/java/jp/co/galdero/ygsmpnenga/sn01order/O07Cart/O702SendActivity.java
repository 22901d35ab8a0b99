/*
 * Specializes the library activity of the same name, supplying its content view from layout
 * o702_send_list via getViewLayoutInflater.
 */
package jp.co.galdero.ygsmpnenga.sn01order.O07Cart;

import android.view.View;

import jp.co.galdero.ygsmpnenga.R;

public class O702SendActivity extends com.tellevex.amanosmpnengalib.sn01order.O07Cart.O702SendActivity {
	@Override
	public View getContentView() throws Exception {
		return getViewLayoutInflater(R.layout.o702_send_list);
	}
}
