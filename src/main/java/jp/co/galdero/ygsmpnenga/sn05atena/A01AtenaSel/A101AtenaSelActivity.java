/*
 * Subclass of the library A101AtenaSelActivity whose only change is the content view, inflated
 * from a101_atena_sel.
 */
package jp.co.galdero.ygsmpnenga.sn05atena.A01AtenaSel;

import android.view.View;

import jp.co.galdero.ygsmpnenga.R;

public class A101AtenaSelActivity extends com.tellevex.amanosmpnengalib.sn05atena.A01AtenaSel.A101AtenaSelActivity{
	@Override
	public View getContentView() throws Exception {
		return getViewLayoutInflater(R.layout.a101_atena_sel);
	}
}
