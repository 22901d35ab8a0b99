/*
 * Subclass of the library H101HelpListActivity whose only change is the content view, inflated
 * from h101_list.
 */
package jp.co.galdero.ygsmpnenga.sn04help.H01Help;

import android.view.View;

import jp.co.galdero.ygsmpnenga.R;

public class H101HelpListActivity extends com.tellevex.amanosmpnengalib.sn04help.H01Help.H101HelpListActivity{
	@Override
	public View getContentView() throws Exception {
		return getViewLayoutInflater(R.layout.h101_list);
	}
}
