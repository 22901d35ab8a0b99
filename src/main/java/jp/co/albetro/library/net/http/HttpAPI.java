/*
 * Sends POST requests to _host + url in two ways. The PostParameterJson overload writes the JSON
 * text through HttpURLConnection and returns the whole body as a string. The PostParameter
 * overload builds a multipart form with Apache HttpClient. It sends File values as image/jpeg
 * parts and other values as UTF-8 strings, returns the body on 200, and throws for any other
 * status. Each call opens and releases its own connection, so calls share only _host.
 */
package jp.co.albetro.library.net.http;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.KeyStore;

import jp.co.albetro.library.net.PostParameter;
import jp.co.albetro.library.net.PostParameterItem;
import jp.co.albetro.library.net.PostParameterJson;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class HttpAPI {
	/**
	 * The timeout in milliseconds (10000 = 10 s) used by HttpData's short overloads. It is static
	 * and not final, so changing it affects every later call.
	 */
	public static int TIME_OUT_DEFAULT = 10000;
	
	/**
	 * This prefix is joined to url with no separator. A host without a trailing slash needs url to
	 * start with one.
	 */
	protected String _host = "";
	
	public HttpAPI(String host) {
		set_host(host);
	}
	
	public String get_host() {
		return _host;
	}
	
	public void set_host(String host) {
		_host = host;
	}
	
	/**
	 * Here timeout is set only as the connect timeout. No read timeout is set.
	 */
	public String request(String url, PostParameterJson params, int timeout) throws Exception{
		// 4kデータ読み込み用byteバッファ
		byte[] buff = new byte[4096];
		// データ
		HttpURLConnection conn = null;
		InputStream is = null;
		ByteArrayOutputStream bos = null;
		
		try {
			// ストリーム接続
			URL u = new URL(_host + url);
			conn = (HttpURLConnection) u.openConnection();
			conn.setConnectTimeout(timeout);
			// Needed before getOutputStream can be used to send a request body.
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json");
			
			//書き出し
			OutputStreamWriter w = new OutputStreamWriter(conn.getOutputStream());
			
			// With null params, a POST with an empty body is still sent.
			if(params != null){
				w.write(params.toString());
			}
		
			// The writer is closed before getInputStream, which waits for the response.
			w.flush();
			w.close();
			
			// データ読み込みストリームを取得する
			is = conn.getInputStream();
			bos = null;
			// データをバッファに読み込む
			bos = new ByteArrayOutputStream();
			int len = 0;
			// InputStream.read returns -1 at end of stream, and that is what ends the loop. The
			// buffer is never empty, so a 0 result cannot occur.
			while (true) {
				// データ読み込み
				len = is.read(buff);
				if (len > 0) {
					bos.write(buff, 0, len);
				} else {
					break;
				}
			}
			//戻り値(JSON)
			bos.close();
			is.close();
			conn.disconnect();
		
			// The bytes are decoded with the platform default charset.
			return new String(bos.toByteArray());
		} catch (Exception e) {
			// The exception is logged and then rethrown unchanged, so callers see its original
			// type.
			Log.e("Exception", e.toString());
			throw e;
		} finally {
			// This also runs after a successful return, so disconnect and the close calls run a
			// second time. Errors here are only logged, so they do not replace the result or an
			// exception already being thrown.
			try {
				//クローズ
				if (conn != null) {
					conn.disconnect();
				}
				if (is != null) {
					is.close();
				}
				if (bos != null) {
					bos.close();
				}
			} catch (Exception e) {
				Log.e("Exception", e.toString());
			}
		}
	}
	
	/**
	 * Builds a new client and connection manager on each call. They are shut down in the finally
	 * block.
	 */
	public String request(String url, PostParameter params, int timeout) throws Exception {
		DefaultHttpClient client = null;
		try {
	        KeyStore trustStore;
				trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
				trustStore.load(null, null);
		        SchemeRegistry registry = new SchemeRegistry();
		        // Only the http scheme on port 80 is registered with this connection manager.
		        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		        //インスンタタンスつくってセットアップ
		        BasicHttpParams parms = new BasicHttpParams();
		        HttpConnectionParams.setSocketBufferSize(parms, 4096);
		        // The same timeout applies to the connection and to socket reads.
		        HttpConnectionParams.setSoTimeout(parms, timeout);
		        HttpConnectionParams.setConnectionTimeout(parms, timeout);
		        HttpProtocolParams.setContentCharset(parms, "UTF-8");
		        ClientConnectionManager cli = new ThreadSafeClientConnManager(parms, registry);
		        //クライアントを作ります
		        client = new DefaultHttpClient(cli, parms);
	        //例外をおとす
		} catch (ClientProtocolException e) {
			// Any setup failure becomes an unchecked RuntimeException.
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
        try {
        	//ポストメソッド
        	HttpPost post = new HttpPost(_host + url);
        	//パラメータがあるなら
        	if(params != null){
	        	//パラメータをなんとかします
				MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
				Charset utf8 = Charset.forName("UTF-8");
				for(PostParameterItem param : params){
					if(param.value instanceof File){
						// Every File is sent as image/jpeg, whatever its contents.
						FileBody file = new FileBody((File)param.value, "image/jpeg");
						entity.addPart(param.key, file);
					} else {
						// A null value makes toString throw. The catch below wraps that exception.
						entity.addPart(param.key, new StringBody(param.value.toString(), utf8));
					}
				}
				//セット
				post.setEntity(entity);
        	}
	            // The handler turns the response into the result. Its RuntimeExceptions pass
	            // through execute and are wrapped again by the last catch. For example, a 404
	            // reaches the caller as a RuntimeException whose cause is the handler's
	            // RuntimeException.
	            return client.execute(post, new ResponseHandler<String>() {
	                public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
	                    switch(response.getStatusLine().getStatusCode()) {
	                    case HttpStatus.SC_OK:
	                        // The body is decoded as UTF-8 only for status 200.
	                        return EntityUtils.toString(response.getEntity(), "UTF-8");
	                    case HttpStatus.SC_NOT_FOUND:
	                        throw new RuntimeException("データないよ！");
	                    default:
	                        throw new RuntimeException("なんか通信エラーでた");
	                    }
	                }
	            });
        } catch (ClientProtocolException e) {
        	throw new RuntimeException(e);
        } catch (IOException e) {
        	throw new RuntimeException(e);
        } catch (Exception e) {
        	throw new RuntimeException(e);
        } finally {
            // client is never null here, because setup failures throw before this try block is
            // entered.
            client.getConnectionManager().shutdown();
        }
	}
}
