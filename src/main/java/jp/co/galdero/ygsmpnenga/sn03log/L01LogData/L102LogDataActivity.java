/*
 * Subclass of the library L102LogDataActivity whose only change is the content view, inflated from
 * l102_log_detail.
 */
package jp.co.galdero.ygsmpnenga.sn03log.L01LogData;

import android.view.View;

import jp.co.galdero.ygsmpnenga.R;

public class L102LogDataActivity extends com.tellevex.amanosmpnengalib.sn03log.L01LogData.L102LogDataActivity{
	@Override
	public View getContentView() throws Exception {
		return getViewLayoutInflater(R.layout.l102_log_detail);
	}
}
