/*
 * Shared setup for the address-book tests. register starts the app, creates a customer through
 * AmanoHttpsData and seeds address rows. login and openBook walk the top link and the login screen
 * to A101AtenaSelActivity. The dialog helpers wait for an AlertDialog by its message text and
 * press its buttons. register must run first, because it sets api and kokyakuId for the
 * subclasses.
 */
package com.tellevex.amanosmpnengalib.sn05atena;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.tellevex.amanosmpnengalib.AppTestBase;
import com.tellevex.amanosmpnengalib.common.AppManager;
import com.tellevex.amanosmpnengalib.lib.data.atena.AtenaData;
import com.tellevex.amanosmpnengalib.lib.data.db.AmanoDTPHttpsData;
import com.tellevex.amanosmpnengalib.lib.data.db.AmanoHttpsData;
import com.tellevex.amanosmpnengalib.sn01order.O08Login.O801LoginActivity;
import com.tellevex.amanosmpnengalib.sn01order.edituser.EditUserTextItem;
import com.tellevex.amanosmpnengalib.sn05atena.A01AtenaSel.A101AtenaSelActivity;

import org.robolectric.RuntimeEnvironment;

import jp.co.galdero.ygsmpnenga.R;

/** 住所録の共通手順: 会員をサーバーに登録し、トップの btn02 → ログイン → 住所録 (A101) */
public abstract class AtenaTestBase extends AppTestBase {
	/**
	 * api and kokyakuId are both set by register.
	 */
	protected AmanoHttpsData api;
	protected int kokyakuId;

	/** 会員を登録し (mail が null なら新しいメール)、宛名を (姓, 住所1, グループ) の組で入れておく */
	protected String register(String mail, boolean confirmed, String[]... atena) throws Exception {
		startApp();
		api = new AmanoHttpsData(RuntimeEnvironment.getApplication());
		mail = mail != null ? mail : "atena" + System.nanoTime() + "@example.com";
		// The registration result is not asserted, so a fixed mail that is already registered
		// still goes on to login.
		api.insKokyaku(mail, "pw1234", 1, "犬", "山田 太郎", "ヤマダ タロウ", 1, "090-1234-5678", "1600022", 13, "新宿区新宿", "1-1", 1);
		assertTrue(api.Login(mail, "pw1234"));
		kokyakuId = AppManager.getOrderData().kokyaku_id;
		// When confirmed is false, the consent popup comes up after login, as AtenaSelTest shows.
		if (confirmed) assertTrue(api.setIsAtenaKojinjohoConfirm(kokyakuId));
		for (String[] a : atena) {
			AtenaData d = new AtenaData();
			d.kokyaku_id = kokyakuId;
			d.yubin_no = "1000001";
			d.sei_name = a[0];
			d.mei_name = "一郎";
			d.jyusyo_1 = a[1];
			// The third element is parsed as the group ID; a value that is not a number throws
			// NumberFormatException.
			d.atena_group_id = Integer.parseInt(a[2]);
			assertTrue(api.updateAtenaData(d, new AmanoDTPHttpsData(RuntimeEnvironment.getApplication()).makeAtenaKumihanData(d)));
		}
		return mail;
	}

	/** トップの住所録リンクからログインする */
	protected void login(String mail) {
		// The top page's btn02 link.
		tapTopLink("button_click://x?name=btn02");
		waitUntil(() -> current() instanceof O801LoginActivity);
		((EditUserTextItem) current().findViewById(R.id.txtEditMailLogin)).setText(mail);
		((EditUserTextItem) current().findViewById(R.id.txtEditPasswordLogin)).setText("pw1234");
		tap("onClick_btnLogin");
	}

	/** トップから住所録を開く */
	protected A101AtenaSelActivity openBook(String mail) {
		login(mail);
		waitUntil(() -> current() instanceof A101AtenaSelActivity && idleScreen());
		return current();
	}

	protected AlertDialog waitForDialog(String message) {
		waitUntil(() -> {
			AlertDialog d = dialog();
			// String.valueOf also handles a null message; the match is a substring test, so
			// callers pass only the start of the text.
			return d != null && String.valueOf(shadowOf(d).getMessage()).contains(message);
		});
		return dialog();
	}

	protected void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Idling lets the click's posted work run before the caller continues.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void ok(String message) {
		press(waitForDialog(message), DialogInterface.BUTTON_POSITIVE);
	}
}
