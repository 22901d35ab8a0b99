/*
 * Edits a kana name as two fields, surname and given name, held as one string joined by a single
 * space: setText splits that string into the fields, getText rebuilds it from the trimmed input,
 * and checkText rejects empty or non-katakana input with a dialog.
 */
package com.tellevex.amanosmpnengalib.sn01order.edituser;

import android.content.Context;
import android.widget.EditText;

import com.tellevex.amanosmpnengalib.R;

import jp.co.albetro.library.util.UtilString;

public class EditUserTextView052NameKana extends EditUserTextViewBase {

	/**
	 * Field initializers run once super(...) returns, so mView is already inflated from this
	 * view's layout when this lookup happens.
	 */
	private EditText txtEditSeiKana = (EditText) mView.findViewById(R.id.txtEditSeiKana);
	private EditText txtEditMeiKana	= null;

	public EditUserTextView052NameKana(Context context) {
		super(context, null, R.layout.edit_user_view_05_2_name_kana);

		txtEdit = txtEditSeiKana;

		txtEditMeiKana	= (EditText) mView.findViewById(R.id.txtEditMeiKana);
	}

	@Override
	public void setText(String text) {
		if (text != null && text.length() > 0) {
			// For example "ヤマダ タロウ" fills the two fields; any token after the second is dropped.
			String[] parts = text.split(" ");
			txtEditSeiKana.setText(parts[0]);
			txtEditMeiKana.setText(parts[1]);
		}
	}

	@Override
	public String getText() {
		return txtEditSeiKana.getText().toString().trim() + " " +
			   txtEditMeiKana.getText().toString().trim();
	}

	@Override
	public Boolean checkText() {
		if ((txtEditSeiKana.getText().toString().trim().length() > 0) &&
			(txtEditMeiKana.getText().toString().trim().length() > 0)) {
			// Both halves are checked as one joined string, and only after both have passed the
			// emptiness check.
			if (UtilString.isZenkakuKatakana(txtEditSeiKana.getText().toString().trim() + txtEditMeiKana.getText().toString().trim())) {
				return true;
			} else {
				showDialog("お名前(全角カナ)は全角カタカナで入力して下さい");
			}
		} else {
			showDialog("セイ・メイは必ず入力して下さい");
		}
		return false;
	}
}
