/*
 * Wraps one text field whose string setText and getText pass through untrimmed; with no checkText
 * override, the base accepts any value, empty included.
 */
package com.tellevex.amanosmpnengalib.sn01order.edituser;

import android.content.Context;
import android.widget.EditText;

import com.tellevex.amanosmpnengalib.R;

public class EditUserTextView09Jyusyo2 extends EditUserTextViewBase {

	private EditText txtEditJyusyo2 = (EditText) mView.findViewById(R.id.txtEditJyusyo2);

	public EditUserTextView09Jyusyo2(Context context) {
		super(context, null, R.layout.edit_user_view_09_jyusho2);

		// Registers the field with the base so that setFotcus can focus it.
		txtEdit = txtEditJyusyo2;
	}

	@Override
	public void setText(String text) {
		txtEditJyusyo2.setText(text);
	}

	@Override
	public String getText() {
		return txtEditJyusyo2.getText().toString();
	}
}
