/*
 * Wraps the first trust manager that the platform's default factory builds from a given key store
 * and passes every client and server check to it. A server chain of exactly one certificate is
 * first checked for its validity period, so an expired or not yet valid single certificate fails
 * before the standard check runs.
 */
package jp.co.albetro.library.net.https;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 自己署名証明書(1枚だけのチェーン)は有効期限を確認したうえで、すべて既定の検証(トラストストア)に任せる。
 * (SSLCertsManager.getTrustManagerAllowAllCerts 用)
 */
public class EasyX509TrustManager implements X509TrustManager {
	private X509TrustManager standardTrustManager = null;

	public EasyX509TrustManager(KeyStore keystore) throws NoSuchAlgorithmException, KeyStoreException {
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A null keystore makes the factory use the system's default trust store.
		factory.init(keystore);
		TrustManager[] trustmanagers = factory.getTrustManagers();
		if (trustmanagers.length == 0) {
			throw new NoSuchAlgorithmException("no trust manager found");
		}
		// Only the first manager is kept, and it is cast to X509TrustManager.
		this.standardTrustManager = (X509TrustManager) trustmanagers[0];
	}

	public void checkClientTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
		standardTrustManager.checkClientTrusted(certificates, authType);
	}

	public void checkServerTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
		// A null or longer chain takes the else branch and goes straight to the standard manager.
		if ((certificates != null) && (certificates.length == 1)) {
			certificates[0].checkValidity();
			standardTrustManager.checkServerTrusted(certificates, authType);
		} else {
			standardTrustManager.checkServerTrusted(certificates, authType);
		}
	}

	public X509Certificate[] getAcceptedIssuers() {
		return this.standardTrustManager.getAcceptedIssuers();
	}
}
