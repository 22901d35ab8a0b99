/*
 * Sends POST requests to a host prefix plus a path and returns the response body as a string, by
 * two separate routes. The PostParameter route builds a fresh Apache HttpClient for each call,
 * uses MySSLSocketFactory for https, sends a multipart body and shuts its connection manager down
 * afterwards. The JSONObject route opens an HttpsURLConnection, writes the JSON as the body and
 * reads the reply through getResponse. The host prefix is the only shared state, so set_host
 * affects every later call.
 */
package jp.co.albetro.library.net.https;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;

import jp.co.albetro.library.net.PostParameter;
import jp.co.albetro.library.net.PostParameterItem;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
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
import org.json.JSONObject;

public class HttpsAPI {
	/**
	 * Milliseconds; public, static and non-final, so changing it affects every caller that falls
	 * back to it.
	 */
	public static int TIME_OUT_DEFAULT = 10000;
	/**
	 * Joined to apiPath by plain concatenation, so host and path together must form the full URL.
	 */
	protected String _host = "";

	public HttpsAPI(String host) {
		this.set_host(host);
	}

	public String get_host() {
		return _host;
	}

	public void set_host(String _host) {
		this._host = _host;
	}

	/**
	 * The timeout serves as both connect and socket read timeout. A non-200 reply raises
	 * RuntimeException, with a separate message for 404, and transport errors arrive wrapped in
	 * RuntimeException.
	 */
	public String request(String apiPath, PostParameter params, int timeout)
			throws Exception {
		DefaultHttpClient httpclient = null;

		String resp;

		KeyStore trustStore;

		try {
			trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);
			SSLSocketFactory sf = new MySSLSocketFactory(trustStore);
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", sf, 443));

			BasicHttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setSocketBufferSize(httpParams, 4096);
			HttpConnectionParams.setSoTimeout(httpParams, timeout);
			HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
			HttpProtocolParams.setContentCharset(httpParams, "UTF-8");

			ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(
					httpParams, schemeRegistry);

			httpclient = new DefaultHttpClient(cm, httpParams);

			HttpPost httppost;
			httppost = new HttpPost(_host + apiPath);

			// With null params the POST is sent with no body.
			if (params != null) {
				MultipartEntity requestEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);

				Charset chars = Charset.forName("UTF-8");

				for (PostParameterItem item : params) {
					if (item.value instanceof File) {
						File file = (File) item.value;
						// Every File is labelled image/jpeg whatever its content; other values go
						// as UTF-8 text parts via toString, so a null value throws
						// NullPointerException.
						FileBody fileBody = new FileBody(file, "image/jpeg");
						requestEntity.addPart(item.key, fileBody);
					} else
						requestEntity.addPart(item.key, new StringBody(
								item.value.toString(), chars));
				}

				httppost.setEntity(requestEntity);
			}

			resp = httpclient.execute(httppost, new ResponseHandler<String>() {
				public String handleResponse(final HttpResponse response)
						throws ClientProtocolException, IOException {
					int status = response.getStatusLine().getStatusCode();
					// Only 200 yields a body; a 201 reply, for example, also takes the generic
					// error branch.
					if (status == HttpStatus.SC_OK) {
						return EntityUtils.toString(
								response.getEntity(), "UTF-8");
					} else if (status == HttpStatus.SC_NOT_FOUND) {
						throw new RuntimeException("データないよ！");
					} else {
						throw new RuntimeException("なんか通信エラーでた");
					}
				}
			});

			return resp;

		} catch (ClientProtocolException e) {
			// ClientProtocolException extends IOException, so it must be caught first.
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			// Runs on success and failure alike, releasing this call's connections.
			if (httpclient != null)
				httpclient.getConnectionManager().shutdown();
		}
	}

	/**
	 * A null post sends an empty body; the JSON text is encoded with OutputStreamWriter's default
	 * charset. Errors are logged and rethrown, and the connection is disconnected either way.
	 */
	public String request(String apiPath, JSONObject post, int timeout)
			throws Exception {
		HttpsURLConnection conn = null;
		String resp = null;

		try {
			conn = getHttpsURLConnection(apiPath, timeout);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json");

			// 送信
			OutputStreamWriter out = new OutputStreamWriter(
					conn.getOutputStream());

			if (post != null) {
				out.write(post.toString());
			}

			out.flush();
			out.close();

			resp = getResponse(conn);

		} catch (Exception e) {
			Log.e("Exception", e.toString());
			throw e;

		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return resp;
	}

	private HttpsURLConnection getHttpsURLConnection(String url, int timeout)
			throws Exception {
		HttpsURLConnection conn = null;
		// The cast throws ClassCastException unless _host plus url is an https URL.
		conn = (HttpsURLConnection) new URL(_host + url).openConnection();

		// Only the connect timeout is set, and only when positive; no read timeout is applied.
		if (timeout > 0) {
			conn.setConnectTimeout(timeout);
		}

		return conn;
	}

	/**
	 * Reads the whole stream in 4096-byte chunks and decodes it with the platform default charset.
	 * For an error status getInputStream throws, so the caller gets an exception, not the error
	 * body.
	 */
	private String getResponse(HttpsURLConnection conn) throws Exception {
		String response = null;
		InputStream is = null;
		byte[] b = new byte[4096];
		ByteArrayOutputStream baos = null;
		int size;

		try {
			is = conn.getInputStream();
			baos = new ByteArrayOutputStream();

			while (true) {
				size = is.read(b);
				if (size <= 0) {
					break;
				} else {
					baos.write(b, 0, size);
				}
			}

			baos.close();
			is.close();
			conn.disconnect();
			response = new String(baos.toByteArray());

		} catch (Exception e) {
			Log.e("Exception", e.toString());
			throw e;

		} finally {
			// Closes everything again so a failure part way through still releases the stream and
			// connection.
			if (conn != null) {
				conn.disconnect();
			}

			if (is != null) {
				is.close();
			}

			if (baos != null) {
				baos.close();
			}
		}

		return response;
	}

}
