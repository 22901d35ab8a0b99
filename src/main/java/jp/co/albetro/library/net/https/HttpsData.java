/*
 * Wraps HttpsAPI so each reply is parsed as a JSON envelope: the status, count, message and
 * server_date keys are copied into fields read through getters, and the data value is returned.
 * Each getRequestData call clears those fields first, so they describe only the latest reply, or
 * stay cleared if the request or parsing throws.
 */
package jp.co.albetro.library.net.https;

import jp.co.albetro.library.net.PostParameter;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpsData extends HttpsAPI {
	private String _status;
	private int _count;
	private String _message;
	private int _content_count;
	private String _server_date;

	public HttpsData(String host) {
		super(host);
		this._clear();
	}

	private void _clear() {
		_status = "";
		_count = 0;
		_message = "";
		_content_count = 0;
		_server_date = "";
	}

	public Object getRequestData(String apiPath, PostParameter params,
			int timeout) throws Exception {
		_clear();
		return this.getResData(super.request(apiPath, params, timeout));
	}

	public Object getRequestData(String apiPath, JSONObject post, int timeout)
			throws Exception {
		_clear();
		return this.getResData(super.request(apiPath, post, timeout));
	}

	public Object getRequestData(String apiPath, JSONObject post)
			throws Exception {
		return getRequestData(apiPath, post, TIME_OUT_DEFAULT);
	}

	public Object getRequestData(String apiPath, PostParameter params)
			throws Exception {
		return getRequestData(apiPath, params, TIME_OUT_DEFAULT);
	}

	public Object getRequestData(String apiPath) throws Exception {
		// The cast selects the multipart overload; a bare null would match both.
		return getRequestData(apiPath, (PostParameter) null);
	}

	/**
	 * A null or empty response returns null and leaves the fields untouched; otherwise the result
	 * is whatever data holds, or null when the key is absent.
	 */
	private Object getResData(String response) throws JSONException {
		Object result = null;

		if (response != null && response.length() > 0) {
			JSONObject json = new JSONObject(response);
			this.setReturn(json);

			if (json.has("data")) {
				result = json.get("data");
			}
		}

		return result;
	}

	protected void setReturn(JSONObject res) {
		if (res != null) {
			try {
				if (res.has("status")) {
					_status = res.getString("status");
				}
				if (res.has("count")) {
					// count is read as text and parsed, e.g. "3" gives 3; non-numeric text throws
					// NumberFormatException, which escapes because only JSONException is caught.
					_count = Integer.parseInt(res.getString("count"));
				}
				if (res.has("message")) {
					_message = res.getString("message");
				}
				if (res.has("server_date")) {
					_server_date = res.getString("server_date");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public String get_status() {
		return _status;
	}

	public int get_count() {
		return _count;
	}

	public String get_message() {
		return _message;
	}

	public int get_content_count() {
		return _content_count;
	}

	public String get_server_date() {
		return _server_date;
	}

}
