/*
 * Pairs a key with a value of any type; both fields stay public and changeable.
 */
package jp.co.albetro.library.array;

/**
 * 次の画面へ渡す値（BaseIntentでputExtraされます）
 */
public class PutExtraItem {
	/** putExtraのキー */
	public String key;
	/** 渡す値 */
	public Object value;

	public PutExtraItem(String key, Object value) {
		this.key = key;
		this.value = value;
	}
}
