/*
 * Inflates the subtitle layout and shows the string resource named by the unnamespaced "title"
 * attribute, or an empty string without one; setSubTitleText can replace it later.
 */
package com.tellevex.amanosmpnengalib.lib.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tellevex.amanosmpnengalib.R;

import jp.co.albetro.library.base.BaseView;

public class SubTitleView extends BaseView {
    private TextView txtSubTitle;

    public SubTitleView(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.title_sub_view);

        // サブタイトル
        int titleResId = attrs.getAttributeResourceValue(null, "title", -1);
        String subTitle = "";
        // -1 is the default returned when the attribute is missing, which leaves the subtitle
        // empty.
        if(titleResId != -1) {
            subTitle = context.getString(titleResId);
        }

        txtSubTitle = (TextView)mView.findViewById(R.id.txtSubTitle);
        setSubTitleText(subTitle);

        addView(mView);
    }

    public void setSubTitleText(String title) {
        txtSubTitle.setText(title);
    }
}
