/*
 * Subclass of the library H103KaiinActivity whose only change is the content view, inflated from
 * h103_kaiin.
 */
package jp.co.galdero.ygsmpnenga.sn04help.H01Help;

import android.view.View;

import jp.co.galdero.ygsmpnenga.R;

public class H103KaiinActivity extends com.tellevex.amanosmpnengalib.sn04help.H01Help.H103KaiinActivity{
	@Override
	public View getContentView() throws Exception {
		return getViewLayoutInflater(R.layout.h103_kaiin);
	}
}
