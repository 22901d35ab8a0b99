/*
 * Subclass of the library S102SaveDataActivity whose only change is the content view, inflated
 * from s102_save_data.
 */
package jp.co.galdero.ygsmpnenga.sn02save.S01SaveData;

import android.view.View;

import jp.co.galdero.ygsmpnenga.R;

public class S102SaveDataActivity extends com.tellevex.amanosmpnengalib.sn02save.S01SaveData.S102SaveDataActivity{
	@Override
	public View getContentView() throws Exception {
		return getViewLayoutInflater(R.layout.s102_save_data);
	}
}
