/*
 * Two-field editor used for the kojin name fields. The A field is registered with the base class
 * as txtEdit, and both fields share one title, one length limit and paired hint and text setters.
 */
package com.tellevex.amanosmpnengalib.sn01order.edituser;

import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.TextView;

import com.tellevex.amanosmpnengalib.R;

public class EditKojinTextView02Multi extends EditUserTextViewBase {
    private EditText txtEditA = (EditText)mView.findViewById(R.id.txtEditA);
    private EditText txtEditB;


    public EditKojinTextView02Multi(Context context) {
        super(context, null, R.layout.edit_kojin_view_02_multi_text);
        txtEdit = txtEditA;
        // txtEditB is looked up only after super(...) has inflated the layout.
        txtEditB = (EditText)mView.findViewById(R.id.txtEditB);
    }



    @Override
    public void setTitle(String title) {
        TextView txt = (TextView)mView.findViewById(R.id.txtKojinTitle);
        txt.setText(title + " を");
    }

    @Override
    public void    setLimit(int num) {
        InputFilter[] filters = { new InputFilter.LengthFilter(num) };
        // The same filter array is set on both fields, so each field is capped on its own, for
        // example at 100 chars each.
        txtEditA.setFilters(filters);
        txtEditB.setFilters(filters);
    }
    public void setText(String a, String b) {
        txtEditA.setText(a);
        txtEditB.setText(b);
    }
    public void setHint(String a, String b) {
        txtEditA.setHint(a);
        txtEditB.setHint(b);
    }
    public String getTextA() {
        // The result is trimmed of leading and trailing whitespace, and getTextB does the same.
        return txtEditA.getText().toString().trim();
    }
    public String getTextB() {
        return txtEditB.getText().toString().trim();
    }

}
