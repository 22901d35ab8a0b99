/*
 * One history entry: the view shown before a screen was stacked on it, plus the stacked and
 * previous activity IDs, all public and settable after construction.
 */
package jp.co.albetro.library.array;

import android.view.View;

/**
 * BaseActivityGroupの画面履歴の一件です
 */
public class ViewHistoryItem {
	/** 重ねる前に表示していたView */
	public View view;
	/** 重ねた画面のActivity ID（戻る時に破棄されます） */
	public String addActivityId;
	/** 重ねる前の画面のActivity ID（戻る時に復帰します） */
	public String prevActivityId;

	public ViewHistoryItem(View view, String addActivityId, String prevActivityId) {
		this.view = view;
		this.addActivityId = addActivityId;
		this.prevActivityId = prevActivityId;
	}
}
