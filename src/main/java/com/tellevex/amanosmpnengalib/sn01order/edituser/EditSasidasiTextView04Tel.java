/*
 * Phone editor spread over three boxes. setText splits a hyphenated string across them, getText
 * joins them back with hyphens, and checkText accepts the input only when all three boxes are
 * filled or all three are empty.
 */
package com.tellevex.amanosmpnengalib.sn01order.edituser;

import android.content.Context;
import android.widget.EditText;

import com.tellevex.amanosmpnengalib.R;

/**
 * 電話番号
 */
public class EditSasidasiTextView04Tel extends EditUserTextViewBase {

    private EditText txtEditTel1 = mView.findViewById(R.id.txtEditTel1);
    private EditText txtEditTel2;
    private EditText txtEditTel3;

    public EditSasidasiTextView04Tel(Context context ) {
        super(context, null, R.layout.edit_sasidasi_view_04_tel );

        txtEdit = txtEditTel1;
        txtEditTel2 = mView.findViewById(R.id.txtEditTel2);
        txtEditTel3 = mView.findViewById(R.id.txtEditTel3);
    }

    /**
     * A null or empty input leaves all three boxes exactly as they were.
     */
    @Override
    public void setText(String text) {

        // パース
        if( text != null && text.length() > 0 ){

            // Reads the "A-B-C" form that getText builds, e.g. "03-1234-5678" gives "03",
            // "1234", "5678". A missing part leaves its box empty.
            String[] parts = text.split("-");

            txtEditTel1.setText( parts[0] );
            txtEditTel2.setText( parts.length > 1 ? parts[1] : "" );
            txtEditTel3.setText( parts.length > 2 ? parts[2] : "" );
        }
    }

    @Override
    public String getText() {

        // Only the first box decides the result: "03", "", "" gives "03--", while an empty first
        // box gives "" whatever the other two hold.
        if( txtEditTel1.getText().toString().length() > 0 ){

            return txtEditTel1.getText().toString() + "-"
                    + txtEditTel2.getText().toString() + "-"
                    + txtEditTel3.getText().toString();
        }

        return "";
    }

    /**
     * テキストチェックする
     * @return エラーあり：false　エラーなし：true
     */
    public Boolean checkText(){

        // テキストのチェック
        if( (txtEditTel1.getText().toString().length() > 0 && txtEditTel2.getText().toString().length() > 0 && txtEditTel3.getText().toString().length() > 0)
                || (txtEditTel1.getText().toString().length() == 0 && txtEditTel2.getText().toString().length() == 0 && txtEditTel3.getText().toString().length() == 0) ){
            // An all-empty entry passes too, and getText then returns "".
            return true;
        }

        // Boxes are checked in order, and only the first empty one is reported.
        if( txtEditTel1.getText().toString().length() == 0 ){
            showDialog( "電話番号1を入力して下さい。" );
            return false;
        }
        if( txtEditTel2.getText().toString().length() == 0 ){
            showDialog( "電話番号2を入力して下さい。" );
            return false;
        }
        if( txtEditTel3.getText().toString().length() == 0 ){
            showDialog( "電話番号3を入力して下さい。" );
            return false;
        }

        return true;
    }

}
