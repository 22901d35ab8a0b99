/*
 * A row view for one InfoData. The constructor picks a layout and fills it based on which fields
 * of the data are set. The static OnItemClickListener must be set on the list view so that a click
 * reaches onClick, which runs the row's Runnable.
 */
package jp.co.albetro.library.data.info;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import jp.co.albetro.library.R;
import jp.co.albetro.library.base.BaseView;

public class InfoListItem extends BaseView {
	private Runnable _runnable;
	
	/**
	 * This one listener is shared by all rows. It acts only when the clicked view is an
	 * InfoListItem, and rows without a Runnable do nothing on click.
	 */
	public static AdapterView.OnItemClickListener OnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> listView, View view, int position,
				long id) {
			if(view instanceof InfoListItem) {
				((InfoListItem) view).onClick();
			}
		}
		
	};
	
	public void onClick() {
		if(_runnable != null) {
			_runnable.run();
		}
	};
	
	/**
	 * label and value must not be null, because length() is called on both.
	 */
	public InfoListItem(Context context, InfoData infoData) {
		super(context, null);
		
		// A non-empty value selects the label-plus-value text layout.
		if(infoData.value.length() > 0) {
			setLayout(R.layout.list_content_text, this);
			((TextView)mView.findViewById(R.id.txtLabel)).setText(infoData.label);
			((TextView)mView.findViewById(R.id.txtValue)).setText(infoData.value);
		}
		
		// A non-null Runnable selects the plain clickable layout and keeps the Runnable for
		// onClick.
		if(infoData.runnable != null) {
			setLayout(R.layout.list_content, this);
			_runnable = infoData.runnable;
			((TextView)mView.findViewById(R.id.txtLabel)).setText(infoData.label);
		}
		
		// A row with only a label, such as one from addItem(label), gets the section layout.
		if(infoData.label.length() > 0 && infoData.value.length() == 0 && infoData.runnable == null) {
			setLayout(R.layout.list_content_section, this);
			((TextView)mView.findViewById(R.id.txtLabel)).setText(infoData.label);
		}
		
		addView(mView);
	}
}
