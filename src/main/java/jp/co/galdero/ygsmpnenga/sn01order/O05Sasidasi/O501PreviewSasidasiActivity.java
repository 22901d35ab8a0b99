/*
 * Specializes the library activity of the same name by building its content view from layout
 * o501_sasidasi_preview via inherited getViewLayoutInflater.
 */
package jp.co.galdero.ygsmpnenga.sn01order.O05Sasidasi;

import android.view.View;

import jp.co.galdero.ygsmpnenga.R;

public class O501PreviewSasidasiActivity extends com.tellevex.amanosmpnengalib.sn01order.O05Sasidasi.O501PreviewSasidasiActivity {
	@Override
	public View getContentView() throws Exception {
		return getViewLayoutInflater(R.layout.o501_sasidasi_preview);
	}
}
