/*
 * Checks that UtilNet.isConnected reports a reachable host and closes its socket afterwards. A
 * loopback server on a free port accepts one connection on another thread, sends a greeting line
 * and waits for the client to close.
 */
package jp.co.albetro.library.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ホストへの接続確認 */
@RunWith(RobolectricTestRunner.class)
public class UtilNetTest {

	@Test
	public void hostCheckClosesItsConnection() throws Exception {
		ExecutorService host = Executors.newSingleThreadExecutor();
		// Port 0 lets the system pick a free port; the backlog of 1 is enough for the single
		// connection.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			Future<Integer> afterReply = host.submit(() -> {
				try (Socket s = server.accept()) {
					s.getOutputStream().write("+OK ready\r\n".getBytes(StandardCharsets.US_ASCII));
					// The 5-second timeout makes a client that never closes fail the test instead
					// of hanging it.
					s.setSoTimeout(5000);
					return s.getInputStream().read(); // 相手が閉じれば -1
				}
			});
			assertTrue(UtilNet.isConnected(RuntimeEnvironment.getApplication(), "127.0.0.1", server.getLocalPort()));
			assertEquals(-1, (int) afterReply.get());
		} finally {
			host.shutdownNow();
		}
	}
}
