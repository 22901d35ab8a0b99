package com.tellevex.amanosmpnengalib.sn01order.edituser;

/**
 * A plain holder for one selectable entry: an id, its display text and a limit value.
 */
public class SelItem {
	public int		id;
	public String	text;
	public int		limit;

	public SelItem(int id, String text, int limit) {
		this.id		= id;
		this.text 	= text;
		this.limit	= limit;
	}
}
