/*
 * Specializes the library preview activity of the same name, supplying its content view from
 * layout o601_preview through the inherited getViewLayoutInflater.
 */
package jp.co.galdero.ygsmpnenga.sn01order.O06Preview;

import android.view.View;

import jp.co.galdero.ygsmpnenga.R;

/**
 * プレビュー画面
 */
public class O601PreviewActivity extends com.tellevex.amanosmpnengalib.sn01order.O06Preview.O601PreviewActivity {
	@Override
	public View getContentView() throws Exception {
		return getViewLayoutInflater(R.layout.o601_preview);
	}
}
