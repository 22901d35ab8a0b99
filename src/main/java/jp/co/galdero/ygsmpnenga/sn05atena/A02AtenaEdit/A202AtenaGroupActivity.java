/*
 * Subclass of the library A202AtenaGroupActivity whose only change is the content view, inflated
 * from the a202_atena_group layout.
 */
package jp.co.galdero.ygsmpnenga.sn05atena.A02AtenaEdit;

import android.view.View;

import jp.co.galdero.ygsmpnenga.R;

public class A202AtenaGroupActivity extends com.tellevex.amanosmpnengalib.sn05atena.A02AtenaEdit.A202AtenaGroupActivity{
	@Override
	public View getContentView() throws Exception {
		return getViewLayoutInflater(R.layout.a202_atena_group);
	}
}
