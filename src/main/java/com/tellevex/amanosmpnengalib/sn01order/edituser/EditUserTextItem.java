/*
 * Shows a stored value on a button-styled row and forwards taps to the hosting context. The
 * constructor inflates edit_text_item and applies the hint and isPassword XML attributes. It also
 * wires the click to EditUserTextItemListener when the context implements it. The two-argument
 * setText keeps both parts, so a tap can pass them along with the shown text.
 */
package com.tellevex.amanosmpnengalib.sn01order.edituser;

import android.content.Context;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.tellevex.amanosmpnengalib.R;

import jp.co.albetro.library.base.BaseView;

public class EditUserTextItem extends BaseView {
    private Button _txtBtnEdit = null;

    public int index = 0;

    /**
     * Set only by the two-argument setText; the one-argument setText leaves them as they were.
     */
    private String textA = "";
    private String textB = "";

    public EditUserTextItem(final Context context, final AttributeSet attrs) {
        super(context, attrs, R.layout.edit_text_item);

        _txtBtnEdit = (Button) mView.findViewById(R.id.txtBtnEdit);

        _txtBtnEdit.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A context that doesn't implement the listener gets no callback. The row's view
                // ID lets one listener tell rows apart.
                if (mContext instanceof EditUserTextItemListener) {
                    EditUserTextItemListener listener = (EditUserTextItemListener) mContext;
                    listener.onClick_txtEditItem(EditUserTextItem.this.getId(), EditUserTextItem.this._txtBtnEdit.getText().toString(), EditUserTextItem.this.textA, EditUserTextItem.this.textB);
                }
            }
        });

        if(attrs != null) {
            int resourceId = -1;

            try {
                // The hint is read with no namespace. A literal string is not a resource
                // reference, so -1 comes back and the raw attribute value is used below.
                resourceId = attrs.getAttributeResourceValue(null, "hint", -1);
            } catch(Exception e) {}

            String hint = resourceId != -1 ? context.getString(resourceId) : attrs.getAttributeValue(null, "hint");

            _txtBtnEdit.setHint(hint);
            // isPassword masks the shown value with a password transformation.
            if(attrs.getAttributeBooleanValue(null, "isPassword", false)) {
                _txtBtnEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                _txtBtnEdit.setTransformationMethod(new PasswordTransformationMethod());
                _txtBtnEdit.invalidate();
            }
        }

        addView(mView);
    }

    public void setText(String text) {
        _txtBtnEdit.setText(text);
    }

    public void setText(String textA, String textB) {
        this.textA = textA;
        this.textB = textB;
        // When both parts are empty, the text is cleared so the hint shows; otherwise ("A", "B")
        // is shown as "A B".
        if(textA.isEmpty() && textB.isEmpty()) {
            _txtBtnEdit.setText("");
        } else {
            _txtBtnEdit.setText(textA + " " + textB);
        }
    }

    public String getText() {
        return _txtBtnEdit.getText().toString();
    }

    public String getTextA() {
        return textA;
    }

    public String getTextB() {
        return textB;
    }
}
