/*
 * Covers the login screen and member registration, both reached through toLogin. The first test
 * creates an account with register. It checks that an empty password and a wrong one are refused
 * before the right one opens the cart with two rows and a customer ID. The second test checks the
 * password-page link and that a mail address already taken is refused. It then registers a fresh
 * address whose postal code fills in the prefecture, and ends in the cart with the delivery
 * prefecture code and address stored.
 */
package com.tellevex.amanosmpnengalib.sn01order.O08Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import com.tellevex.amanosmpnengalib.common.AppManager;
import com.tellevex.amanosmpnengalib.lib.Consts;
import com.tellevex.amanosmpnengalib.sn01order.O07Cart.O701CartListActivity;
import com.tellevex.amanosmpnengalib.sn01order.OrderTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import jp.co.galdero.ygsmpnenga.R;

/** P1–P3: ログイン、会員登録、パスワードのページ */
public class LoginTest extends OrderTestBase {

	@Test
	public void loginRefusesEmptyAndWrongThenOpensCart() throws Exception {
		toLogin();
		// register returns the mail of an account it creates; pw1234, used below, is the password
		// that logs in to it.
		mail = register();
		enter(R.id.txtEditMailLogin, mail);
		tap("onClick_btnLogin");
		ok("パスワードを入力してください");
		enter(R.id.txtEditPasswordLogin, "wrong1");
		tap("onClick_btnLogin");
		ok("ログインに失敗しました");
		enter(R.id.txtEditPasswordLogin, "pw1234");
		tap("onClick_btnLogin");
		waitUntil(() -> current() instanceof O701CartListActivity && idleScreen());
		assertEquals(mail, AppManager.getLoginMail());
		assertEquals(2, AppManager.getCartDataList().size());
		assertTrue(AppManager.getOrderData().kokyaku_id > 0);
	}

	@Test
	public void registerNewMemberThenCart() throws Exception {
		toLogin();
		tap("onClick_btnPasswordCheck");
		Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Consts.URL_KA_PASSWORDCONF, web.getDataString());
		tap("onClick_btnEditUser");
		waitUntil(() -> current() instanceof O802EditUserActivity && idleScreen());
		String taken = register();
		enter(R.id.txtEditMail, taken);
		ok("すでに登録されています");
		// nanoTime makes the address differ on each run, so it does not match an account
		// registered earlier.
		String m = "new" + System.nanoTime() + "@example.com";
		enter(R.id.txtEditMail, m);
		enter(R.id.txtEditMail2, m);
		enter(R.id.txtEditPassword, "pw9999");
		enter(R.id.txtEditPassword2, "pw9999");
		enter(R.id.txtEditHint, "出身小学校の名前は？");
		enter(R.id.txtEditHintAns, "中央小");
		enter(R.id.txtEditName, "鈴木 花子");
		enter(R.id.txtEditNameKana, "スズキ ハナコ");
		// A postal code with a hyphen still fills the address; the test waits until 大阪府 shows
		// before typing the next field.
		enter(R.id.txtEditYubin, "530-0001");
		waitUntil(() -> idleScreen() && "大阪府".equals(((com.tellevex.amanosmpnengalib.sn01order.edituser.EditUserTextItem) current().findViewById(R.id.txtEditKen)).getText()));
		enter(R.id.txtEditJyusyo2, "1-1");
		enter(R.id.txtEditTel, "06-1111-2222");
		tap("onClick_btnTitleComplete");
		waitUntil(() -> current() instanceof O701CartListActivity && idleScreen());
		assertEquals(m, AppManager.getLoginMail());
		// 大阪府 is stored as prefecture code 27, and nou_jyusyo_1 holds the rest of the address
		// without the prefecture.
		assertEquals(27, AppManager.getOrderData().nou_ken_cd);
		assertEquals("大阪市北区梅田", AppManager.getOrderData().nou_jyusyo_1);
	}
}
