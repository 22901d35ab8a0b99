/*
 * Static helpers for JSSE setup: one installs a process-wide default SSL socket factory for
 * HttpsURLConnection, the others build trust or key managers from a JKS file or from
 * EasyX509TrustManager. Nothing is cached, so each call rebuilds its objects and rereads the file.
 */
package jp.co.albetro.library.net.https;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class SSLCertsManager {
	/**
	 * Affects the whole process: turns keep-alive off through system properties and replaces the
	 * default factory. Call it before HttpsURLConnection instances are created, since existing
	 * ones keep the factory they started with.
	 */
	public static void setHttpsURLConnectionDefaults() {
		System.setProperty("http.keepAlive", "false");
		System.setProperty("https.keepAlive", "false");

		SSLContext context;
		try {
			// If neither SSL nor TLS is available the method throws RuntimeException.
			context = SSLContext.getInstance("SSL");
		} catch (NoSuchAlgorithmException e1) {
			try {
				context = SSLContext.getInstance("TLS");
			} catch (NoSuchAlgorithmException e) {
				throw new RuntimeException(
						"SSLContext#getInstance: NoSuchAlgorithmException", e);
			}
		}

		try {
			TrustManagerFactory tmf = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null keystore selects the platform's default trusted certificates.
			tmf.init((KeyStore) null);
			context.init(null, tmf.getTrustManagers(), null);
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(
					"SSLContext#init: NoSuchAlgorithmException", e);
		} catch (KeyStoreException e) {
			throw new RuntimeException(
					"SSLContext#init: KeyStoreException", e);
		} catch (KeyManagementException e){
			throw new RuntimeException(
					"SSLContext#init: KeyManagementException", e);
		}

		HttpsURLConnection.setDefaultSSLSocketFactory(context
				.getSocketFactory());
	}

	/**
	 * Loads the file named keystore, relative to the working directory, as JKS and builds SunX509
	 * trust managers from it; every checked failure is rethrown as KeyManagementException with its
	 * cause kept.
	 */
	public static TrustManager[] getTrustManagerAllowLoadCerts()
			throws KeyManagementException {
		try {
			KeyStore privateKS = KeyStore.getInstance("JKS");
			privateKS.load(
					new FileInputStream("keystore"),
					"keypass"
							.toCharArray());
			TrustManagerFactory tmf = TrustManagerFactory.getInstance("SunX509");
			tmf.init(privateKS);
			return tmf.getTrustManagers();
		} catch (KeyStoreException e) {
			throw new KeyManagementException("SSL:KeyStoreException", e);
		} catch (NoSuchAlgorithmException e) {
			throw new KeyManagementException(
					"SSL:NoSuchAlgorithmException", e);
		} catch (CertificateException e) {
			throw new KeyManagementException(
					"SSL:CertificateException", e);
		} catch (FileNotFoundException e) {
			// FileNotFoundException must be caught ahead of IOException, its superclass.
			throw new KeyManagementException(
					"SSL:FileNotFoundException", e);
		} catch (IOException e) {
			throw new KeyManagementException("SSL:IOException", e);
		}
	}

	/**
	 * Returns a one-element array holding an EasyX509TrustManager built with a null keystore; its
	 * checked exceptions are rethrown unchecked as RuntimeException.
	 */
	public static TrustManager[] getTrustManagerAllowAllCerts()
			throws NoSuchAlgorithmException, KeyStoreException {
		try {
			return new TrustManager[] { new EasyX509TrustManager(null) };
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(
					"SSLContext#init: NoSuchAlgorithmException", e);
		} catch (KeyStoreException e) {
			throw new RuntimeException(
					"SSLContext#init: KeyStoreException", e);
		}
	}

	/**
	 * Reads the same keystore file as the trust loader and uses one password for both the store
	 * and its keys, so they must match; failures become KeyManagementException.
	 */
	public static KeyManager[] getKeyManagerLoadCerts() throws KeyManagementException {
		try {
			KeyStore keyKS = KeyStore.getInstance("JKS");
			keyKS.load(
					new FileInputStream("keystore"),
					"keypass"
							.toCharArray());
			KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
			kmf.init(
					keyKS,
					"keypass"
							.toCharArray());
			return kmf.getKeyManagers();
		} catch (KeyStoreException e) {
			throw new KeyManagementException("SSL:KeyStoreException", e);
		} catch (NoSuchAlgorithmException e) {
			throw new KeyManagementException(
					"SSL:NoSuchAlgorithmException", e);
		} catch (CertificateException e) {
			throw new KeyManagementException(
					"SSL:CertificateException", e);
		} catch (UnrecoverableKeyException e) {
			throw new KeyManagementException(
					"SSL:UnrecoverableKeyException", e);
		} catch (FileNotFoundException e) {
			throw new KeyManagementException(
					"SSL:FileNotFoundException", e);
		} catch (IOException e) {
			throw new KeyManagementException("SSL:IOException", e);
		}
	}
}
