package com.tellevex.amanosmpnengalib.sn01order.O01DesignSel;

import android.view.View;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.lib.base.SNBaseActivity;

/**
 * A static screen that only inflates the icon explanation layout; the design selection screen
 * opens it from its title icon button.
 */
public class O102_02AboutIconActivity extends SNBaseActivity {

	@Override
	public View getContentView() throws Exception {

		return this.getViewLayoutInflater(R.layout.o10202_about_icon);
	}

}
