/*
 * A spinner entry made of a numeric id and the title the spinner shows.
 */
package com.tellevex.amanosmpnengalib.lib.data.spinner;

public class SpinnerItem{

	public int id;
	public String title;

	public SpinnerItem(int id , String title){
		this.id = id;
		this.title = title;
	}

}
