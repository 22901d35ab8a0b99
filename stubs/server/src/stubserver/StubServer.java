package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Replacement of the app's servers on this machine (not the real service): one HTTPS port serving
 * /api/ (ApiHost, the business host Consts.HOSTS), /dtp/ (DtpStandIn, the renderer Consts.HOSTS_DTP),
 * /web/ (pages and the card-payment stand-in) and /img/ (the images named in Consts).
 * The certificate is self-signed (made once with keytool into the keystore of "stub.keystore");
 * clients trust it through javax.net.ssl.trustStore, which start() sets.
 * Alone: java -cp target/test-classes:&lt;android-all jar for org.json&gt; stubserver.StubServer [port]
 */
public class StubServer {
	public static final String PASS = "stubpass";

	public final String base;
	final HttpsServer server;
	final ApiHost api;
	final DtpStandIn dtp = new DtpStandIn();
	final CardPayStandIn card;

	public StubServer(int port, File keystore, File data, CardPayStandIn card) throws Exception {
		System.setProperty("java.awt.headless", "true");
		// The server binds to localhost only, so only clients on this machine can reach it.
		server = HttpsServer.create(new InetSocketAddress("localhost", port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls(keystore)));
		base = "https://localhost:" + server.getAddress().getPort() + "/";
		api = new ApiHost(new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)
				.replace("{WEB}", base + "web/")));
		this.card = card;
		card.api = api;
		server.createContext("/api/", ex -> envelope(ex, "/api/", api::handle));
		server.createContext("/dtp/", ex -> envelope(ex, "/dtp/", dtp::handle));
		server.createContext("/web/", ex -> page(ex));
		server.createContext("/img/", ex -> image(ex));
		server.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; }));
		server.start();
	}

	public int port() { return server.getAddress().getPort(); }

	public void stop() { server.stop(0); }

	/**
	 * In-process start for tests and the app start: port "stub.port" (0 or unset = a free one), then
	 * sets stub.port (read by Consts) and the trust store to the server's certificate. Once per JVM.
	 */
	public static synchronized int start() throws Exception {
		if (System.getProperty("stub.started") == null) {
			File ks = keystore();
			StubServer s;
			try {
				s = new StubServer(Integer.parseInt(System.getProperty("stub.port", "0")), ks, dataFile(), new CardPayStandIn());
			} catch (BindException e) {
				s = null; // 別のクラスローダー(Robolectric)で起動済み
			}
			if (s != null) System.setProperty("stub.port", String.valueOf(s.port()));
			if (System.getProperty("javax.net.ssl.trustStore") == null) {
				System.setProperty("javax.net.ssl.trustStore", ks.getAbsolutePath());
				System.setProperty("javax.net.ssl.trustStorePassword", PASS);
				System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
			}
			System.setProperty("stub.started", "true");
		}
		return Integer.parseInt(System.getProperty("stub.port"));
	}

	static File keystore() {
		return new File(System.getProperty("stub.keystore", System.getProperty("java.io.tmpdir") + "/stubserver.p12"));
	}

	static File dataFile() {
		return new File(System.getProperty("stub.data", "stubs/server/data/api.json"));
	}

	public static void main(String[] args) throws Exception {
		StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8443, keystore(), dataFile(), new CardPayStandIn());
		System.out.println("stub server " + s.base + "  clients: -Dstub.port=" + s.port()
				+ " -Djavax.net.ssl.trustStore=" + keystore().getAbsolutePath()
				+ " -Djavax.net.ssl.trustStorePassword=" + PASS + " -Djavax.net.ssl.trustStoreType=PKCS12");
	}

	/** 自己署名証明書 (無ければ keytool で作成) */
	static SSLContext tls(File ks) throws Exception {
		if (!ks.exists()) {
			File tmp = new File(ks.getPath() + "." + ProcessHandle.current().pid());
			File kt = new File(System.getProperty("java.home"), "bin/keytool");
			Process p = new ProcessBuilder(kt.exists() ? kt.getPath() : "keytool", "-genkeypair", "-alias", "stub",
					"-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=localhost",
					"-ext", "SAN=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12", "-keystore", tmp.getPath(),
					"-storepass", PASS, "-keypass", PASS).inheritIO().start();
			if (p.waitFor() != 0) throw new IllegalStateException("keytool failed");
			try {
				Files.move(tmp.toPath(), ks.toPath(), StandardCopyOption.ATOMIC_MOVE);
			} catch (Exception e) {
				tmp.delete(); // 同時に作られた場合は先のものを使う
			}
		}
		KeyStore k = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(ks)) {
			k.load(in, PASS.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
		kmf.init(k, PASS.toCharArray());
		SSLContext c = SSLContext.getInstance("TLS", "SunJSSE");
		c.init(kmf.getKeyManagers(), null, null);
		// Conscrypt (Robolectric が JVM 全体に入れる) があると JDK の TLS の静的初期化が壊れるので、その間だけ外す
		Provider cp = Security.getProvider("Conscrypt");
		int at = Arrays.asList(Security.getProviders()).indexOf(cp) + 1;
		if (cp != null) Security.removeProvider(cp.getName());
		try {
			c.createSSLEngine();
		} finally {
			if (cp != null) Security.insertProviderAt(cp, at);
		}
		return c;
	}

	// ---------------------------------------------------------------- 通信

	/** 失敗ステータス ("-1" NG, "9" NOT FOUND) */
	static class Status extends RuntimeException {
		final String code;
		Status(String code, String message) { super(message); this.code = code; }
	}

	static Status ng(String message) { return new Status("-1", message); }

	interface Method { Object call(String method, Req r) throws Exception; }

	/** リクエスト: multipart の文字列・ファイル、または JSON 本文 */
	static class Req {
		final Map<String, String> form = new HashMap<>();
		final Map<String, byte[]> files = new HashMap<>();
		JSONObject json = new JSONObject();

		String s(String k) { return form.containsKey(k) ? form.get(k) : json.optString(k, ""); }

		int i(String k) {
			try {
				return form.containsKey(k) ? Integer.parseInt(form.get(k).trim()) : json.getInt(k);
			} catch (Exception e) {
				return 0;
			}
		}

		JSONArray a(String k) {
			JSONArray v = json.optJSONArray(k);
			return v != null ? v : new JSONArray();
		}
	}

	static Req read(HttpExchange ex) throws Exception {
		Req r = new Req();
		byte[] b = ex.getRequestBody().readAllBytes();
		String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
		if (ct.startsWith("multipart/") && bm.find()) {
			String s = new String(b, StandardCharsets.ISO_8859_1), d = "--" + bm.group(1);
			int p = s.indexOf(d);
			while (p >= 0 && !s.startsWith("--", p + d.length())) {
				int hs = p + d.length() + 2, he = s.indexOf("\r\n\r\n", hs), end = s.indexOf("\r\n" + d, he);
				if (he < 0 || end < 0) break;
				String h = s.substring(hs, he), name = attr(h, "name"), file = attr(h, "filename");
				byte[] v = Arrays.copyOfRange(b, he + 4, end);
				if (file != null) r.files.put(name, v);
				else r.form.put(name, new String(v, StandardCharsets.UTF_8));
				p = end + 2;
			}
		} else if (b.length > 0 && ct.startsWith("application/json")) {
			r.json = new JSONObject(new String(b, StandardCharsets.UTF_8));
		} else if (b.length > 0) { // application/x-www-form-urlencoded
			for (String kv : new String(b, StandardCharsets.UTF_8).split("&")) {
				String[] p = kv.split("=", 2);
				r.form.put(java.net.URLDecoder.decode(p[0], "UTF-8"), p.length > 1 ? java.net.URLDecoder.decode(p[1], "UTF-8") : "");
			}
		}
		return r;
	}

	static String attr(String h, String a) {
		Matcher m = Pattern.compile("[; ]" + a + "=\"([^\"]*)\"").matcher(h);
		return m.find() ? m.group(1) : null;
	}

	/** status/message/server_date/data の封筒で返す */
	static void envelope(HttpExchange ex, String prefix, Method m) {
		JSONObject res = new JSONObject();
		try {
			String method = ex.getRequestURI().getPath().substring(prefix.length());
			Req r = read(ex);
			try {
				Object data = m.call(method, r);
				res.put("status", "0").put("message", "").put("data", data == null ? new JSONObject() : data);
			} catch (Status s) {
				res.put("status", s.code).put("message", s.getMessage()).put("data", new JSONObject());
			} catch (Exception e) { // 要求の形が違う
				// Any handler exception other than Status is reported as status "-1", with the
				// exception text as the message, still under HTTP 200.
				res.put("status", "-1").put("message", String.valueOf(e)).put("data", new JSONObject());
			}
			// server_date is this machine's clock, in its default time zone, at the moment the
			// response is built.
			res.put("server_date", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()));
			send(ex, 200, "application/json; charset=UTF-8", res.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	static void send(HttpExchange ex, int code, String type, byte[] body) {
		try {
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
			try (OutputStream o = ex.getResponseBody()) {
				o.write(body);
			}
		} catch (Exception e) {
			ex.close();
		}
	}

	// ---------------------------------------------------------------- WEBページ

	void page(HttpExchange ex) {
		try {
			String name = ex.getRequestURI().getPath().substring("/web/".length());
			if (name.startsWith("card/")) {
				String to = card.handle(name.substring(5), read(ex));
				if (to == null) {
					send(ex, 404, "text/plain", "not found".getBytes());
				} else if (to.startsWith("ec")) {
					// A card answer that starts with "ec" becomes a 303 redirect back into
					// /web/card/. Any other answer is shown as the body of the page.
					ex.getResponseHeaders().set("Location", base + "web/card/" + to);
					send(ex, 303, "text/html", new byte[0]);
				} else {
					send(ex, 200, "text/html; charset=UTF-8", html("お支払い", to));
				}
				return;
			}
			name = name.replace(".html", "");
			if (name.equals("top")) {
				StringBuilder b = new StringBuilder();
				String[] btn = {"デザインを作る", "住所録", "デザイン・サービスのご案内", "保存したデザイン", "注文履歴", "ヘルプ"};
				for (int i = 0; i < btn.length; i++) {
					b.append("<p><a href=\"button_click://x?name=btn0").append(i + 1).append("\">").append(btn[i]).append("</a></p>");
				}
				b.append("<p><a href=\"open_link://x?link=").append(base).append("web/hp.html\">会社案内</a></p>");
				send(ex, 200, "text/html; charset=UTF-8", html("トップ", b.toString()));
				return;
			}
			String title = api.d.getJSONObject("pages").optString(name, null);
			if (title == null) {
				send(ex, 404, "text/plain", "not found".getBytes());
				return;
			}
			// Only kakaku gets real content, the price table from ApiHost. Every other named
			// page's body is just its title in a sentence.
			send(ex, 200, "text/html; charset=UTF-8", html(title, name.equals("kakaku") ? api.priceTable() : "<p>" + title + "のページです。</p>"));
		} catch (Exception e) {
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	static byte[] html(String title, String body) {
		return ("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
	}

	// ---------------------------------------------------------------- 画像

	/** Consts.IMAGE_URL_* : 名前 → 幅,高さ,色 */
	static final Object[][] IMAGES = {
			{"popup_info", 600, 800, 0xFFF3E0}, {"popup_atena", 600, 800, 0xE3F2FD}, {"atena_caution", 600, 800, 0xFFFDE7},
			{"complete_l", 1000, 300, 0xE8F5E9}, {"complete_s", 600, 200, 0xE8F5E9}, {"tentou_on", 300, 100, 0xC01020},
			{"tentou_off", 300, 100, 0xF0C0C0}, {"takuhai_on", 300, 100, 0xC01020}, {"takuhai_off", 300, 100, 0xF0C0C0},
			{"cart_detail", 1000, 300, 0xF5F5F5}, {"order_caution", 1000, 200, 0xFFEBEE}};

	void image(HttpExchange ex) {
		// The folders of the path are dropped, so only the last segment, without .png, picks the
		// image. Each image is a flat colour at the fixed size from IMAGES, with its name drawn on
		// it, and a name not in IMAGES gives 404.
		String name = ex.getRequestURI().getPath().replaceAll(".*/|\\.png$", "");
		for (Object[] i : IMAGES) {
			if (i[0].equals(name)) {
				send(ex, 200, "image/png", png(label((int) i[1], (int) i[2], new Color((int) i[3]), name)));
				return;
			}
		}
		send(ex, 404, "text/plain", "not found".getBytes());
	}

	static BufferedImage label(int w, int h, Color bg, String text) {
		BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = im.createGraphics();
		g.setColor(bg);
		g.fillRect(0, 0, w, h);
		g.setColor(bg.getRed() + bg.getGreen() + bg.getBlue() < 384 ? Color.WHITE : Color.DARK_GRAY);
		g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, Math.max(12, h / 8)));
		g.drawString(text, 10, h / 2);
		g.dispose();
		return im;
	}

	/** 透過を消す (型抜き窓など) */
	static void clear(BufferedImage im, int x, int y, int w, int h) {
		Graphics2D g = im.createGraphics();
		g.setComposite(AlphaComposite.Clear);
		g.fillRect(x, y, w, h);
		g.dispose();
	}

	static BufferedImage scale(BufferedImage src, int w, int h) {
		BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = im.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(src, 0, 0, w, h, null);
		g.dispose();
		return im;
	}

	static byte[] png(BufferedImage im) {
		try {
			ByteArrayOutputStream o = new ByteArrayOutputStream();
			ImageIO.write(im, "png", o);
			return o.toByteArray();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String b64(BufferedImage im) {
		return Base64.getEncoder().encodeToString(png(im));
	}
}
