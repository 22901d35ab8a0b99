/*
 * Subclass of the library A201AtenaEditActivity whose only change is the content view, inflated
 * from a201_atena_edit.
 */
package jp.co.galdero.ygsmpnenga.sn05atena.A02AtenaEdit;

import android.view.View;

import jp.co.galdero.ygsmpnenga.R;

public class A201AtenaEditActivity extends com.tellevex.amanosmpnengalib.sn05atena.A02AtenaEdit.A201AtenaEditActivity{
	@Override
	public View getContentView() throws Exception {
		return getViewLayoutInflater(R.layout.a201_atena_edit);
	}
}
