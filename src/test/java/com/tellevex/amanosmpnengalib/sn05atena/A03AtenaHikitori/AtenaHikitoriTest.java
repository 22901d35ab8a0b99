/*
 * Tests A301AtenaHikitoriActivity's take-over flow and the failure counter kept in AppManager.
 * Each rejected ID/password pair raises the count, and a success resets it to zero. Reaching the
 * server's lock_limit_count locks the customer and also resets the count. The helpers open A301
 * from the book and fill both fields before tapping the take-over button.
 */
package com.tellevex.amanosmpnengalib.sn05atena.A03AtenaHikitori;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import com.tellevex.amanosmpnengalib.common.AppManager;
import com.tellevex.amanosmpnengalib.sn05atena.A01AtenaSel.A101AtenaSelActivity;
import com.tellevex.amanosmpnengalib.sn05atena.AtenaTestBase;

import org.junit.Test;

import jp.co.galdero.ygsmpnenga.R;

/** A8: 引取IDとパスワードで宛名を引き取る (A301) */
public class AtenaHikitoriTest extends AtenaTestBase {

	private void openHikitori() {
		tap("onClick_btnAtenaHikitori");
		waitUntil(() -> current() instanceof A301AtenaHikitoriActivity && idleScreen());
	}

	private void attempt(String id, String password) {
		current().<EditText>findViewById(R.id.txtEditHikitoriId).setText(id);
		current().<EditText>findViewById(R.id.txtEditHikitoriPassword).setText(password);
		tap("onClick_btnHikitori");
	}

	@Test
	public void wrongPairIsCountedAndRightPairCopiesTheAddresses() throws Exception {
		openBook(register(null, true, new String[]{"佐藤", "東京都千代田区千代田1-1", "0"}, new String[]{"鈴木", "大阪府大阪市北区梅田1-1-1", "0"}));
		openHikitori();
		attempt("DM0001", "wrong");
		ok("引取ID、パスワードが無効です");
		// One wrong pair gives a count of 1.
		assertEquals(1, AppManager.getDmHikitoriFailureCount());
		// 確認の間にサーバーが引き取りを受け付けなくなる (画面の認証で発行された番号が使えなくなる)
		int issued = api.verifyAtenaHikitori("DM0001", "pass01");
		attempt("DM0001", "pass01");
		AlertDialog confirm = waitForDialog("宛名データの引取を行いますが");
		// Called while the confirmation is still open; the positive press that follows then fails
		// and the list stays at two rows.
		assertFalse(api.takeOverAtena(issued + 1, "DM9999", kokyakuId));
		press(confirm, DialogInterface.BUTTON_POSITIVE);
		ok("引取処理に失敗しました");
		assertTrue(current() instanceof A301AtenaHikitoriActivity && idleScreen());
		// The failed attempt copied nothing.
		assertEquals(2, api.getAtenaDataList(kokyakuId).size());
		attempt("DM0001", "pass01");
		press(waitForDialog("宛名データの引取を行いますが"), DialogInterface.BUTTON_POSITIVE);
		waitUntil(() -> current() instanceof A101AtenaSelActivity && idleScreen());
		// A successful take-over resets the counter.
		assertEquals(0, AppManager.getDmHikitoriFailureCount());
		// The two own rows plus the two taken-over rows make four.
		assertEquals(4, current().<ListView>findViewById(R.id.listAtena).getAdapter().getCount());
		assertEquals("梅田商事株式会社", api.getAtenaEditData(String.valueOf(api.getAtenaDataList(kokyakuId).get(3).atena_id)).kaisya_name);
	}

	@Test
	public void reachingTheLimitLocksTheCustomerOutAndResetsTheCount() throws Exception {
		openBook(register(null, true, new String[]{"佐藤", "東京都千代田区千代田1-1", "0"}, new String[]{"鈴木", "大阪府大阪市北区梅田1-1-1", "0"}));
		int limit = api.getAtenaHikitoriInitData(kokyakuId).lock_limit_count;
		// Starts two below the limit: the wrong pair makes limit-1, and the next failure reaches
		// the limit.
		AppManager.setDmHikitoriFailureCount(limit - 2);
		openHikitori();
		attempt("DM0001", "wrong");
		ok("引取ID、パスワードが無効です");
		assertEquals(limit - 1, AppManager.getDmHikitoriFailureCount());
		// An unknown ID also counts as a failure.
		attempt("NONE", "pass01");
		ok("連続して認証に失敗した為");
		waitUntil(() -> current() instanceof A101AtenaSelActivity);
		// The lock resets the counter, and the server reports the customer as locked.
		assertEquals(0, AppManager.getDmHikitoriFailureCount());
		assertTrue(api.getAtenaHikitoriInitData(kokyakuId).isLocked);
		openHikitori(); // ロック中は開いてもすぐ戻される
		ok("連続して認証に失敗した為");
		waitUntil(() -> current() instanceof A101AtenaSelActivity);
		// No address was added while the customer was locked.
		assertEquals(2, api.getAtenaDataList(kokyakuId).size());
	}
}
