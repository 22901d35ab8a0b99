/*
 * Parses a CRLF-separated response. The first line is an integer error code, the second is a
 * message, and every later line is data. For example, "0\r\nOK\r\na\r\nb" gives errCD 0, message
 * "OK" and data ["a", "b"].
 */
package jp.co.albetro.library.net.http;

import android.util.Log;

import java.util.Arrays;

public class HttpAPIResult {
	private static final int _DATA_START_LINE = 3;
	public static final int ERRCD_OK = 0;
	public static final int ERRCD_NG = -1;
	
	private int _errCD = ERRCD_NG;
	private String _errMessage = "";
	private String[] _data = {""};
	private String[] _parsedResult = {""};
	
	public HttpAPIResult(String result) throws Exception {
		
		//解析処理
		Log.v("parse", "source:" + result);
		//行別割り当て
		_parsedResult = result.split("\r\n", -1);
		Log.v("parsed", "[]:" + Arrays.toString(_parsedResult));
		try {
			// The split keeps trailing empty strings. So "0\r\nOK\r\n" gives three parts and data
			// [""].
			_errCD = Integer.parseInt(_parsedResult[0]);
			Log.v("parsed", "errCD:" + _errCD);
			_errMessage = _parsedResult[1];
			Log.v("parsed", "errMessage:" + _errMessage);
			if (_parsedResult.length >= _DATA_START_LINE) {
				_data = new String[_parsedResult.length - 2];
				System.arraycopy(_parsedResult, 2, _data, 0, _parsedResult.length - 2);
				Log.v("parsed", "data:" + Arrays.toString(_data));
			} else {
				_data = new String[1];
				_data[0] = "";
				Log.v("parsed", "data:n/a (line count=" + _parsedResult.length +")");
			}
		} catch (Exception e) {
			_errCD = ERRCD_NG;
			_errMessage = e.getMessage();
			_data[0] = result;
			throw e;
		}
	}
	
	public int getErrCD() {
		return _errCD;
	}
	
	public String getErrMessage() {
		return _errMessage;
	}
	
	public String[] getData() {
		// A copy is returned, so callers cannot replace the elements inside this object.
		return _data.clone();
	}	
}
