/*
 * Wraps one text field whose string setText and getText pass through untrimmed; since checkText is
 * not overridden, the base accepts any value, including an empty one.
 */
package com.tellevex.amanosmpnengalib.sn01order.edituser;

import android.content.Context;
import android.widget.EditText;

import com.tellevex.amanosmpnengalib.R;

public class EditUserTextView06Yubin extends EditUserTextViewBase {

	private EditText txtEditYubin = (EditText) mView.findViewById(R.id.txtEditYubin);

	public EditUserTextView06Yubin(Context context) {
		super(context, null, R.layout.edit_user_view_06_yubin);

		// Registering the field as txtEdit lets the base setFotcus focus it.
		txtEdit = txtEditYubin;
	}

	@Override
	public void setText(String text) {
		txtEditYubin.setText(text);
	}

	@Override
	public String getText() {
		return txtEditYubin.getText().toString();
	}
}
