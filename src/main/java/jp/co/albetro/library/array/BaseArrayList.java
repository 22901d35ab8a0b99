/*
 * An ArrayList whose clear() first calls clear() on every BaseArrayListData element, ignoring any
 * exception, then empties itself; isNull() reports whether the list is empty.
 */
package jp.co.albetro.library.array;

import java.util.ArrayList;

public class BaseArrayList<T> extends ArrayList<T> {
	public BaseArrayList() {
		// 初期化します
		clear();
	}
	// 要素あるかチェックします
	public Boolean isNull() {
		if (size() == 0) {
			return true;
		}
		else {
			return false;
		}
	}
	// 全要素クリアします
	@Override
	public void clear() {
		try {
			for (T mData:this) {
				if (mData instanceof BaseArrayListData) {
					((BaseArrayListData)mData).clear();
				}
			}
		} catch (Exception e) {
		}
		super.clear();
	}
}
