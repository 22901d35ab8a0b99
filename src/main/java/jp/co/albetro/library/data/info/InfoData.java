/*
 * One row holding a label with either a value or an action.
 */
package jp.co.albetro.library.data.info;

/**
 * 情報リストの一行です
 */
public class InfoData {
	public String label;
	public String value;
	public Runnable runnable;

	public InfoData(String label, String value) {
		this.label = label;
		this.value = value;
	}

	public InfoData(String label, Runnable runnable) {
		this.label = label;
		// Action rows get an empty value rather than null; value rows leave runnable null.
		this.value = "";
		this.runnable = runnable;
	}
}
