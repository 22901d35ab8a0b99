/*
 * Edits one value as three text fields joined by hyphens: setText splits the stored string on "-",
 * getText joins the fields back, and checkText requires all three to be filled.
 */
package com.tellevex.amanosmpnengalib.sn01order.edituser;

import android.content.Context;
import android.widget.EditText;

import com.tellevex.amanosmpnengalib.R;

public class EditUserTextView10Tel extends EditUserTextViewBase {

	private EditText txtEditTel1 = (EditText) mView.findViewById(R.id.txtEditTel1);
	private EditText txtEditTel2 = null;
	private EditText txtEditTel3 = null;

	public EditUserTextView10Tel(Context context) {
		super(context, null, R.layout.edit_user_view_10_tel);

		txtEdit = txtEditTel1;

		txtEditTel2	= (EditText) mView.findViewById(R.id.txtEditTel2);
		txtEditTel3	= (EditText) mView.findViewById(R.id.txtEditTel3);
	}

	@Override
	public void setText(String text) {
		if (text != null && text.length() > 0) {
			// Missing parts become blank, so "0312345678" fills only the first field; parts after
			// the third are dropped.
			String[] parts = text.split("-");
			txtEditTel1.setText(parts[0]);
			txtEditTel2.setText(parts.length > 1 ? parts[1] : "");
			txtEditTel3.setText(parts.length > 2 ? parts[2] : "");
		}
	}

	@Override
	public String getText() {
		// Always emits two hyphens, so three empty fields give "--".
		return 	txtEditTel1.getText().toString() + "-" +
				txtEditTel2.getText().toString() + "-" +
				txtEditTel3.getText().toString();
	}

	@Override
	public Boolean checkText() {
		// Lengths are not trimmed, so a field holding only spaces counts as filled.
		if ((txtEditTel1.getText().toString().length() > 0) &&
			(txtEditTel2.getText().toString().length() > 0) &&
			(txtEditTel3.getText().toString().length() > 0)) {
			return true;
		} else {
			showDialog("電話番号は必ず入力して下さい");
			return false;
		}
	}
}
