/*
 * A list of InfoData rows, with helpers that build each kind of row. A label alone gets an empty
 * value, which InfoListItem shows as a section header. A label with a value becomes a text row. A
 * label with a Runnable or a view class becomes a clickable row.
 */
package jp.co.albetro.library.data.info;

import jp.co.albetro.library.array.BaseArrayList;
import jp.co.albetro.library.base.BaseActivity;

public class InfoDataList extends BaseArrayList<InfoData> {
	private static final long serialVersionUID = -6154671005524237584L;

	public InfoDataList() {
		super();
	}
	
	public void addItem(final String label) {
		add(new InfoData(label, ""));
	}
	
	public void addItem(final String label, final String value) {
		add(new InfoData(label, value));
	}
	
	public void addItem(final String label, final Runnable runnable) {
		add(new InfoData(label, runnable));
	}
	
	/**
	 * The Runnable keeps viewClass and activity. It calls activity.addView(viewClass, null, false)
	 * only when the row is clicked, not when the item is added.
	 */
	public void addItem(final String label, final Class<?> viewClass, final BaseActivity activity) {
		add(new InfoData(label, new Runnable() {
			@Override
			public void run() {
				activity.addView(viewClass, null, false);
			}
		}));
	
	}
}
