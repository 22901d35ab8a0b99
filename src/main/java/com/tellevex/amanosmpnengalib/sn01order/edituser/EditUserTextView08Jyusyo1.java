/*
 * Wraps one text field whose string setText and getText pass through untrimmed; with no checkText
 * override, the base accepts any value, empty included.
 */
package com.tellevex.amanosmpnengalib.sn01order.edituser;

import android.content.Context;
import android.widget.EditText;

import com.tellevex.amanosmpnengalib.R;

public class EditUserTextView08Jyusyo1 extends EditUserTextViewBase {

	private EditText txtEditJyusyo1 = (EditText) mView.findViewById(R.id.txtEditJyusyo1);

	public EditUserTextView08Jyusyo1(Context context) {
		super(context, null, R.layout.edit_user_view_08_jyusho1);

		// Registers the field with the base so that setFotcus can focus it.
		txtEdit = txtEditJyusyo1;
	}

	@Override
	public void setText(String text) {
		txtEditJyusyo1.setText(text);
	}

	@Override
	public String getText() {
		return txtEditJyusyo1.getText().toString();
	}
}
