/*
 * Edits an email address in an EditText that drops unlisted characters as they are typed, and
 * validates the whole address on demand. checkText rejects empty and full-width input, then splits
 * at '@' and runs a pattern and several domain checks. Any failure or exception in that block ends
 * in one format-error dialog.
 */
package com.tellevex.amanosmpnengalib.sn01order.edituser;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import com.tellevex.amanosmpnengalib.R;

import jp.co.albetro.library.util.UtilString;

public class EditUserTextView01Mail extends EditUserTextViewBase {
    /**
     * Field initializers run after the super constructor returns, so mView is already inflated
     * here.
     */
    private EditText txtEditMail = (EditText) mView.findViewById(R.id.txtEditMail);

    public EditUserTextView01Mail(Context context) {
        super(context, null, R.layout.edit_user_view_01_mail);

        txtEdit = txtEditMail;

        txtEditMail.setFilters(new InputFilter[]{new InputFilter()
        {
            @Override
            public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend) {
                // An insertion is kept only when every character is in the class; otherwise the
                // whole insertion is dropped, so pasting "a+b" inserts nothing.
                if(src.toString().matches("^[0-9a-zA-Z@¥.¥_¥¥-]+$")){
                    return src;
                }else{
                    return "";
                }
            }
        }
        });
    }

    @Override
    public void setText(String text) {
        txtEditMail.setText(text);
    }

    @Override
    public String getText() {
        return txtEditMail.getText().toString();
    }

    @Override
    public Boolean checkText() {
        String text = getText();
        if (TextUtils.isEmpty(text)) {
            showDialog("メールアドレスを入力してください");
            return false;
        }

        // 全角チェック
        if (UtilString.includeZenkaku(text)) {
            showDialog("メールアドレスは半角英数字のみで入力してください");
            return false;
        }

        boolean isCheck = true;

        try {
            // An address without '@' makes mailSplit[1] throw, and the catch turns that into a
            // format error, as for "abc".
            String mailSplit[] = text.split("@");
            String localPart = mailSplit[0];
            String domain = mailSplit[1];

            // When either listed domain appears after the first character, the local part is
            // quoted so the pattern's quoted branch accepts it: a local part of a..b is checked as
            // "a..b".
            if ((text.indexOf("docomo.ne.jp") > 0) || (text.indexOf("ezweb.ne.jp") > 0)) {
                text = '"' + localPart + '"' + "@" + domain;
            }

            if (!text
                    .matches("^(?:[a-zA-Z0-9_!#\\$\\%&'*+/=?\\^`{}~|\\-]+(?:\\.[a-zA-Z0-9_!#\\$\\%&'*+/=?\\^`{}~|\\-]+)*|\"(?:\\\\[^\\r\\n]|[^\\\\\"])*\")\\@(?:[a-zA-Z0-9_!#\\$\\%&'*+/=?\\^`{}~|\\-]+(?:\\.[a-zA-Z0-9_!#\\$\\%&'*+/=?\\^`{}~|\\-]+)*|\\[(?:\\\\\\S|[\\x21-\\x5a\\x5e-\\x7e])*\\])"))
                return isCheck = false;

            if (localPart.substring(localPart.length() - 1).equals('.')) {
                return isCheck = false;
            }

            if (domain.substring(domain.length() - 1).equals('.')) {
                return isCheck = false;
            }

            // A domain like "example..com" or "localhost" fails one of these two checks.
            if (domain.indexOf("..") >= 0) {
                return isCheck = false;
            }

            if (domain.indexOf(".") < 0) {
                return isCheck = false;
            }

            String domainNoDot = UtilString.replaceAll(domain, ".", "");

            try {
                Integer.parseInt(domainNoDot); //ドットを抜いた部分が数値だったらエラー
                return isCheck = false;
            } catch (NumberFormatException e) {
            }

        } catch(Exception e) {
            isCheck = false;
        } finally {
            // Every failing branch above sets isCheck to false before returning, so this block
            // shows the dialog.
            if(!isCheck) showDialog("メールアドレスの形式が正しくありません");
        }

        if(isCheck) return true;
        else return false;
    }
}
