/*
 * Single-EditText editor for the kojin text fields. It registers its field with the base class as
 * txtEdit and overrides how the title, length limit and text are set and read.
 */
package com.tellevex.amanosmpnengalib.sn01order.edituser;

import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.TextView;

import com.tellevex.amanosmpnengalib.R;

public class EditKojinTextView01Text extends EditUserTextViewBase {
    /**
     * Field initializers run after the super constructor returns, so mView is already inflated
     * when this lookup runs.
     */
    private EditText txtEditText = (EditText)mView.findViewById(R.id.txtEditText);


    public EditKojinTextView01Text(Context context) {
        super(context, null, R.layout.edit_kojin_view_01_text);
        txtEdit = txtEditText;
    }


    @Override
    public void setTitle(String title) {
        TextView txt = (TextView)mView.findViewById(R.id.txtKojinTitle);
        txt.setText(title + " を");
    }

    @Override
    public void    setLimit(int num) {
        // A new one-filter array replaces any existing filters; with 10, typing or pasting stops
        // at 10 chars.
        InputFilter[] filters = { new InputFilter.LengthFilter(num) };
        txtEditText.setFilters(filters);
    }
    @Override
    public void setText(String text) {
        txtEditText.setText(text);
    }
    @Override
    public String getText() {
        return txtEditText.getText().toString();
    }
}
