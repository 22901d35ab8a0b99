/*
 * Backs a spinner with SpinnerItem entries and shows each entry's title. The closed view and each
 * drop-down row are inflated fresh from their own layouts on every call, so the convertView passed
 * in is never reused.
 */
package com.tellevex.amanosmpnengalib.lib.data.spinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.tellevex.amanosmpnengalib.R;

/**
 * スピナーのアダプター
 *
 */
public class SpinnerAdapter extends ArrayAdapter<SpinnerItem>{

	private Context context = null;

	/**
	 * Wraps the id and title in a SpinnerItem and appends it to the adapter's list.
	 */
	public void addItem(int id , String title){

		super.add(new SpinnerItem(id, title));

	}
	public SpinnerAdapter(Context context)
	{
		// The platform layout given here is not used for display, because both view methods
		// override it with layouts of their own.
		super(context, android.R.layout.simple_spinner_item);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.enabled_text_view, null);
		view.setText(getItem(position).title);

	    return view;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
	    CheckedTextView view = (CheckedTextView) LayoutInflater.from(context).inflate(R.layout.spinner_drop_down_item, null);
	    view.setText(getItem(position).title);

	    return view;
	}


}
