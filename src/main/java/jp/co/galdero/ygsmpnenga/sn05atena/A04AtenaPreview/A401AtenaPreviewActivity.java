/*
 * Subclass of the library A401AtenaPreviewActivity whose only change is the content view, inflated
 * from the a401_atena_preview layout.
 */
package jp.co.galdero.ygsmpnenga.sn05atena.A04AtenaPreview;

import android.view.View;

import jp.co.galdero.ygsmpnenga.R;

public class A401AtenaPreviewActivity extends com.tellevex.amanosmpnengalib.sn05atena.A04AtenaPreview.A401AtenaPreviewActivity{
	@Override
	public View getContentView() throws Exception {
		return getViewLayoutInflater(R.layout.a401_atena_preview);
	}
}
