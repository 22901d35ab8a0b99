/*
 * A checked exception that carries a message and the HttpAPIResult it relates to. The result may
 * be null.
 */
package jp.co.albetro.library.net.http;

public class HttpAPIException extends Exception {

	private static final long serialVersionUID = -5351259350268591595L;
	private HttpAPIResult _result = null;
	
	public HttpAPIException(String msg, HttpAPIResult result) {
		super(msg);
		_result = result;
	}
	
	public HttpAPIResult getResult() {
		return _result;
	}

}
