/*
 * Base for list items, with an empty clear hook and a clone that copies field values only.
 */
package jp.co.albetro.library.array;

/**
 * BaseArrayListに格納するデータの基底クラスです
 */
public class BaseArrayListData implements Cloneable {
	// 要素をクリアします（BaseArrayList.clearから呼ばれます）
	public void clear() {
	}
	// 複製します（フィールドは浅いコピー）
	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// The class implements Cloneable, so this catch is not reached in practice.
			throw new InternalError(e);
		}
	}
}
