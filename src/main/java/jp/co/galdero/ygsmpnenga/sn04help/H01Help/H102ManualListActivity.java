/*
 * Subclass of the library H102ManualListActivity that changes only the content view, reusing
 * h101_list, the same layout H101HelpListActivity inflates.
 */
package jp.co.galdero.ygsmpnenga.sn04help.H01Help;

import android.view.View;

import jp.co.galdero.ygsmpnenga.R;

public class H102ManualListActivity extends com.tellevex.amanosmpnengalib.sn04help.H01Help.H102ManualListActivity{
	@Override
	public View getContentView() throws Exception {
		return getViewLayoutInflater(R.layout.h101_list);
	}
}
