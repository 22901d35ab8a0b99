/*
 * Subclass of the library EditKojinTextActivity whose only change is the content view, inflated
 * from edit_kojin_view.
 */
package jp.co.galdero.ygsmpnenga.sn01order.edituser;

import android.view.View;

import jp.co.galdero.ygsmpnenga.R;

public class EditKojinTextActivity extends com.tellevex.amanosmpnengalib.sn01order.edituser.EditKojinTextActivity{
	@Override
	public View getContentView() throws Exception {
		return getViewLayoutInflater(R.layout.edit_kojin_view);
	}
}
