/*
 * Runs HttpAPI requests and reads each response as a JSON object. It first copies the top-level
 * status, count, message and server_date into fields that the getters read. It then returns the
 * "data" value if there is one, otherwise the whole object, or null for an empty response. The
 * fields are cleared before each request, so they hold only the latest call's values.
 */
package jp.co.albetro.library.net.http;

import jp.co.albetro.library.net.PostParameter;
import jp.co.albetro.library.net.PostParameterJson;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpData extends HttpAPI {
	
	private String _status;
	private int _count;
	private String _message;
	private int _content_count;
	private String _server_date;
	
	/**
	 * _clear
	 */
	private void _clear(){
		// These are the values the getters return until a response sets them. _content_count is
		// set nowhere else.
		_status = "";
		_count = 0;
		_message = "";
		_content_count = 0;
		_server_date = "";
	}
	public HttpData(String host) {
		super(host);
		_clear();
	}
	/**
	 * オーバライドメソッド
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public Object getRequestData(String url, PostParameter params) throws Exception{
		// Uses HttpAPI.TIME_OUT_DEFAULT as it stands at call time.
		return getRequestData(url, params, HttpAPI.TIME_OUT_DEFAULT);
	}
	
	public Object getRequestData(String url, PostParameter params, int timeout) throws Exception {
		//クリア
		_clear();
		return getResData(super.request(url, params, timeout));
	}
	
	public Object getRequestData(String url, PostParameterJson params) throws Exception{
		return getRequestData(url, params, HttpAPI.TIME_OUT_DEFAULT);
	}
	
	public Object getRequestData(String url, PostParameterJson params, int timeout) throws Exception {
		//クリア
		_clear();
		return getResData(super.request(url, params, timeout));
	}
	
	public Object getRequestData(String url) throws Exception {
		// The cast picks the multipart overload. A bare null would match both the PostParameter
		// and PostParameterJson overloads, and the call would not compile.
		return getRequestData(url, (PostParameter)null);
	}

	/**
	 * Text that is not a JSON object makes the JSONObject constructor throw JSONException to the
	 * caller.
	 */
	private Object getResData(String response) throws JSONException {
		//値が帰ってきたら
		if(response.length() > 0){
			//処理
			JSONObject json = new JSONObject(response);
			//リターン値を処理
			setReturn(json);
			//dataを直接取得できるように_status,_message,,をとってdata部分のみをかえす
			if(json.has("data")){
				// "data" can be any JSON type, such as an object, an array or a string, which is
				// why the return type is Object.
				return json.get("data");
			} else {
				//リターンをちゃんと戻す
				return json;
			}
		}
		return null;
	}
	/**
	 * setReturn
	 * @param json
	 */
	protected void setReturn(JSONObject json){
		if(json != null){
			try {
				if(json.has("status")){
					_status = json.getString("status");
				}
				if(json.has("count")){
					// getString turns a number into text, so count 5 and count "5" both give 5. A
					// non-numeric count throws NumberFormatException, which the JSONException
					// catch does not handle.
					_count = Integer.parseInt(json.getString("count"));
				}
				if(json.has("message")){
					_message = json.getString("message");
				}
				if(json.has("server_date")){
					_server_date = json.getString("server_date");
				}
			} catch (JSONException e) {
				// Fields set before the failing key keep their new values.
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
