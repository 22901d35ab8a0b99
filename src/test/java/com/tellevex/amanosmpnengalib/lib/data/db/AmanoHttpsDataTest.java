package com.tellevex.amanosmpnengalib.lib.data.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tellevex.amanosmpnengalib.common.AppManager;
import com.tellevex.amanosmpnengalib.common.MasterDataManager;
import com.tellevex.amanosmpnengalib.lib.Consts;
import com.tellevex.amanosmpnengalib.lib.data.atena.AtenaData;
import com.tellevex.amanosmpnengalib.lib.data.atena.AtenaInfoData;
import com.tellevex.amanosmpnengalib.lib.data.atena.AtenaSelDataList;
import com.tellevex.amanosmpnengalib.lib.data.master.atena.AtenaKinData;
import com.tellevex.amanosmpnengalib.lib.data.master.kakaku.KakakuData;
import com.tellevex.amanosmpnengalib.lib.data.order.OrderData;
import com.tellevex.amanosmpnengalib.lib.data.order.OrderDetailData;
import com.tellevex.amanosmpnengalib.lib.data.order.PreviewDetailDataList;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;

import jp.co.albetro.library.net.https.HttpsData;
import jp.co.albetro.library.net.https.SSLCertsManager;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import stubserver.StubServer;

/**
 * The client's own API classes against the replacement server (stubs/server) started in-process.
 * Conscrypt off: Robolectric's Conscrypt provider breaks the JDK's TLS (NamedGroup init).
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AmanoHttpsDataTest {
	private Context ctx;
	private AmanoHttpsData api;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		SSLCertsManager.setHttpsURLConnectionDefaults();
		ctx = RuntimeEnvironment.getApplication();
		AppManager.init(ctx);
		MasterDataManager.init(ctx);
		api = new AmanoHttpsData(ctx);
	}

	/** registers a new customer and logs in; returns its kokyaku_id */
	private int login(String mail) {
		assertTrue(api.insKokyaku(mail, "pw1234", 1, "犬", "山田 太郎", "ヤマダ タロウ", 1, "090-1234-5678", "1600022", 13, "新宿区新宿", "1-1", 1));
		assertTrue(api.Login(mail, "pw1234"));
		return AppManager.getOrderData().kokyaku_id;
	}

	@Test
	public void registerLoginAndRefusals() {
		String mail = "taro" + System.nanoTime() + "@example.com";
		assertFalse(api.checkMail(mail));
		int id = login(mail);
		assertTrue(id > 0);
		assertEquals("山田", AppManager.getOrderData().nou_sei_name);
		assertEquals("東京都", AppManager.getOrderData().nou_ken_name);
		assertTrue(api.checkMail(mail));
		assertFalse(api.Login(mail, "wrong"));
		assertFalse("duplicate mail", api.insKokyaku(mail, "x", 1, "a", "A B", "A B", 0, "1-2-3", "1000001", 13, "a", "b", 0));
	}

	@Test
	public void postalCodeLookup() throws Exception {
		DBGetJyusyoServiceData found = api.getJyusyoData("1600022");
		assertTrue(found.isReturnOK());
		assertEquals(13, found.ken_cd);
		assertEquals("新宿区新宿", found.jyusyo);
		assertTrue(api.getJyusyoData("9999999").isReturnNOTFOUND());
	}

	@Test
	public void anErrorStatusOfAJsonCallIsThrownNotReadAsNoData() {
		HttpsData web = new HttpsData(Consts.SERVER + "web/");
		assertThrows(FileNotFoundException.class, () -> web.getRequestData("nosuchpage", new JSONObject())); // 404
	}

	@Test
	public void feeFollowsTheClientEstimate() throws Exception {
		int kokyaku = login("fee" + System.nanoTime() + "@example.com");
		KakakuData k = api.getKakakuData(new String[]{"NYP01"}).get(0);
		AtenaInfoData atena = new AtenaInfoData();
		atena.atena_su = 3;
		atena.atena_kihon_ryokin_cd = ((AtenaKinData) k.atena_kin_list.get(0)).atena_kin_cd;
		atena.atena_insatsu_tanka_cd = ((AtenaKinData) k.atena_kin_list.get(1)).atena_kin_cd;
		OrderData order = AppManager.getOrderData();
		order.meisaiData.add(new OrderDetailData("NYP01", 20, 5, k.postcard_data.get(0).postcard_cd, 0, new PreviewDetailDataList(),
				null, "1", null, new ArrayList<>(Arrays.asList("1", "2", "3")), atena, 2));
		order.uketori_id = 2; // 宅配
		order.siharai_id = 2; // 代引
		order.coupon_cd = "WELCOME500";
		assertTrue(api.getCalculateFee());

		// CartData.calculate: insatu*su + postcard*(su-moti) + atena_su*per-address + kihon + flat address fee
		int estimate = k.insatu_tanka * 20 + k.postcard_data.get(0).postcard_tanka * 15 + 3 * ((AtenaKinData) k.atena_kin_list.get(1)).atena_tanka
				+ k.kihon_ryokin + ((AtenaKinData) k.atena_kin_list.get(0)).atena_tanka;
		assertEquals(estimate, order.meisaiData.get(0).preview_detail_data.getCalcRyoukin());
		assertEquals(estimate + 800 + 330 - 500, order.goukei); // 送料, 代引手数料, クーポン
		assertEquals(8, order.nouki_date.length());

		order.meisaiData.get(0).motikomi_su = 21; // more brought-in cards than ordered
		assertFalse(api.getCalculateFee());
		assertTrue(kokyaku > 0);
	}

	@Test
	public void addressAddEditDelete() throws Exception {
		int kokyaku = login("atena" + System.nanoTime() + "@example.com");
		AmanoDTPHttpsData dtp = new AmanoDTPHttpsData(ctx);
		AtenaData a = new AtenaData();
		a.kokyaku_id = kokyaku;
		a.yubin_no = "1000001";
		a.jyusyo_1 = "東京都千代田区千代田1-1";
		a.sei_name = "佐藤";
		a.mei_name = "一郎";
		a.keisyou = "様";
		assertTrue(api.updateAtenaData(a, dtp.makeAtenaKumihanData(a)));
		AtenaSelDataList list = api.getAtenaDataList(kokyaku);
		assertEquals(1, list.size());
		String id = String.valueOf(list.get(0).atena_id);

		AtenaData stored = api.getAtenaEditData(id);
		assertEquals("一郎", stored.mei_name);
		assertEquals(Arrays.asList(id), api.getPreviewUnCheckedIDList(kokyaku, new String[]{id}));
		assertNotNull(api.getAtenaImage(kokyaku, id));
		assertTrue(api.getPreviewUnCheckedIDList(kokyaku, new String[]{id}).isEmpty());

		assertFalse(api.checkUpdatedAtenaData(id, stored.upd_date));
		stored.mei_name = "次郎";
		assertTrue(api.updateAtenaData(stored, dtp.makeAtenaKumihanData(stored)));
		assertEquals("次郎", api.getAtenaEditData(id).mei_name);
		assertTrue("changed since read", api.checkUpdatedAtenaData(id, stored.upd_date));
		assertEquals(Arrays.asList(id), api.getPreviewUnCheckedIDList(kokyaku, new String[]{id}));

		assertTrue(api.deleteAtenaData(kokyaku, id));
		assertEquals(0, api.getAtenaDataList(kokyaku).size());
	}
}
