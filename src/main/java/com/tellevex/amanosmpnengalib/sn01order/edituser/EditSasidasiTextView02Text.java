/*
 * Single-box editor used for address, organisation and extra-name fields. It shows the title with
 * a suffix, can reveal two optional subtitle lines, and caps input length. Text is passed through
 * untrimmed.
 */
package com.tellevex.amanosmpnengalib.sn01order.edituser;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tellevex.amanosmpnengalib.R;

/**
 * 白紙共通
 */
public class EditSasidasiTextView02Text extends EditUserTextViewBase {

    private EditText txtEditText = mView.findViewById(R.id.txtEditText);

    public EditSasidasiTextView02Text(Context context ) {
        super(context, null, R.layout.edit_sasidasi_view_02_text );

        txtEdit = txtEditText;
    }

    /**
     * The title is shown with " を" appended, so a title of X is displayed as "X を".
     */
    @Override
    public void setTitle(String title) {

        ((TextView)mView.findViewById(R.id.txtSasidasiTitle)).setText( title + " を" );
    }

    public void setSubTitle( String text ){
        mView.findViewById(R.id.txtSasidasiSubTitle).setVisibility( View.VISIBLE );
        ((TextView)mView.findViewById(R.id.txtSasidasiSubTitle)).setText( text );
    }

    /**
     * The subtitle lines stay in the layout's default state until one of these setters makes them
     * visible.
     */
    public void setSubTitleBottom( String text ){
        mView.findViewById(R.id.txtSasidasiSubTitleBottom).setVisibility( View.VISIBLE );
        ((TextView)mView.findViewById(R.id.txtSasidasiSubTitleBottom)).setText( text );
    }

    @Override
    public void setLimit(int limit) {
        // 入力文字数を制限
        InputFilter [] filters ={
                new InputFilter.LengthFilter( limit )
        };
        // setFilters replaces any filters the box already has with this length cap alone; with
        // limit 100, typing stops at 100 characters.
        txtEditText.setFilters( filters );
    }

    @Override
    public void setText(String text) {
        txtEditText.setText( text );
    }

    @Override
    public String getText() {
        return txtEditText.getText().toString();
    }

}
