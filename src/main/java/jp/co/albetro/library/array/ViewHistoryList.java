/*
 * Uses a BaseArrayList of ViewHistoryItem as a stack: addItem pushes at the end, getLastView peeks
 * at the last entry and removeLastView pops it.
 */
package jp.co.albetro.library.array;

import android.view.View;

public class ViewHistoryList extends BaseArrayList<ViewHistoryItem> {
	// 情報を追加します
	public void addItem(View view, String addActivityId, String prevActivityId) {
		ViewHistoryItem newItem = new ViewHistoryItem(view, addActivityId, prevActivityId);
		add(newItem);
	}
	// 有効のViewを参照します
	public ViewHistoryItem getLastView() {
		// On an empty list the index is -1, which throws IndexOutOfBoundsException, here and in
		// removeLastView.
		return get(size()-1);
	}
	// 無効のViewを廃棄します
	public void removeLastView() {
		int index = size()-1;
		remove(index);
	}
}
