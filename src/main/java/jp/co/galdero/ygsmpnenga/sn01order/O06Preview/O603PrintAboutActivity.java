/*
 * Specializes the library activity of the same name, supplying its content view from layout
 * o603_print_about through inherited getViewLayoutInflater.
 */
package jp.co.galdero.ygsmpnenga.sn01order.O06Preview;

import android.view.View;

import jp.co.galdero.ygsmpnenga.R;

public class O603PrintAboutActivity extends com.tellevex.amanosmpnengalib.sn01order.O06Preview.O603PrintAboutActivity {
	@Override
	public View getContentView() throws Exception {
		return getViewLayoutInflater(R.layout.o603_print_about);
	}
}
