/*
 * Offers the hint question as a spinner filled from MasterDataManager's hint list; the selected
 * item's title serves as the editor's text.
 */
package com.tellevex.amanosmpnengalib.sn01order.edituser;

import android.content.Context;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.common.MasterDataManager;
import com.tellevex.amanosmpnengalib.lib.component.ItemSpinner;
import com.tellevex.amanosmpnengalib.lib.data.master.hint.HintData;
import com.tellevex.amanosmpnengalib.lib.data.spinner.SpinnerAdapter;

public class EditUserTextView03Hint extends EditUserTextViewBase {
    private ItemSpinner spnHint;

    public EditUserTextView03Hint(Context context) {
        super(context, null, R.layout.edit_user_view_03_hint);

        SpinnerAdapter adapter = new SpinnerAdapter(context);
        MasterDataManager masterMgr = MasterDataManager.getInstance();

        // Items are added in list order. setText matches text against item titles, and getText
        // returns the selected item's title rather than an ID.
        for(HintData data : masterMgr.hintDataList) {
            adapter.addItem(data.hintID, data.hintName);
        }

        spnHint = (ItemSpinner) mView.findViewById(R.id.spnHint);
        spnHint.setAdapter(adapter);
    }

    @Override
    public void setText(String text) {
        spnHint.setSelectionItemTitle(text);
    }

    @Override
    public String getText() {
        return spnHint.getSelectedItem().title;
    }
}
