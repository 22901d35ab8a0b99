/*
 * Specializes the library activity of the same name, supplying its content view from layout
 * o802_edit_user through inherited getViewLayoutInflater.
 */
package jp.co.galdero.ygsmpnenga.sn01order.O08Login;

import android.view.View;

import jp.co.galdero.ygsmpnenga.R;

public class O802EditUserActivity extends com.tellevex.amanosmpnengalib.sn01order.O08Login.O802EditUserActivity {
	@Override
	public View getContentView() throws Exception {
		return getViewLayoutInflater(R.layout.o802_edit_user);
	}
}
