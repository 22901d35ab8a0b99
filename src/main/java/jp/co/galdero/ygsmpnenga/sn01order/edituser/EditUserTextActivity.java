/*
 * Subclass of the library EditUserTextActivity whose only change is the content view, inflated
 * from edit_user_view.
 */
package jp.co.galdero.ygsmpnenga.sn01order.edituser;

import android.view.View;

import jp.co.galdero.ygsmpnenga.R;

public class EditUserTextActivity extends com.tellevex.amanosmpnengalib.sn01order.edituser.EditUserTextActivity{
	@Override
	public View getContentView() throws Exception {
		return getViewLayoutInflater(R.layout.edit_user_view);
	}
}
