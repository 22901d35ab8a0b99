/*
 * Single-field editor for kyounen that registers its EditText as the base class's txtEdit and
 * overrides only text access.
 */
package com.tellevex.amanosmpnengalib.sn01order.edituser;

import android.content.Context;
import android.widget.EditText;

import com.tellevex.amanosmpnengalib.R;

public class EditKojinTextView03Year extends EditUserTextViewBase {
    private EditText txtEditKyounen = (EditText)mView.findViewById(R.id.txtEditKyounen);


    public EditKojinTextView03Year(Context context) {
        super(context, null, R.layout.edit_kojin_view_03_year);
        txtEdit = txtEditKyounen;
    }


    @Override
    public void setText(String kyounen) {
        txtEditKyounen.setText(kyounen);
    }
    @Override
    public String getText() {
        // Returns the text untrimmed, unlike the name editor's parts.
        return txtEditKyounen.getText().toString();
    }
}
