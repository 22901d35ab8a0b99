/*
 * Mail editor with one pass-through box. checkText rejects any text that UtilString.includeZenkaku
 * flags as full-width, showing a dialog and returning false.
 */
package com.tellevex.amanosmpnengalib.sn01order.edituser;

import android.content.Context;
import android.widget.EditText;

import com.tellevex.amanosmpnengalib.R;

import jp.co.albetro.library.util.UtilString;

/**
 * メール
 */
public class EditSasidasiTextView05Mail extends EditUserTextViewBase {

    private EditText txtEditMail = mView.findViewById(R.id.txtEditMail);

    public EditSasidasiTextView05Mail(Context context ) {
        super(context, null, R.layout.edit_sasidasi_view_05_mail );

        txtEdit = txtEditMail;
    }

    @Override
    public void setText(String text) {
        txtEditMail.setText( text );
    }

    @Override
    public String getText() {
        return txtEditMail.getText().toString();
    }

    /**
     * A false result keeps the activity from committing, so the user stays on this screen to fix
     * the address.
     */
    public Boolean checkText() {

        // 全角文字が含まれていたらエラー
        if( UtilString.includeZenkaku( getText() ) ){
            showDialog( "半角英数字のみで入力してください" );
            return false;
        }

        return true;
    }
}
