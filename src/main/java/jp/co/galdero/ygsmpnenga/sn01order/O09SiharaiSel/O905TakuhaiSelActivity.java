/*
 * Inflates layout o905_takuhai_sel with the parent activity's inflater and no root, so this screen
 * needs a parent activity.
 */
package jp.co.galdero.ygsmpnenga.sn01order.O09SiharaiSel;

import android.view.LayoutInflater;
import android.view.View;

import jp.co.galdero.ygsmpnenga.R;

public class O905TakuhaiSelActivity extends com.tellevex.amanosmpnengalib.sn01order.O09SiharaiSel.O905TakuhaiSelActivity {
	@Override
	public View getContentView() throws Exception {
		return LayoutInflater.from(getParent()).inflate(R.layout.o905_takuhai_sel,null);
	}
}
