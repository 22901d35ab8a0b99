/*
 * Postal-code editor with one box from its own layout. That box is registered as the base's
 * txtEdit, and setText and getText pass the string through unchanged.
 */
package com.tellevex.amanosmpnengalib.sn01order.edituser;

import android.content.Context;
import android.widget.EditText;

import com.tellevex.amanosmpnengalib.R;

/**
 * 白紙郵便番号
 */
public class EditSasidasiTextView01Yubin extends EditUserTextViewBase {

    /**
     * Field initializers run after the super constructor returns, so this lookup relies on mView
     * being ready by then.
     */
    private EditText txtEditYubin = mView.findViewById(R.id.txtEditYubin);

    public EditSasidasiTextView01Yubin(Context context ) {
        super(context, null, R.layout.edit_sasidasi_view_01_yubin );

        txtEdit = txtEditYubin;
    }

    @Override
    public void setText(String text) {
        txtEditYubin.setText( text );
    }

    @Override
    public String getText() {
        return txtEditYubin.getText().toString();
    }

}
