/*
 * Checks that the trust manager from getTrustManagerAllowAllCerts accepts the replacement server's
 * self-signed certificate, read from the store named by javax.net.ssl.trustStore, and rejects a
 * freshly generated self-signed one. StubServer is started before the trust store system
 * properties are read. Conscrypt is off, so the JDK providers load the keystores.
 */
package jp.co.albetro.library.net.https;

import static org.junit.Assert.assertThrows;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import stubserver.StubServer;

/** getTrustManagerAllowAllCerts: 自己署名証明書もトラストストア (javax.net.ssl.trustStore) にあるものだけを信頼する */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SSLCertsManagerTest {

	/**
	 * Loads a PKCS12 file and returns the certificate under its first alias; a store with no
	 * entries makes nextElement throw.
	 */
	private static X509Certificate certificate(String store, String pass) throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(store)) {
			ks.load(in, pass.toCharArray());
		}
		return (X509Certificate) ks.getCertificate(ks.aliases().nextElement());
	}

	@Test
	public void aSelfSignedCertificateIsTrustedOnlyFromTheTrustStore() throws Exception {
		StubServer.start();
		X509TrustManager tm = (X509TrustManager) SSLCertsManager.getTrustManagerAllowAllCerts()[0];
		// 置き換えサーバーの証明書 (トラストストアにある)
		tm.checkServerTrusted(new X509Certificate[]{certificate(System.getProperty("javax.net.ssl.trustStore"),
				System.getProperty("javax.net.ssl.trustStorePassword"))}, "RSA");

		// 別に作った自己署名証明書 (トラストストアにない)
		File other = File.createTempFile("other", ".p12");
		// keytool will not write into an existing empty file, so only the temp file's unique name
		// is kept.
		other.delete();
		// Prefers the keytool beside the running JVM and falls back to the one on PATH.
		File kt = new File(System.getProperty("java.home"), "bin/keytool");
		Process p = new ProcessBuilder(kt.exists() ? kt.getPath() : "keytool", "-genkeypair", "-alias", "other",
				"-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=localhost", "-storetype", "PKCS12",
				"-keystore", other.getPath(), "-storepass", "changeit", "-keypass", "changeit").inheritIO().start();
		if (p.waitFor() != 0) throw new IllegalStateException("keytool failed");
		X509Certificate untrusted = certificate(other.getPath(), "changeit");
		other.delete();
		assertThrows(CertificateException.class, () -> tm.checkServerTrusted(new X509Certificate[]{untrusted}, "RSA"));
	}
}
