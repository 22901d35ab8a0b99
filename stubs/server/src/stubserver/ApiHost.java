package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

import static stubserver.StubServer.ng;

/**
 * Business host (Consts.HOSTS) of the replacement server: customers, catalogue, prices, orders,
 * address book and take-over, kept in memory; the fixed data comes from data/api.json.
 */
class ApiHost {
	final JSONObject d;
	final Map<Integer, JSONObject> customers = new LinkedHashMap<>();
	final Map<Integer, JSONObject> atena = new LinkedHashMap<>();
	final Map<Integer, JSONObject> formes = new HashMap<>();
	final Set<Integer> previewed = new HashSet<>();
	final Map<Integer, String[]> groups = new HashMap<>();
	final Map<Integer, String> fonts = new HashMap<>();
	final Map<Integer, Long> lockedUntil = new HashMap<>();
	final Map<Integer, String> issues = new HashMap<>();
	final Map<String, JSONObject> orders = new LinkedHashMap<>();
	final Map<String, byte[]> uploads = new HashMap<>();
	int nextCustomer = 1001, nextAtena = 1, nextOrder = 1, nextIssue = 1;
	long updSeq;

	ApiHost(JSONObject data) {
		d = data;
	}

	synchronized Object handle(String m, StubServer.Req r) throws Exception {
		switch (m) {
			case "AppVersionService/getAppVersion_Android":
				// 公開中の版 (data の app_version; 新版の公開は system property "stub.appVersion" で置き換える)
				return new JSONObject().put("version", System.getProperty("stub.appVersion", d.getString("app_version"))).put("url", "");
			case "InitDataGetService/getInitData":
				return copy(d.getJSONObject("init")).put("AreaDataList", d.getJSONArray("areas"));
			case "KokyakuService/getMasterData": {
				JSONArray ken = new JSONArray(), names = d.getJSONArray("ken");
				for (int i = 0; i < names.length(); i++) ken.put(new JSONObject().put("ken_cd", i + 1).put("ken_name", names.get(i)));
				return new JSONObject().put("kenData", ken).put("hintData", d.getJSONArray("hintData"));
			}
			case "KokyakuService/checkMail":
				return new JSONObject().put("result", byMail(r.s("mail")) != null);
			case "KokyakuService/getAddressData": {
				JSONArray a = d.getJSONObject("postal").optJSONArray(r.s("yubin_no").replace("-", ""));
				if (a == null) throw new StubServer.Status("9", "該当する住所がありません");
				return new JSONObject().put("ken_cd", a.getInt(0)).put("ken_name", d.getJSONArray("ken").getString(a.getInt(0) - 1)).put("jyusyo", a.getString(1));
			}
			case "KokyakuService/insert": {
				if (r.s("mail").isEmpty() || r.s("password").isEmpty()) throw ng("メールアドレスとパスワードは必須です");
				if (byMail(r.s("mail")) != null) throw ng("このメールアドレスは登録済みです");
				JSONObject c = copy(r.json).put("kokyaku_id", nextCustomer).put("kojinjoho", 0);
				customers.put(nextCustomer++, c);
				return null;
			}
			case "KokyakuService/login": {
				JSONObject c = byMail(r.s("mail"));
				if (c == null || !c.getString("password").equals(r.s("password"))) throw ng("メールアドレスまたはパスワードが違います");
				int ken = c.optInt("ken_cd");
				return new JSONObject().put("areaData", d.getJSONArray("areas")).put("otodoke_timeData", d.getJSONObject("init").getJSONArray("OtodokeTimeDataList"))
						.put("kokyaku_id", c.getInt("kokyaku_id")).put("kokyaku_sei_name", c.optString("sei_name")).put("kokyaku_mei_name", c.optString("mei_name"))
						.put("kokyaku_tel_1", c.optString("tel_1")).put("kokyaku_tel_2", c.optString("tel_2")).put("kokyaku_tel_3", c.optString("tel_3"))
						.put("kokyaku_yubin", c.optString("yubin_no")).put("kokyaku_ken_cd", ken)
						.put("kokyaku_ken_name", ken > 0 ? d.getJSONArray("ken").optString(ken - 1) : "")
						.put("kokyaku_jyusyo1", c.optString("jyusyo_1")).put("kokyaku_jyusyo2", c.optString("jyusyo_2")).put("kokyaku_tenpo_cd", c.optString("tenpo_cd"));
			}
			case "KokyakuService/getIsAtenaKojinjohoConfirm":
				return new JSONObject().put("is_kojinjoho_flg", customer(r).getInt("kojinjoho"));
			case "KokyakuService/SetIsAtenaKojinjohoConfirm":
				customer(r).put("kojinjoho", 1);
				return null;

			// ---- 商品
			case "SyohinService/getSyohinData":
				return catalog(r.s("upd_date"));
			case "SyohinService/getTemplateTumbnails": {
				JSONArray out = new JSONArray(), in = r.a("template_cd_list");
				for (int i = 0; i < in.length(); i++) {
					String cd = in.getJSONObject(i).optString("template_cd");
					if (template(cd) != null) out.put(new JSONObject().put("template_cd", cd).put("thumb_data", StubServer.b64(StubServer.scale(templateImage(cd, false), 200, 296))));
				}
				return new JSONObject().put("ThumbData", out);
			}
			case "SyohinService/getTemplateDetailImage":
				return new JSONObject().put("detail_image_data", StubServer.b64(StubServer.scale(templateImage(templateCd(r.s("template_cd")), false), 500, 740)));
			case "SyohinService/getTemplateData": {
				String cd = templateCd(r.s("template_cd"));
				JSONObject t = copy(d.getJSONObject("layout"));
				merge(t, template(cd));
				merge(t, d.getJSONObject("templates").optJSONObject(cd));
				JSONArray st = t.getJSONArray("StampData");
				for (int i = 0; i < st.length(); i++) st.getJSONObject(i).put("stamp_data", StubServer.b64(stamp(i)));
				t.put("template_image", "true".equals(r.s("is_get_image")) ? StubServer.b64(templateImage(cd, true)) : JSONObject.NULL);
				return t;
			}
			case "SyohinService/getIsDisabledTemplateCdList": {
				JSONArray out = new JSONArray(), in = r.a("template_cd_list");
				for (int i = 0; i < in.length(); i++) {
					JSONObject t = template(in.getJSONObject(i).optString("template_cd"));
					if (t == null || today().compareTo(category(t.getString("bunrui_cd")).getString("kikan_to").replace("/", "")) > 0) out.put(new JSONObject().put("index", i + 1));
				}
				return new JSONObject().put("DisabledData", out);
			}
			case "SyohinService/getTemplateKakakuData":
				return price(templateCd(r.s("template_cd")));
			case "SyohinService/getKakakuData": {
				JSONArray out = new JSONArray(), in = r.a("template_cd_list");
				for (int i = 0; i < in.length(); i++) {
					String cd = templateCd(in.getJSONObject(i).optString("template_cd"));
					JSONObject p = price(cd);
					out.put(new JSONObject().put("index", i).put("template_cd", in.getJSONObject(i).optString("template_cd")).put("kihon_ryokin", p.getInt("kihon_ryokin"))
							.put("insatu_tanka", p.getInt("insatu_tanka")).put("postcard_data", d.getJSONObject("postcards").getJSONArray(template(cd).getString("bunrui_cd")))
							.put("atena_kin_list", d.getJSONArray("atena_kin")));
				}
				return new JSONObject().put("KakakuData", out);
			}
			case "SyohinService/getCouponData":
				return new JSONObject().put("result", d.getJSONObject("coupons").has(r.s("coupon_cd")));

			// ---- 注文
			case "OrderService/getOrderNo": {
				String no = String.format("%s%05d", today(), nextOrder++);
				orders.put(no, new JSONObject().put("order_no", no).put("registered", false).put("paid", false));
				return new JSONObject().put("order_no", no);
			}
			case "OrderService/uploadImage":
			case "OrderService/uploadFixImage":
			case "OrderService/uploadImageWaku": {
				JSONObject o = orders.get(r.s("order_no"));
				byte[] f = r.files.get(m.endsWith("FixImage") ? "image_fix" : "image");
				if (o == null || o.getBoolean("registered") || f == null || r.i("meisai_renban") < 1) throw ng("アップロードできません");
				String key = r.s("order_no") + "_" + r.i("meisai_renban") + "_";
				if (m.endsWith("Waku")) key += "waku" + r.i("waku_no");
				else if (m.endsWith("FixImage")) key += "fix";
				else if ("true".equals(r.s("is_create_thumb"))) {
					key += "image";
					BufferedImage im = ImageIO.read(new ByteArrayInputStream(f));
					if (im != null) uploads.put(key + "_thumb", StubServer.png(StubServer.scale(im, Math.max(1, im.getWidth() / 4), Math.max(1, im.getHeight() / 4))));
				} else key += "orig";
				uploads.put(key, f);
				return null;
			}
			case "OrderService/getIsCompleteOrderImage": {
				int n = 0;
				for (int i = 1; i <= r.i("count"); i++) if (uploads.containsKey(r.s("order_no") + "_" + i + "_image") && uploads.containsKey(r.s("order_no") + "_" + i + "_fix")) n++;
				return new JSONObject().put("result", n == r.i("count"));
			}
			case "OrderService/calculateFee":
				return fee(r);
			case "OrderService/registerOrder": {
				JSONObject o = orders.get(r.s("order_no"));
				// 登録済みでも未決済なら登録し直す (カード決済が済まなかった注文の再確定)
				if (o == null || o.getBoolean("paid")) throw ng("注文番号が正しくありません");
				if (!customers.containsKey(r.i("kokyaku_id")) || r.a("purchaseItems").length() == 0) throw ng("注文内容が正しくありません");
				o = new JSONObject().put("order_no", r.s("order_no")).put("paid", false);
				orders.put(r.s("order_no"), o);
				int total = 0;
				JSONObject snap = new JSONObject();
				JSONArray items = r.a("purchaseItems");
				for (int i = 0; i < items.length(); i++) {
					JSONArray ids = items.getJSONObject(i).optJSONArray("atena_forme_work_id_list");
					for (int k = 0; ids != null && k < ids.length(); k++) {
						JSONObject f = formes.get(ids.optInt(k));
						if (f != null) snap.put((i + 1) + "_" + ids.optInt(k), f);
					}
					total += items.getJSONObject(i).optInt("kin");
				}
				JSONArray acc = r.a("accessoryDetails");
				for (int i = 0; i < acc.length(); i++) total += acc.getJSONObject(i).optInt("kin");
				String date = new SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date());
				merge(o, r.json);
				o.put("registered", true).put("goukei", total).put("order_date", date).put("formes", snap);
				// 送られた利用店舗が次回ログインからの「いつもの店舗」
				if (!r.s("riyou_tenpo_cd").isEmpty()) customers.get(r.i("kokyaku_id")).put("tenpo_cd", r.s("riyou_tenpo_cd"));
				return new JSONObject().put("order_date", date).put("mail_status", "0");
			}
			case "OrderService/getIsOrderedCredit": {
				JSONObject o = orders.get(r.s("order_no"));
				if (o == null) throw ng("注文がありません");
				return new JSONObject().put("isCreditUke", o.getBoolean("paid"));
			}

			// ---- 住所録
			case "AtenaService/GetAtenaOrderDateInTheMiddle": // 店頭注文 (data の tento_orders: メール → 生産中の注文日)
				return new JSONObject().put("order_date", d.optJSONObject("tento_orders") == null ? "" : d.getJSONObject("tento_orders").optString(customer(r).getString("mail")));
			case "AtenaService/GetAtenaData": {
				int k = customer(r).getInt("kokyaku_id");
				JSONArray list = new JSONArray();
				for (JSONObject a : atena.values()) {
					if (a.getInt("kokyaku_id") != k) continue;
					JSONObject s = new JSONObject();
					for (String f : new String[]{"atena_id", "atena_group_id", "sei_name", "mei_name", "kaisya_name", "jyusyo_1", "jyusyo_2"}) s.put(f, a.get(f));
					list.put(s);
				}
				JSONArray invalid = new JSONArray(); // 登録済み注文に載った宛名は生産中
				for (JSONObject o : orders.values()) {
					if (!o.getBoolean("registered") || o.optInt("kokyaku_id") != k) continue;
					for (Iterator<String> it = o.getJSONObject("formes").keys(); it.hasNext(); ) invalid.put(Integer.parseInt(it.next().split("_")[1]));
				}
				return new JSONObject().put("atenaList", list).put("font", fonts.getOrDefault(k, "")).put("invalidAtenaId", invalid);
			}
			case "AtenaService/GetAtenaGroupData": {
				String[] g = groups(customer(r).getInt("kokyaku_id"));
				JSONObject o = new JSONObject();
				for (int i = 0; i < 5; i++) o.put("group_name" + (i + 1), g[i]);
				return new JSONArray().put(o);
			}
			case "AtenaService/UpdateAtenaGroupData": {
				String[] g = groups(customer(r).getInt("kokyaku_id"));
				for (int i = 0; i < 5; i++) g[i] = r.s("group_name" + (i + 1));
				return null;
			}
			case "AtenaService/GetViewInitData":
				return new JSONObject().put("atena", record(r.i("atena_id")));
			case "AtenaService/GetAtenaDetailData":
				return new JSONObject().put("update_flg", record(r.i("atena_id")).getString("upd_date").equals(r.s("upd_date")) ? 0 : 1);
			case "AtenaService/UpdateAtenaData":
				return updateAtena(r);
			case "AtenaService/DeleteBulkAtenaData": {
				int k = customer(r).getInt("kokyaku_id");
				JSONArray ids = r.a("atenaIds");
				for (int i = 0; i < ids.length(); i++) {
					JSONObject a = atena.get(ids.optInt(i));
					if (a == null || a.getInt("kokyaku_id") != k) throw ng("住所が見つかりません");
				}
				for (int i = 0; i < ids.length(); i++) {
					atena.remove(ids.optInt(i));
					formes.remove(ids.optInt(i));
				}
				return null;
			}
			case "AtenaService/SetAtenaFont":
			case "AtenaService/GetNotLayoutAtenaData": {
				int k = customer(r).getInt("kokyaku_id");
				String font = r.s("font");
				fonts.put(k, font);
				JSONArray ids = r.a("atenaIds"), out = new JSONArray();
				for (int i = 0; i < ids.length(); i++) {
					JSONObject a = atena.get(ids.optInt(i));
					if (a == null || a.getInt("kokyaku_id") != k) throw ng("住所が見つかりません");
					a.put("font", font);
					JSONObject f = formes.get(a.getInt("atena_id"));
					if (f == null || !font.equals(f.optString("font"))) out.put(copy(a));
				}
				if (m.endsWith("SetAtenaFont")) return null;
				if (out.length() == 0) throw new StubServer.Status("9", "作成済み");
				return new JSONObject().put("notlayout_atena", out);
			}
			case "AtenaService/UpdateAtenaWorkData": {
				int k = customer(r).getInt("kokyaku_id");
				storeFormes(k, r.a("editedAtenaData"), -1);
				return null;
			}
			case "AtenaService/postcardImage": {
				BufferedImage im = StubServer.label(1000, 1480, Color.WHITE, "");
				Graphics2D g = im.createGraphics();
				g.setColor(new Color(0xD03030));
				for (int i = 0; i < 7; i++) g.drawRect(440 + i * 75 + (i > 2 ? 20 : 0), 80, 62, 90);
				g.dispose();
				return new JSONObject().put("atena_image", StubServer.b64(im));
			}
			case "AtenaService/typesetting": {
				int k = customer(r).getInt("kokyaku_id");
				JSONArray ids = r.a("atena_id"), out = new JSONArray();
				for (int i = 0; i < ids.length(); i++) {
					JSONObject a = atena.get(ids.optInt(i)), f = formes.get(ids.optInt(i));
					if (a == null || a.getInt("kokyaku_id") != k || f == null) throw ng("組版データがありません");
					out.put(f);
					previewed.add(ids.optInt(i));
				}
				return new JSONObject().put("atena_formes", out);
			}
			case "AtenaService/atenaOrderHistory": {
				JSONObject o = orders.get(r.s("order_no"));
				JSONArray ids = r.a("atena_id"), out = new JSONArray();
				for (int i = 0; i < ids.length(); i++) {
					JSONObject f = o == null ? null : o.getJSONObject("formes").optJSONObject(r.s("meisai_renban") + "_" + ids.optInt(i));
					if (f == null) throw ng("注文履歴がありません");
					out.put(f);
				}
				return new JSONObject().put("atena_formes", out);
			}
			case "AtenaService/PreviewUnCheckedList": {
				JSONArray ids = r.a("atena_id"), out = new JSONArray();
				for (int i = 0; i < ids.length(); i++) if (!previewed.contains(ids.optInt(i))) out.put(new JSONObject().put("atena_id", ids.optInt(i)));
				return new JSONObject().put("unchecked", out);
			}

			// ---- 住所録引き取り
			case "DMService/GetAtenaHikitoriInitData":
				return new JSONObject().put("lockLimitCount", d.getJSONObject("hikitori").getInt("lockLimitCount"))
						.put("isLocked", lockedUntil.getOrDefault(customer(r).getInt("kokyaku_id"), 0L) > System.currentTimeMillis());
			case "DMService/insertLockOut":
				lockedUntil.put(customer(r).getInt("kokyaku_id"), System.currentTimeMillis() + d.getJSONObject("hikitori").getInt("lockMinutes") * 60000L);
				return null;
			case "DMService/verifyAtenaHikitori": {
				JSONObject set = hikitori(r.s("hikitori_id"));
				if (set == null || !set.getString("password").equals(r.s("hikitori_password"))) throw ng("IDまたはパスワードが違います");
				issues.put(nextIssue, r.s("hikitori_id"));
				return new JSONObject().put("issue_id", nextIssue++);
			}
			case "DMService/takeOverAtena": {
				int k = r.i("hikitorisya_id");
				if (!customers.containsKey(k) || !r.s("hikitori_id").equals(issues.remove(r.i("issue_id")))) throw ng("引き取りできません");
				JSONArray list = hikitori(r.s("hikitori_id")).getJSONArray("atena");
				for (int i = 0; i < list.length(); i++) {
					JSONObject a = blank(k);
					merge(a, list.getJSONObject(i));
					atena.put(a.getInt("atena_id"), a);
				}
				return null;
			}
		}
		throw ng("unknown method " + m);
	}

	// ---------------------------------------------------------------- 料金計算

	/** CartData.calculate と同じ規則 + 特急・送料・代引・クーポン */
	JSONObject fee(StubServer.Req r) throws Exception {
		JSONArray items = r.a("purchaseItems"), meisai = new JSONArray(), acc = new JSONArray();
		if (items.length() == 0) throw ng("明細がありません");
		Map<String, Integer> seen = new HashMap<>();
		int total = 0;
		boolean express = true, anyExpress = false;
		for (int i = 0; i < items.length(); i++) {
			JSONObject it = items.getJSONObject(i);
			String cd = templateCd(it.optString("template_cd"));
			JSONObject p = price(cd);
			String bunrui = template(cd).getString("bunrui_cd");
			int su = it.optInt("order_su"), moti = it.optInt("motikomi_su"), renban = i + 1;
			JSONObject pc = null;
			JSONArray pcs = d.getJSONObject("postcards").getJSONArray(bunrui);
			for (int k = 0; k < pcs.length(); k++) if (pcs.getJSONObject(k).getString("postcard_cd").equals(it.optString("order_postcard_cd"))) pc = pcs.getJSONObject(k);
			if (pc == null || su <= 0 || moti < 0 || moti > su || (moti > 0 && !pc.getBoolean("postcard_mochikomi"))) throw ng(renban + "件目の内容が正しくありません");
			List<JSONObject> rows = new ArrayList<>();
			rows.add(row(renban, 1, "KIHON", 1, "基本料金", p.getInt("kihon_ryokin"), 1));
			rows.add(row(renban, 1, "INSATU", 2, "印刷代", p.getInt("insatu_tanka"), su));
			if (su - moti > 0) rows.add(row(renban, 2, pc.getString("postcard_cd"), 3, pc.getString("postcard_name"), pc.getInt("postcard_tanka"), su - moti));
			JSONArray at = it.optJSONArray("atena");
			for (int k = 0; at != null && k < at.length(); k++) {
				JSONObject ak = atenaKin(at.getJSONObject(k).optString("atena_kin_cd"));
				int n = at.getJSONObject(k).optInt("atena_su");
				if (ak == null || n < 0 || n > su) throw ng(renban + "件目の宛名印刷が正しくありません");
				rows.add(row(renban, 3, ak.getString("atena_kin_cd"), 4 + k, ak.getString("atena_kin_name"), ak.getInt("atena_tanka"), n));
			}
			express &= p.getBoolean("express_flg");
			if (it.optInt("express_flg") == 1) {
				if (!p.getBoolean("express_flg")) throw ng(renban + "件目は特急仕上げできません");
				anyExpress = true;
				rows.add(row(renban, 4, "EXPRESS", 9, "特急仕上げ", p.getInt("express"), 1));
			}
			JSONArray details = new JSONArray();
			for (JSONObject o : rows) {
				details.put(o);
				total += o.getInt("kin");
			}
			seen.merge(cd, 1, Integer::sum);
			meisai.put(new JSONObject().put("fukusu_kenme", seen.get(cd)).put("orderDetails", details));
		}
		JSONObject fees = d.getJSONObject("fees");
		int uketori = r.i("uketori_id"), siharai = r.i("siharai_id"), gyo = 1;
		if (uketori == 1 && tenpo(r.s("uketen_cd")) == null) throw ng("受取店舗を選択してください");
		if (uketori == 2) acc.put(row(0, 5, "SORYO", gyo++, "送料", fees.getInt("courier"), 1));
		if (uketori == 3) acc.put(row(0, 5, "MAILBIN", gyo++, "メール便送料", fees.getInt("mail"), 1));
		if (siharai == 2) acc.put(row(0, 5, "DAIBIKI", gyo++, "代引手数料", fees.getInt("cod"), 1));
		for (int i = 0; i < acc.length(); i++) total += acc.getJSONObject(i).getInt("kin");
		int off = Math.min(total, d.getJSONObject("coupons").optInt(r.s("coupon_cd"), 0));
		if (off > 0) {
			acc.put(row(0, 9, "COUPON", gyo, "クーポン割引", -off, 1));
			total -= off;
		}
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, fees.getInt(anyExpress ? "express_days" : "days"));
		return new JSONObject().put("meisaiData", meisai).put("accessoryDetails", acc).put("goukei", total)
				.put("nouki", new SimpleDateFormat("yyyy/MM/dd").format(c.getTime())).put("express_flg", express);
	}

	static JSONObject row(int renban, int kb, String cd, int gyo, String name, int tanka, int su) throws Exception {
		return new JSONObject().put("meisai_renban", renban).put("kin_kb", kb).put("kin_cd", cd).put("gyo_no", gyo).put("kin_name", name)
				.put("hyouji_name", name).put("tanka", tanka).put("su", su).put("kin", tanka * su);
	}

	/** カード決済ページから: 登録済みのカード払い注文で金額が合えば決済を依頼する */
	synchronized boolean payCredit(String orderNo, int kokyakuId, int amount, CardPayStandIn card) {
		JSONObject o = orders.get(orderNo);
		if (o == null || !o.optBoolean("registered") || o.optBoolean("paid") || o.optInt("siharai_id") != 3
				|| o.optInt("kokyaku_id") != kokyakuId || o.optInt("goukei") != amount || !card.charge(orderNo, amount)) return false;
		try {
			o.put("paid", true);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	String priceTable() throws Exception {
		StringBuilder b = new StringBuilder("<table border=\"1\"><tr><th>商品</th><th>基本料金</th><th>印刷(1枚)</th></tr>");
		JSONArray cats = d.getJSONObject("catalog").getJSONArray("CategoryData");
		for (int i = 0; i < cats.length(); i++) {
			JSONObject p = d.getJSONObject("prices").getJSONObject(cats.getJSONObject(i).getString("bunrui_cd"));
			b.append("<tr><td>").append(cats.getJSONObject(i).getString("name")).append("</td><td>").append(p.getInt("kihon_ryokin"))
					.append("円</td><td>").append(p.getInt("insatu_tanka")).append("円</td></tr>");
		}
		return b.append("</table>").toString();
	}

	// ---------------------------------------------------------------- 住所録

	JSONObject updateAtena(StubServer.Req r) throws Exception {
		int k = r.i("kokyakuId");
		if (!customers.containsKey(k)) throw ng("顧客が見つかりません");
		if (r.s("jyusyo1").trim().isEmpty() || (r.s("seiName").trim().isEmpty() && r.s("kaisyaName").trim().isEmpty())) throw ng("住所と氏名(または会社名)は必須です");
		JSONObject a;
		if (r.s("atena_id").isEmpty()) {
			a = blank(k);
		} else {
			a = record(r.i("atena_id"));
			if (a.getInt("kokyaku_id") != k) throw ng("住所が見つかりません");
		}
		String[][] names = {{"atenaNo", "atena_no"}, {"yubinNo", "yubin_no"}, {"jyusyo1", "jyusyo_1"}, {"jyusyo2", "jyusyo_2"}, {"kaisyaName", "kaisya_name"},
				{"busyoName", "busyo_name"}, {"yakusyokuName", "yakusyoku_name"}, {"seiName", "sei_name"}, {"meiName", "mei_name"}, {"keisyou", "keisyou"},
				{"renmei1", "renmei_1"}, {"renmei2", "renmei_2"}, {"renmei3", "renmei_3"}, {"renmei4", "renmei_4"}, {"mitoukanCheckFlg", "mitoukan_check_flg"},
				{"importDate", "import_date"}, {"atenaEditFlg", "atena_edit_flg"}, {"updId", "upd_id"}, {"atenaGroupId", "atena_group_id"}};
		for (String[] n : names) if (r.json.has(n[0])) a.put(n[1], r.json.get(n[0]));
		for (int i = 1; i <= 10; i++) if (r.json.has("yobi" + i)) a.put("yobi_" + i, r.json.get("yobi" + i));
		for (int i = 1; i <= 4; i++) if (r.json.has("renmei_keisyou_" + i)) a.put("renmei_keisyou_" + i, r.json.get("renmei_keisyou_" + i));
		a.put("upd_date", String.valueOf(++updSeq));
		atena.put(a.getInt("atena_id"), a);
		storeFormes(k, r.a("editedAtenaData"), a.getInt("atena_id"));
		return null;
	}

	/** 組版データ(DTP の editedAtenaData)を保存し、未プレビューにする。newId は atena_id "" の行に使う */
	void storeFormes(int k, JSONArray list, int newId) throws Exception {
		for (int i = 0; i < list.length(); i++) {
			JSONObject f = copy(list.getJSONObject(i));
			int id = f.optString("atena_id").isEmpty() ? newId : f.optInt("atena_id");
			JSONObject a = atena.get(id);
			if (a == null || a.getInt("kokyaku_id") != k) throw ng("住所が見つかりません");
			formes.put(id, f.put("atena_id", String.valueOf(id)));
			previewed.remove(id);
		}
	}

	JSONObject blank(int k) throws Exception {
		JSONObject a = new JSONObject().put("atena_id", nextAtena++).put("kokyaku_id", k).put("atena_no", 0).put("mitoukan_check_flg", 0)
				.put("atena_edit_flg", 0).put("atena_group_id", 0).put("font", fonts.getOrDefault(k, "")).put("file_name", "")
				.put("ins_date", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new java.util.Date())).put("upd_date", String.valueOf(++updSeq)).put("upd_id", k);
		for (String f : new String[]{"yubin_no", "jyusyo_1", "jyusyo_2", "sei_name", "mei_name", "keisyou", "kaisya_name", "busyo_name", "yakusyoku_name", "import_date"}) a.put(f, "");
		for (int i = 1; i <= 4; i++) a.put("renmei_" + i, "").put("renmei_keisyou_" + i, "");
		for (int i = 1; i <= 10; i++) a.put("yobi_" + i, "");
		return a;
	}

	JSONObject record(int id) {
		JSONObject a = atena.get(id);
		if (a == null) throw ng("住所が見つかりません");
		return a;
	}

	String[] groups(int k) {
		return groups.computeIfAbsent(k, x -> new String[]{"グループ1", "グループ2", "グループ3", "グループ4", "グループ5"});
	}

	// ---------------------------------------------------------------- 参照

	JSONObject customer(StubServer.Req r) {
		JSONObject c = customers.get(r.i("kokyaku_id"));
		if (c == null) throw ng("顧客が見つかりません");
		return c;
	}

	JSONObject byMail(String mail) {
		for (JSONObject c : customers.values()) if (c.optString("mail").equalsIgnoreCase(mail)) return c;
		return null;
	}

	Object catalog(String updDate) throws Exception {
		JSONObject c = d.getJSONObject("catalog");
		if (c.getString("upd_date").equals(updDate)) return new JSONObject();
		JSONObject out = copy(c);
		JSONArray cats = out.getJSONArray("CategoryData");
		for (int i = 0; i < cats.length(); i++)
			cats.getJSONObject(i).put("bunrui_image", StubServer.b64(StubServer.label(600, 150, new Color(i == 0 ? 0xC01020 : 0x505060), cats.getJSONObject(i).getString("bunrui_cd"))));
		return out;
	}

	JSONObject template(String cd) throws Exception {
		JSONArray ts = d.getJSONObject("catalog").getJSONArray("TemplateData");
		for (int i = 0; i < ts.length(); i++) {
			JSONObject t = ts.getJSONObject(i);
			if (t.getString("template_cd").equals(cd) || t.getString("template_cd_hari").equals(cd)) return t;
		}
		return null;
	}

	/** 貼り版コードも基のテンプレートコードにする。無ければ NG */
	String templateCd(String cd) throws Exception {
		JSONObject t = template(cd);
		if (t == null) throw ng("テンプレートがありません");
		return t.getString("template_cd");
	}

	JSONObject category(String bunrui) throws Exception {
		JSONArray cs = d.getJSONObject("catalog").getJSONArray("CategoryData");
		for (int i = 0; i < cs.length(); i++) if (cs.getJSONObject(i).getString("bunrui_cd").equals(bunrui)) return cs.getJSONObject(i);
		throw ng("分類がありません");
	}

	JSONObject price(String cd) throws Exception {
		return d.getJSONObject("prices").getJSONObject(template(cd).getString("bunrui_cd"));
	}

	JSONObject atenaKin(String cd) throws Exception {
		JSONArray a = d.getJSONArray("atena_kin");
		for (int i = 0; i < a.length(); i++) if (a.getJSONObject(i).getString("atena_kin_cd").equals(cd)) return a.getJSONObject(i);
		return null;
	}

	JSONObject tenpo(String cd) throws Exception {
		JSONArray areas = d.getJSONArray("areas");
		for (int i = 0; i < areas.length(); i++) {
			JSONArray t = areas.getJSONObject(i).getJSONArray("tenpoData");
			for (int k = 0; k < t.length(); k++) if (t.getJSONObject(k).getString("tenpo_cd").equals(cd)) return t.getJSONObject(k);
		}
		return null;
	}

	JSONObject hikitori(String id) throws Exception {
		JSONArray s = d.getJSONObject("hikitori").getJSONArray("sets");
		for (int i = 0; i < s.length(); i++) if (s.getJSONObject(i).getString("hikitori_id").equals(id)) return s.getJSONObject(i);
		return null;
	}

	/** テンプレート画像: 写真枠は透過 (windows=true のとき) */
	BufferedImage templateImage(String cd, boolean windows) throws Exception {
		JSONObject t = template(cd);
		BufferedImage im = StubServer.label(1000, 1480, Color.WHITE, t.getString("template_name"));
		Graphics2D g = im.createGraphics();
		g.setColor(new Color(t.getString("bunrui_cd").equals("MC") ? 0x707080 : 0xC01020));
		g.fillRect(0, 0, 1000, 40);
		g.fillRect(0, 1440, 1000, 40);
		g.dispose();
		JSONArray w = d.getJSONObject("templates").optJSONObject(cd) == null ? null : d.getJSONObject("templates").getJSONObject(cd).optJSONArray("ImageWakuData");
		for (int i = 0; w != null && i < w.length(); i++) {
			JSONObject f = w.getJSONObject(i);
			if (windows) StubServer.clear(im, f.getInt("out_x"), f.getInt("out_y"), f.getInt("width"), f.getInt("height"));
		}
		return im;
	}

	static BufferedImage stamp(int i) {
		BufferedImage im = new BufferedImage(200, 200, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = im.createGraphics();
		g.setColor(new Color(i % 2 == 0 ? 0xE0A020 : 0x2080C0));
		g.fillOval(10, 10, 180, 180);
		g.dispose();
		return im;
	}

	static String today() {
		return new SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
	}

	static JSONObject copy(JSONObject o) throws Exception {
		return new JSONObject(o.toString());
	}

	static void merge(JSONObject to, JSONObject from) throws Exception {
		if (from == null) return;
		for (Iterator<String> it = from.keys(); it.hasNext(); ) {
			String k = it.next();
			to.put(k, from.get(k));
		}
	}
}
