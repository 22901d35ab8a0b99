package jp.co.albetro.library.net.https;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * SSLSocketFactory for Apache HttpClient whose sockets come from its own SSLContext, initialised
 * with the platform default trust managers, not the keystore given to the constructor. Layered
 * sockets are checked against the factory's hostname verifier before being returned.
 */
public class MySSLSocketFactory extends SSLSocketFactory {
	/**
	 * Replaced in the constructor; this initial instance is never initialised.
	 */
	SSLContext sslContext = SSLContext.getInstance("TLS");

	public MySSLSocketFactory(KeyStore truststore)
			throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {
		super(truststore);

		try {
			// SSL is tried first, TLS only when SSL is unavailable.
			sslContext = SSLContext.getInstance("SSL");
		} catch (NoSuchAlgorithmException e1) {
			try {
				sslContext = SSLContext.getInstance("TLS");
			} catch (NoSuchAlgorithmException e) {
				throw new RuntimeException(
						"SSLContext#getInstance: NoSuchAlgorithmException", e);
			}
		}

		try {
			TrustManagerFactory tmf = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null keystore makes the factory use the platform's default trusted certificates.
			tmf.init((KeyStore) null);
			sslContext.init(null, tmf.getTrustManagers(), null);
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(
					"SSLContext#init: NoSuchAlgorithmException", e);
		} catch (KeyStoreException e) {
			throw new RuntimeException(
					"SSLContext#init: KeyStoreException", e);
		} catch (KeyManagementException e) {
			throw new RuntimeException(
					"SSLContext#init: KeyManagementException", e);
		}
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException, UnknownHostException {
		SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory()
				.createSocket(socket, host, port, autoClose);
		// verify throws IOException on a name mismatch, so no socket is returned.
		getHostnameVerifier().verify(host, sslSocket);
		return sslSocket;
	}

	@Override
	public Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}
}
