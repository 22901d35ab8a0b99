/*
 * Specializes the library login activity of the same name, supplying its content view from layout
 * o801_login through inherited getViewLayoutInflater.
 */
package jp.co.galdero.ygsmpnenga.sn01order.O08Login;

import android.view.View;

import jp.co.galdero.ygsmpnenga.R;

/**
 * ログイン画面
 */
public class O801LoginActivity extends com.tellevex.amanosmpnengalib.sn01order.O08Login.O801LoginActivity {
	@Override
	public View getContentView() throws Exception {
		return getViewLayoutInflater(R.layout.o801_login);
	}
}
