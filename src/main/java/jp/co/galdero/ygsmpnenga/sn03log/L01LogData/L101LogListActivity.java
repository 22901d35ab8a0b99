/*
 * Subclass of the library L101LogListActivity whose only change is the content view, inflated from
 * l101_log_list.
 */
package jp.co.galdero.ygsmpnenga.sn03log.L01LogData;

import android.view.View;

import jp.co.galdero.ygsmpnenga.R;

public class L101LogListActivity extends com.tellevex.amanosmpnengalib.sn03log.L01LogData.L101LogListActivity{
	@Override
	public View getContentView() throws Exception {
		return getViewLayoutInflater(R.layout.l101_log_list);
	}
}
