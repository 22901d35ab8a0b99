/*
 * Tests A101AtenaSelActivity on top of AtenaTestBase. Each test registers a customer with a few
 * addresses through the API and then opens the book through the UI. The helpers read the selection
 * counter, return the listAtena list, and pick an entry in the group dialog. The group helper
 * idles the main looper so the list refresh lands before the next assertion. Results are checked
 * both on screen and on the server through api.
 */
package com.tellevex.amanosmpnengalib.sn05atena.A01AtenaSel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.tellevex.amanosmpnengalib.common.AppManager;
import com.tellevex.amanosmpnengalib.common.BaseWebActivity;
import com.tellevex.amanosmpnengalib.common.MasterDataManager;
import com.tellevex.amanosmpnengalib.common.PopupKojinjohoActivity;
import com.tellevex.amanosmpnengalib.lib.Consts;
import com.tellevex.amanosmpnengalib.lib.data.atena.AtenaSelDataList;
import com.tellevex.amanosmpnengalib.sn00top.T01Top.T101TopActivity;
import com.tellevex.amanosmpnengalib.sn05atena.AtenaTestBase;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import jp.co.galdero.ygsmpnenga.R;

/** A1–A3, A9, A11: 住所録を開く、個人情報の同意、グループ絞り込みと全選択、印面フォント、ヘルプ */
public class AtenaSelTest extends AtenaTestBase {

	private String count() {
		// The counter text has the form "N 件選択" and counts checks across all groups, not only the
		// visible rows.
		return ((TextView) current().findViewById(R.id.atenaSelKensuDisplay)).getText().toString();
	}

	private ListView list() {
		return current().findViewById(R.id.listAtena);
	}

	/** グループの選択ダイアログで n 番目 (0 すべて, 1 未設定, 2.. グループ1..) を選ぶ */
	private void group(int n) {
		// Opens the group dialog; for example, n=2 picks グループ1.
		tap("onClick_btnGroupSel");
		shadowOf(dialog()).clickOnItem(n);
		// Idling lets the posted list refresh run before the caller reads the adapter.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void opensTheBookAfterLoginAndAsksConsentOnce() throws Exception {
		// Registered without the consent flag, so login leads to PopupKojinjohoActivity.
		String mail = register(null, false, new String[]{"佐藤", "東京都千代田区千代田1-1", "1"}, new String[]{"鈴木", "大阪府大阪市北区梅田1-1-1", "2"});
		login(mail);
		waitUntil(() -> current() instanceof PopupKojinjohoActivity);
		// Confirming while the box is unchecked only brings up a warning.
		tap("onClick_KojinjohoConfirm");
		ok("チェックを入れてください");
		current().<CheckBox>findViewById(R.id.chkIsKojinjohoConfirm).setChecked(true);
		tap("onClick_KojinjohoConfirm");
		waitUntil(() -> current() instanceof A101AtenaSelActivity && idleScreen());
		// Consent is now stored on the server for this customer.
		assertTrue(api.getIsAtenaKojinjohoConfirm(kokyakuId));
		assertEquals(2, list().getAdapter().getCount());
		// No row is checked when the book first opens.
		assertEquals("0 件選択", count());
		assertEquals("グループ1", AppManager.getAtenaGroupList().getItemFromId(1).text);
	}

	@Test
	public void bookIsClosedWhileAnInStoreOrderIsInProduction() throws Exception {
		// With this fixed mail, login is refused with an in-production message and the app returns
		// to T101TopActivity.
		login(register("tento@example.com", true));
		ok("前回、2024年12月5日に店頭で注文した宛名注文の生産が、まだ完了していない為");
		waitUntil(() -> current() instanceof T101TopActivity);
	}

	@Test
	public void groupFilterShowsItsRowsAndSelectAllTogglesOnlyThemWhileTheCountCoversAll() throws Exception {
		// Three entries: 佐藤 and 高橋 in group 1, and 鈴木 in group 2.
		openBook(register(null, true, new String[]{"佐藤", "東京都千代田区千代田1-1", "1"}, new String[]{"鈴木", "大阪府大阪市北区梅田1-1-1", "2"},
				new String[]{"高橋", "東京都新宿区新宿1-1", "1"}));
		// Index 2 is グループ1, which lists 佐藤 and 高橋.
		group(2);
		assertEquals("グループ1", ((TextView) current().findViewById(R.id.groupSel)).getText().toString());
		assertEquals(2, list().getAdapter().getCount());
		// Select-all checks only the two visible rows.
		tap("onClick_btnAtenaAll");
		assertEquals("2 件選択", count());
		group(3);
		assertEquals(1, list().getAdapter().getCount());
		// Changing the filter keeps earlier checks: one row shows while the count stays at 2.
		assertEquals("2 件選択", count());
		tap("onClick_btnAtenaAll");
		// The two earlier checks plus the one visible row make 3.
		assertEquals("3 件選択", count());
		tap("onClick_btnAtenaAll"); // 表示中がすべて選択済みなら外す
		// The only visible row is already checked, so select-all unchecks just 鈴木, bringing the
		// count back to 2.
		assertEquals("2 件選択", count());
		group(0);
		assertEquals(3, list().getAdapter().getCount());
	}

	@Test
	public void fontIsAppliedToTheCheckedAddressesAndHelpOpens() throws Exception {
		// All three entries are in group 0.
		openBook(register(null, true, new String[]{"佐藤", "東京都千代田区千代田1-1", "0"}, new String[]{"鈴木", "大阪府大阪市北区梅田1-1-1", "0"},
				new String[]{"高橋", "東京都新宿区新宿1-1", "0"}));
		AtenaSelDataList rows = api.getAtenaDataList(kokyakuId);
		tap("onClick_btnSelectFontType");
		// Asking for a font with nothing checked brings up a warning.
		ok("1つ以上チェックを付けて下さい");
		// Setting checkboxes on adapter-built views still updates the counter, as the next
		// assertion shows.
		list().getAdapter().getView(0, null, list()).<CheckBox>findViewById(R.id.chkAtenaListItem).setChecked(true);
		list().getAdapter().getView(2, null, list()).<CheckBox>findViewById(R.id.chkAtenaListItem).setChecked(true);
		assertEquals("2 件選択", count());
		tap("onClick_btnSelectFontType");
		// Dialog entry 1 yields FONT_NAME_GYOUSYO, as the assertions below show.
		shadowOf(dialog()).clickOnItem(1);
		// The thread is read by reflection, and the test waits for it to end because no screen
		// change follows the font change.
		Thread apply = ReflectionHelpers.getField(current(), "_openTask"); // 適用のスレッドは閉じられないまま終わる
		waitUntil(() -> !apply.isAlive());
		// The list-level font and rows 0 and 2 take the new font; row 1 was unchecked and keeps
		// its own.
		assertEquals(Consts.FONT_NAME_GYOUSYO, api.getAtenaDataList(kokyakuId).font);
		assertEquals(Consts.FONT_NAME_GYOUSYO, api.getAtenaEditData(String.valueOf(rows.get(0).atena_id)).font);
		assertFalse(Consts.FONT_NAME_GYOUSYO.equals(api.getAtenaEditData(String.valueOf(rows.get(1).atena_id)).font));
		assertEquals(Consts.FONT_NAME_GYOUSYO, api.getAtenaEditData(String.valueOf(rows.get(2).atena_id)).font);

		tap("onClick_btnAtenaHelp");
		waitUntil(() -> current() instanceof BaseWebActivity);
		assertEquals(MasterDataManager.getInstance().url_help_atena, shadowOf(current().<android.webkit.WebView>findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
