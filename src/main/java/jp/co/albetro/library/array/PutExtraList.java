/*
 * A BaseArrayList of PutExtraItem; addItem wraps a tag and value and appends it.
 */
package jp.co.albetro.library.array;

public class PutExtraList extends BaseArrayList<PutExtraItem> {
	// 情報を追加します
	public void addItem(String tag, Object data) {
		PutExtraItem newItem = new PutExtraItem(tag, data);
		add(newItem);
	}
}
