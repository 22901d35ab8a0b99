/*
 * Inflates a section header, colours its label with Consts.MAIN_COLOR and shows the string
 * resource named by the unnamespaced "text" attribute, or an empty string when that attribute is
 * missing.
 */
package com.tellevex.amanosmpnengalib.lib.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.lib.Consts;

import jp.co.albetro.library.base.BaseView;

public class TextItemHead extends BaseView {
    public TextItemHead(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.item_head);

        TextView textView;
        textView = (TextView)mView.findViewById(R.id.lblItemHeader);
        textView.setTextColor(Consts.MAIN_COLOR);

        int textResId = attrs.getAttributeResourceValue(null, "text", -1);
        String text = "";
        if(textResId != -1) {
            text = context.getString(textResId);
        }
        textView = (TextView)mView.findViewById(R.id.txtItemHeader);
        textView.setText(text);

        addView(mView);
    }
}
