/*
 * Edits a password in one EditText and accepts it only when its length is within a fixed range.
 */
package com.tellevex.amanosmpnengalib.sn01order.edituser;

import android.content.Context;
import android.widget.EditText;

import com.tellevex.amanosmpnengalib.R;

public class EditUserTextView02Password extends EditUserTextViewBase {
    private EditText txtEditPassword = (EditText) mView.findViewById(R.id.txtEditPassword);

    public EditUserTextView02Password(Context context) {
        super(context, null, R.layout.edit_user_view_02_password);

        txtEdit = txtEditPassword;
    }

    @Override
    public void setText(String text) {
        txtEditPassword.setText(text);
    }

    @Override
    public String getText() {
        return txtEditPassword.getText().toString();
    }

    @Override
    public Boolean checkText() {
        // Both bounds are inclusive: 5 characters fail, 6 and 20 pass, and 21 fail.
        if(getText().length() < 6 || getText().length() > 20) {
            showDialog("パスワードは６～２０文字で入力してください。");
            return false;
        }

        return true;
    }
}
