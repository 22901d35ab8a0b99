/*
 * Edits the hint answer in one EditText and adds no checkText override of its own.
 */
package com.tellevex.amanosmpnengalib.sn01order.edituser;

import android.content.Context;
import android.widget.EditText;

import com.tellevex.amanosmpnengalib.R;

public class EditUserTextView04Hintans extends EditUserTextViewBase {
    /**
     * Initialized after the super constructor inflates mView, then also assigned to the inherited
     * txtEdit.
     */
    private EditText txtEditHintAns = (EditText) mView.findViewById(R.id.txtEditHintAns);

    public EditUserTextView04Hintans(Context context) {
        super(context, null, R.layout.edit_user_view_04_hintans);

        txtEdit = txtEditHintAns;
    }

    @Override
    public void setText(String text) {
        txtEditHintAns.setText(text);
    }

    @Override
    public String getText() {
        return txtEditHintAns.getText().toString();
    }
}
