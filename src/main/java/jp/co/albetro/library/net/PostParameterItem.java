/*
 * Pairs a parameter key with a value of any type, both public.
 */
package jp.co.albetro.library.net;

/**
 * 送信パラメータの一件です（valueがFileならファイルとして送信されます）
 */
public class PostParameterItem {
	public String key;
	public Object value;

	public PostParameterItem(String key, Object value) {
		this.key = key;
		this.value = value;
	}
}
