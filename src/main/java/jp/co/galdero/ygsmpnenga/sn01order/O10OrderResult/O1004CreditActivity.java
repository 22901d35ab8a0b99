/*
 * Inflates layout o1004_credit with the parent activity's inflater and no root, so this screen
 * needs a parent activity.
 */
package jp.co.galdero.ygsmpnenga.sn01order.O10OrderResult;

import android.view.LayoutInflater;
import android.view.View;

import jp.co.galdero.ygsmpnenga.R;

public class O1004CreditActivity extends com.tellevex.amanosmpnengalib.sn01order.O10OrderResult.O1004CreditActivity {
	@Override
	public View getContentView() throws Exception {
		return LayoutInflater.from(getParent()).inflate(R.layout.o1004_credit,null);
	}
}
