/*
 * Two-box editor for names. Boxes A and B share one title and one length cap, and each gets its
 * own hint and starting text. Each getter returns its box trimmed, and box A is registered as the
 * base's txtEdit.
 */
package com.tellevex.amanosmpnengalib.sn01order.edituser;

import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.TextView;

import com.tellevex.amanosmpnengalib.R;

/**
 * 一般マルチ
 */
public class EditSasidasiTextView03Multi extends EditUserTextViewBase {

    private EditText txtEditA = mView.findViewById(R.id.txtEditA);
    private EditText txtEditB;

    public EditSasidasiTextView03Multi(Context context ) {
        super(context, null, R.layout.edit_sasidasi_view_03_multi_text );
        txtEdit = txtEditA;
        // Box B is looked up in the constructor, after super has run.
        txtEditB = mView.findViewById(R.id.txtEditB);
    }

    @Override
    public void setTitle(String title) {
        ((TextView)mView.findViewById(R.id.txtSasidasiTitle)).setText( title + " を" );
    }

    @Override
    public void setLimit(int limit) {
        // 入力文字数を制限
        InputFilter [] filters ={
                new InputFilter.LengthFilter( limit )
        };
        // Both boxes share the same filter array, but each box is capped on its own, so limit 10
        // allows 10 characters in A and another 10 in B.
        txtEditA.setFilters( filters );
        txtEditB.setFilters( filters );
    }

    /**
     * テキスト設定
     * @param textA
     * @param textB
     */
    public void setText(String textA, String textB) {
        txtEditA.setText( textA );
        txtEditB.setText( textB );
    }

    /**
     * ヒント設定
     * @param hintA
     * @param hintB
     */
    public void setHint( String hintA, String hintB ){
        txtEditA.setHint( hintA );
        txtEditB.setHint( hintB );
    }

    /**
     * テキスト取得(A)
     */
    public String getTextA() {
        // Surrounding spaces are removed, so a box holding "  x " returns "x".
        return txtEditA.getText().toString().trim();
    }

    /**
     * テキスト取得(B)
     */
    public String getTextB() {
        return txtEditB.getText().toString().trim();
    }

}
