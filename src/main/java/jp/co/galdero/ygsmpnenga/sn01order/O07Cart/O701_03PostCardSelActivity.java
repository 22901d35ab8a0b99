/*
 * Specializes the library activity of the same name using the shared base_select_list layout, the
 * same one O701_04MaisuSelActivity inflates.
 */
package jp.co.galdero.ygsmpnenga.sn01order.O07Cart;

import android.view.View;

import jp.co.galdero.ygsmpnenga.R;

public class O701_03PostCardSelActivity extends com.tellevex.amanosmpnengalib.sn01order.O07Cart.O701_03PostCardSelActivity {
	@Override
	public View getContentView() throws Exception {
		return getViewLayoutInflater(R.layout.base_select_list);
	}
}
