/*
 * Specializes the library activity of the same name by building its content view from layout
 * o502_edit_sasidasi via inherited getViewLayoutInflater.
 */
package jp.co.galdero.ygsmpnenga.sn01order.O05Sasidasi;

import android.view.View;

import jp.co.galdero.ygsmpnenga.R;

public class O502EditSasidasiActivity extends com.tellevex.amanosmpnengalib.sn01order.O05Sasidasi.O502EditSasidasiActivity {
	@Override
	public View getContentView() throws Exception {
		return getViewLayoutInflater(R.layout.o502_edit_sasidasi);
	}
}
