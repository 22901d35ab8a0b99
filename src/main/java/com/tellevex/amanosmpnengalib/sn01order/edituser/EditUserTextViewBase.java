/*
 * Base for the edit-user views. It adds the inflated layout as a full-size child and supplies
 * no-op defaults that subclasses override for value access and validation. It also gives them a
 * dialog helper and keyboard focus on the field they store in txtEdit.
 */
package com.tellevex.amanosmpnengalib.sn01order.edituser;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tellevex.amanosmpnengalib.common.App;
import com.tellevex.amanosmpnengalib.lib.base.SNBaseActivity;

import jp.co.albetro.library.base.BaseView;

public class EditUserTextViewBase extends BaseView {

	/**
	 * The field that setFotcus acts on; it stays null when a subclass has no text field.
	 */
	protected EditText txtEdit = null;

	public EditUserTextViewBase(Context context, AttributeSet attrs, int layoutResID) {
		super(context, attrs, layoutResID);

		mView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		addView(mView);
	}

	public void setTitle(String text) {
	}

	public void setLimit(int val) {
	}

	public void setText(String text) {
	}

	public String getText() {
		return "";
	}

	public Boolean checkText() {
		return true;
	}

	protected void showDialog(String mess) {
		// If the context is not an SNBaseActivity, the message is dropped and nothing is shown.
		if (mContext instanceof SNBaseActivity) {
			((SNBaseActivity)mContext).showDialog(mess);
		}
	}

	public void setFotcus() {
		if (txtEdit != null) {
			// Runs only above API level 10; on older devices the call does nothing.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
				txtEdit.requestFocus();

				InputMethodManager inputMethodManager =
						(InputMethodManager) App.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the keyboard for this field's window, then toggles soft input with the
				// implicit flags.
				inputMethodManager.hideSoftInputFromWindow(txtEdit.getWindowToken(), 0);
				inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
			}
		}
	}
}
