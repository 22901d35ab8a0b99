/*
 * Wraps one text field whose string setText and getText pass through untrimmed; with no checkText
 * override, the base accepts any value, empty included.
 */
package com.tellevex.amanosmpnengalib.sn01order.edituser;

import android.content.Context;
import android.widget.EditText;

import com.tellevex.amanosmpnengalib.R;

public class EditUserTextView11Coupon extends EditUserTextViewBase {

	private EditText txtEditCouponCD = (EditText) mView.findViewById(R.id.txtEditCouponCD);

	public EditUserTextView11Coupon(Context context) {
		super(context, null, R.layout.edit_user_view_11_coupon);

		// Registers the field with the base so that setFotcus can focus it.
		txtEdit = txtEditCouponCD;
	}

	@Override
	public void setText(String text) {
		txtEditCouponCD.setText(text);
	}

	@Override
	public String getText() {
		return txtEditCouponCD.getText().toString();
	}
}
