/*
 * Subclass of the library A301AtenaHikitoriActivity whose only change is the content view,
 * inflated from the a301_atena_hikitori layout.
 */
package jp.co.galdero.ygsmpnenga.sn05atena.A03AtenaHikitori;

import android.view.View;

import jp.co.galdero.ygsmpnenga.R;

public class A301AtenaHikitoriActivity extends com.tellevex.amanosmpnengalib.sn05atena.A03AtenaHikitori.A301AtenaHikitoriActivity{
	@Override
	public View getContentView() throws Exception {
		return getViewLayoutInflater(R.layout.a301_atena_hikitori);
	}
}
