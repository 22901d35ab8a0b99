/*
 * Edits a name in two EditTexts and joins the two trimmed values with a single space to form the
 * editor's text.
 */
package com.tellevex.amanosmpnengalib.sn01order.edituser;

import android.content.Context;
import android.widget.EditText;

import com.tellevex.amanosmpnengalib.R;

public class EditUserTextView051Name extends EditUserTextViewBase {
    private EditText txtEditSei = (EditText) mView.findViewById(R.id.txtEditSei);
    private EditText txtEditMei;

    public EditUserTextView051Name(Context context) {
        super(context, null, R.layout.edit_user_view_05_1_name);

        txtEdit = txtEditSei;

        txtEditMei = (EditText) mView.findViewById(R.id.txtEditMei);
    }

    @Override
    public void setText(String text) {
        // A null or empty value leaves both fields as they are.
        if(text == null || text.length() <= 0) return;

        // "A B" fills A and B, and "A" leaves the second field empty. "A  B" with two spaces also
        // leaves it empty, because the second split part is "".
        String[] textSplit = text.split(" ");
        txtEditSei.setText(textSplit[0]);
        txtEditMei.setText(textSplit.length > 1 ? textSplit[1] : "");
    }

    @Override
    public String getText() {
        return txtEditSei.getText().toString().trim() + " " + txtEditMei.getText().toString().trim();
    }

    @Override
    public Boolean checkText() {
        // Both parts must be non-blank after trimming; with both empty, getText would return a
        // lone space.
        if (txtEditSei.getText().toString().trim().length() <= 0 ||
                txtEditMei.getText().toString().trim().length() <= 0) {
            showDialog("姓・名は必ず入力して下さい");
            return false;
        }

        return true;
    }
}
