/*
 * Offers a spinner filled from the master ken list instead of a text field; the edited value is
 * the selected entry's title, so setText selects by title and getText returns that title.
 */
package com.tellevex.amanosmpnengalib.sn01order.edituser;

import android.content.Context;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.common.MasterDataManager;
import com.tellevex.amanosmpnengalib.lib.component.ItemSpinner;
import com.tellevex.amanosmpnengalib.lib.data.master.ken.KenData;
import com.tellevex.amanosmpnengalib.lib.data.spinner.SpinnerAdapter;

public class EditUserTextView07Ken extends EditUserTextViewBase {

	private ItemSpinner spnKen;

	public EditUserTextView07Ken(Context context) {
		super(context, null, R.layout.edit_user_view_07_ken);

		SpinnerAdapter adapter = new SpinnerAdapter(context);
		for (KenData data : MasterDataManager.getInstance().kenDataList) {
			adapter.addItem(data.kenCD, data.kenName);
		}

		// txtEdit stays null in this class, so the base setFotcus does nothing for this view.
		spnKen = (ItemSpinner) mView.findViewById(R.id.spnKen);
		spnKen.setAdapter(adapter);
	}

	@Override
	public void setText(String text) {
		spnKen.setSelectionItemTitle(text);
	}

	@Override
	public String getText() {
		return spnKen.getSelectedItem().title;
	}
}
