/*
 * Each method name is routed to a drawing routine. The greeting and comment methods split the text
 * into lines. The sender method builds its lines from the address, phone, company and name fields,
 * dropping blank ones, and picks the font size, direction and alignment from height and waku_kb.
 * Both then call text, which draws the lines and adds one bunmen_forme entry per line giving its
 * position and size. Address images are drawn at fixed postcard coordinates through atena and
 * vertical, and any other name throws through StubServer.ng.
 */
package stubserver;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the text-rendering host (Consts.HOSTS_DTP), not the real typesetter: every call
 * answers a transparent PNG of the asked size with the given text drawn plainly (java.awt,
 * horizontal or vertical lines), plus the fields the client reads.
 */
class DtpStandIn {
	static final String[] FONTS = {"明朝", "ゴシック", "楷書", "行書"};

	Object handle(String m, StubServer.Req r) throws Exception {
		switch (m) {
			case "GetTextImageService/getAisatsuTextImage":
			case "GetTextImageService/getCommentTextImage":
				return text(r, r.s("text").replace("\r\n", "\n").split("\n", -1), r.i("font_size"), r.i("direction_kb"), r.i("put_x_kb"), 0);
			case "GetTextImageService/getSasidasiTextImage": {
				List<String> l = new ArrayList<>();
				add(l, r.s("yubin").isEmpty() ? "" : "〒" + r.s("yubin"));
				add(l, r.s("kenmei") + r.s("address_1"));
				add(l, r.s("address_2"));
				for (String t : new String[]{"tel1", "tel2"}) add(l, (r.s(t + "_mae") + " " + String.join("-", nonEmpty(r.s(t + "_1"), r.s(t + "_2"), r.s(t + "_3")))).trim());
				add(l, r.s("company_name"));
				add(l, (r.s("busyo") + " " + r.s("yakusyoku1")).trim());
				StringBuilder names = new StringBuilder();
				for (int i = 1; i <= 6; i++) {
					if (r.s("mei" + i).isEmpty()) continue;
					names.append(names.length() == 0 ? r.s("sei1") + " " : "・").append(r.s("mei" + i));
					if (!r.s("mei" + i + "_kyusei").isEmpty()) names.append("(").append(r.s("mei" + i + "_kyusei")).append(")"); // 入力通りに括弧で囲む
				}
				add(l, (r.s("yakusyoku2") + " " + (names.length() > 0 ? names : r.s("sei1"))).trim());
				add(l, r.s("sei2"));
				for (String t : new String[]{"mail1", "mail2"}) add(l, r.s(t).isEmpty() ? "" : (r.s(t + "_mae") + " " + r.s(t)).trim());
				int kb = Math.max(1, r.i("waku_kb")), add = r.i("add_font_size");
				int size = Math.max(8, r.i("height") / Math.max(8, l.size() + 2) + add * 2);
				JSONObject o = text(r, l.toArray(new String[0]), size, (kb - 1) % 3 == 0 ? 1 : 2, (kb - 1) % 3 == 2 ? 3 : 1, add);
				return o;
			}
			case "AtenaImageService/typesetting": {
				// 組版の代わりに各レコードをそのまま保持する
				JSONArray in = r.a("atena"), out = new JSONArray();
				for (int i = 0; i < in.length(); i++) out.put(new JSONObject(in.getJSONObject(i).toString()).put("typeset", "plain"));
				return new JSONObject().put("editedAtenaData", out);
			}
			case "AtenaImageService/image": {
				JSONArray in = r.a("atena_forme");
				JSONObject out = new JSONObject();
				for (int i = 0; i < in.length(); i++) out.put(in.getJSONObject(i).optString("atena_id"), new JSONObject().put("image", StubServer.b64(atena(in.getJSONObject(i)))));
				return out;
			}
		}
		throw StubServer.ng("unknown method " + m);
	}

	static void add(List<String> l, String s) {
		if (!s.trim().isEmpty()) l.add(s);
	}

	static List<String> nonEmpty(String... s) {
		List<String> l = new ArrayList<>();
		for (String x : s) if (!x.isEmpty()) l.add(x);
		return l;
	}

	/** 文字画像と bunmen_forme (枠内の座標で1行1件) */
	JSONObject text(StubServer.Req r, String[] lines, int size, int dir, int align, int addFontSize) throws Exception {
		int w = Math.max(1, r.i("width")), h = Math.max(1, r.i("height")), fontKb = Math.max(0, Math.min(3, r.i("font_kb") - 1)); // 書体は 1 明朝 … 4 行書
		String color = r.s("font_color").isEmpty() ? "#000000" : r.s("font_color");
		BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = im.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setFont(new Font(fontKb == 1 ? Font.SANS_SERIF : Font.SERIF, Font.PLAIN, Math.max(4, size)));
		FontMetrics fm = g.getFontMetrics();
		int step = fm.getHeight() + r.i("line_space");
		JSONArray forme = new JSONArray();
		for (int i = 0; i < lines.length; i++) {
			int x, y, lw, lh;
			if (dir == 1) { // 縦書き: 右の列から
				lw = fm.getHeight();
				lh = lines[i].length() * fm.getHeight();
				x = w - (i + 1) * step;
				y = 0;
				for (int c = 0; c < lines[i].length(); c++) draw(g, lines[i].substring(c, c + 1), x, y + c * fm.getHeight() + fm.getAscent(), color, r.i("storoke_type"));
			} else {
				lw = fm.stringWidth(lines[i]);
				lh = fm.getHeight();
				x = align == 2 ? (w - lw) / 2 : align == 3 ? w - lw : 0;
				y = i * step;
				draw(g, lines[i], x, y + fm.getAscent(), color, r.i("storoke_type"));
			}
			forme.put(new JSONObject().put("waku_no", i + 1).put("text", lines[i]).put("font_size", size).put("font_name", FONTS[fontKb])
					.put("out_x", x).put("out_y", y).put("put_x_kb", align).put("put_y_kb", 1).put("width", lw).put("height", lh)
					.put("direction_kb", dir).put("color_cd", color).put("scale_x_flg", 0).put("scale_y_flg", 0).put("storoke_type", r.i("storoke_type")));
		}
		g.dispose();
		return new JSONObject().put("image", StubServer.b64(im)).put("out_x", r.i("out_x")).put("out_y", r.i("out_y"))
				.put("add_font_size", addFontSize).put("bunmen_forme", forme);
	}

	/** 縁取り (1 白, 2 黒) の上に文字色で描く */
	static void draw(Graphics2D g, String s, int x, int y, String color, int stroke) {
		if (stroke == 1 || stroke == 2) {
			g.setColor(stroke == 1 ? Color.WHITE : Color.BLACK);
			for (int dx = -2; dx <= 2; dx += 2) for (int dy = -2; dy <= 2; dy += 2) g.drawString(s, x + dx, y + dy);
		}
		g.setColor(Color.decode(color));
		g.drawString(s, x, y);
	}

	/** 宛名面 (はがき 1000x1480, 透過): 郵便番号枠の位置に番号、右に住所、中央に氏名 */
	BufferedImage atena(JSONObject f) {
		BufferedImage im = new BufferedImage(1000, 1480, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = im.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setColor(Color.BLACK);
		g.setFont(new Font(Font.SERIF, Font.PLAIN, 56));
		String zip = f.optString("yubin_no").replace("-", "");
		for (int i = 0; i < zip.length() && i < 7; i++) g.drawString(zip.substring(i, i + 1), 455 + i * 75 + (i > 2 ? 20 : 0), 148);
		vertical(g, f.optString("jyusyo_1"), 880, 260, 56);
		vertical(g, f.optString("jyusyo_2"), 810, 320, 56);
		vertical(g, f.optString("kaisya_name"), 730, 260, 48);
		vertical(g, (f.optString("busyo_name") + " " + f.optString("yakusyoku_name")).trim(), 670, 300, 44);
		String name = (f.optString("sei_name") + " " + f.optString("mei_name") + " " + f.optString("keisyou")).trim();
		vertical(g, name, 470, 300, 96);
		for (int i = 1; i <= 4; i++) {
			String rn = (f.optString("renmei_" + i) + " " + f.optString("renmei_keisyou_" + i)).trim();
			vertical(g, rn, 470 - i * 90, 300 + (f.optString("sei_name").length() + 1) * 96, 80);
		}
		g.dispose();
		return im;
	}

	static void vertical(Graphics2D g, String s, int x, int y, int size) {
		g.setFont(new Font(Font.SERIF, Font.PLAIN, size));
		for (int c = 0; c < s.length(); c++) g.drawString(s.substring(c, c + 1), x, y + c * size);
	}
}
