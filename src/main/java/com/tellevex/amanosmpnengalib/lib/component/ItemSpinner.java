/*
 * Lets callers read the selection as a SpinnerItem and select an entry by its id or its title.
 */
package com.tellevex.amanosmpnengalib.lib.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

import com.tellevex.amanosmpnengalib.lib.data.spinner.SpinnerItem;

/**
 * SpinnerItemを要素に持つスピナーを扱いやすくするためのクラスです。
 */
public class ItemSpinner extends Spinner {
	
	//--------------------------------------------------
	// constructor
	//--------------------------------------------------
	public ItemSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	//--------------------------------------------------
	// getter, setter
	//--------------------------------------------------	
	@Override
	public SpinnerItem getSelectedItem() {
		// Throws ClassCastException if the adapter holds anything other than a SpinnerItem, and
		// returns null when nothing is selected.
		return (SpinnerItem)super.getSelectedItem();
	}
	
	@Override
	public void setEnabled(boolean isEnable)
	{
		super.setEnabled(isEnable);
		try
		{
			// getSelectedView() is null when no item is selected, and the resulting exception is
			// ignored, so only the spinner itself changes state.
			getSelectedView().setEnabled(isEnable);
		}
		catch (Exception e){}
	}

	
	//--------------------------------------------------
	// 選択処理
	//--------------------------------------------------
	/**
	 * IDを元に選択します。
	 * 
	 * @param id		選択するID
	 */
	public void setSelectionItemId(int id) {
		// Selects the first item with a matching id and leaves the selection unchanged if none
		// matches. getAdapter() must be non-null.
		for (int i = 0; i < getAdapter().getCount(); i++) {
			if (((SpinnerItem)getItemAtPosition(i)).id == id) {
				super.setSelection(i);
				break;
			}
		}
	}

	/**
	 * タイトルを元に選択します。
	 * 
	 * @param title		選択するタイトル
	 */
	public void setSelectionItemTitle(String title) {
		for (int i = 0; i < getAdapter().getCount(); i++) {
			// Compares each item's title with equals, so an item whose title is null throws, while
			// a null argument simply matches nothing.
			if (((SpinnerItem)getItemAtPosition(i)).title.equals(title)) {
				super.setSelection(i);
				break;
			}
		}
	}
}
