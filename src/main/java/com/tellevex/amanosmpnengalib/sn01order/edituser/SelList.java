/*
 * Keeps selectable entries in insertion order and looks them up by id or text; each lookup takes
 * the first match and gives -1 or null when nothing matches.
 */
package com.tellevex.amanosmpnengalib.sn01order.edituser;

import java.util.ArrayList;

public class SelList extends ArrayList<SelItem> {
	private static final long serialVersionUID = -609720084191912365L;

	public void addItem(int id, String text) {
		// Entries added without a limit get 0.
		add(new SelItem(id, text, 0));
	}

	public void addItem(int id, String text, int limit) {
		add(new SelItem(id, text, limit));
	}

	public int indexOfId(int id) {
		for (int i = 0; i < this.size(); i++) {
			if (id == this.get(i).id) {
				return i;
			}
		}
		return -1;
	}

	public int indexOfText(String text) {
		for (int i = 0; i < this.size(); i++) {
			if (text.equals(this.get(i).text)) {
				return i;
			}
		}
		return -1;
	}

	public CharSequence[] getCharList() {
		CharSequence[] list = new CharSequence[this.size()];
		for (int i = 0; i < this.size(); i++) {
			list[i] = this.get(i).text;
		}
		return list;
	}

	public SelItem getItemFromId(int id) {
		try {
			// A miss yields index -1, get throws, and the catch turns that into null.
			return this.get(indexOfId(id));
		} catch (Exception e) {
			return null;
		}
	}

	public SelItem getItemFromText(String text) {
		try {
			// A null text also ends here as null, because the equals call in indexOfText throws
			// first.
			return this.get(indexOfText(text));
		} catch (Exception e) {
			return null;
		}
	}
}
