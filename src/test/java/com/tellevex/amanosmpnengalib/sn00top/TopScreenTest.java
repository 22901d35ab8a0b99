package com.tellevex.amanosmpnengalib.sn00top;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.WebView;

import com.tellevex.amanosmpnengalib.AppTestBase;
import com.tellevex.amanosmpnengalib.common.AppManager;
import com.tellevex.amanosmpnengalib.common.BaseWebActivity;
import com.tellevex.amanosmpnengalib.common.MasterDataManager;
import com.tellevex.amanosmpnengalib.lib.Consts;
import com.tellevex.amanosmpnengalib.lib.data.order.OrderDetailData;
import com.tellevex.amanosmpnengalib.lib.data.order.CartDataList;
import com.tellevex.amanosmpnengalib.lib.data.order.OrderData;
import com.tellevex.amanosmpnengalib.lib.data.save.SaveData;
import com.tellevex.amanosmpnengalib.sn00top.T01Top.T101TopActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import jp.co.galdero.ygsmpnenga.R;

/** T1–T6: the start and the top screen. */
public class TopScreenTest extends AppTestBase {

	private WebView web() {
		return current().findViewById(R.id.webview);
	}

	/** The last shown dialog with this title, or null. */
	private static AlertDialog shown(String title) {
		AlertDialog found = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
				found = (AlertDialog) dialog;
			}
		}
		return found;
	}

	private AlertDialog waitForDialog(String title) {
		waitUntil(() -> shown(title) != null);
		return shown(title);
	}

	private void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startShowsTopPageAndStoresInitialData() {
		startApp();
		assertEquals(Consts.APP_TOP_URL, shadowOf(web()).getLastLoadedUrl());
		MasterDataManager master = MasterDataManager.getInstance();
		assertTrue(master.aisatsuDataList.size() > 0);
		assertTrue(master.telMaegakiList.size() > 0);
		assertNotNull(master.url_kakaku);
	}

	@Test
	public void failedPageLoadOffersRetryThatLoadsAgain() {
		startApp();
		WebView web = web();
		web.loadUrl("about:blank");
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", Consts.APP_TOP_URL);
		shadowOf(web).getWebViewClient().onPageFinished(web, Consts.APP_TOP_URL);
		click(waitForDialog("画面表示失敗"), DialogInterface.BUTTON_POSITIVE);
		assertEquals(Consts.APP_TOP_URL, shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void resumeIsOfferedForEachUnfinishedStateAndStartOverClearsIt() throws Exception {
		AppManager.init(RuntimeEnvironment.getApplication());
		// a design being edited
		AppManager.setSelectedSaveData(new SaveData());
		AppManager.saveToSelectedSaveData();
		startApp();
		click(waitForDialog("年賀状作成 確認"), DialogInterface.BUTTON_NEGATIVE);
		assertNull(AppManager.getSelectedSaveData());
		// a cart with a design in it
		CartDataList cart = new CartDataList();
		cart.addItem(new SaveData());
		AppManager.saveToCartDataList(cart);
		startApp();
		click(waitForDialog("注文枚数入力 確認"), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(0, AppManager.getCartDataList().size());
		// an open order
		OrderData order = AppManager.getOrderData();
		order.order_no = "123";
		order.uketori_id = 2;
		order.isExpressPossible = true;
		order.meisaiData.add(new OrderDetailData("T1", 10, 0, "1", 0,
				new com.tellevex.amanosmpnengalib.lib.data.order.PreviewDetailDataList(), null, "S1", null, null, null, 0));
		AppManager.saveOrderData();
		startApp();
		click(waitForDialog("注文 確認"), DialogInterface.BUTTON_NEGATIVE);
		// 数値や真偽値の項目も次の注文へ残らない
		assertEquals(0, AppManager.getOrderData().uketori_id);
		assertFalse(AppManager.getOrderData().isExpressPossible);
		AppManager.init(RuntimeEnvironment.getApplication());
		assertFalse(AppManager.getOrderData().isData());
	}

	@Test
	public void updateCheckOnRestartPromptsOnlyForNewerVersion() throws Exception {
		startApp();
		restartAndSettle();
		assertNull("same version: no prompt", shown("アプリ更新確認"));
		PackageInfo installed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
		try {
			// 版はドット区切りの数で比べる
			installed.versionName = "1.10.0";
			System.setProperty("stub.appVersion", "1.9.0");
			restartAndSettle();
			assertNull("1.10.0 installed, 1.9.0 published: no prompt", shown("アプリ更新確認"));
			installed.versionName = "1.9.0";
			System.setProperty("stub.appVersion", "1.10.0");
			controller.pause().stop();
			controller.restart().resume();
			click(waitForDialog("アプリ更新確認"), DialogInterface.BUTTON_POSITIVE);
			assertEquals(Intent.ACTION_VIEW, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
		} finally {
			System.clearProperty("stub.appVersion");
		}
	}

	/** 再開して更新確認が済むまで待つ */
	private void restartAndSettle() throws InterruptedException {
		controller.pause().stop();
		controller.restart().resume();
		long end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	@Test
	public void designPageOpensInWebScreenAndOpenLinkInBrowser() {
		startApp();
		tapTopLink("button_click://x?name=btn03");
		waitUntil(() -> current() instanceof BaseWebActivity);
		assertEquals(Consts.NENGA_DESIGN_URL, shadowOf((WebView) current().findViewById(R.id.webview)).getLastLoadedUrl());

		group.getCurrentActivity().onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		tapTopLink("open_link://x?link=https://example.org/info");
		Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://example.org/info", browser.getDataString());
	}

	@Test
	public void inSiteLinkWithoutAnActionLeavesTheTopAsItIs() {
		startApp();
		tapTopLink(Consts.NENGA_URL_BASE + "#!/news.html");
		assertTrue(current() instanceof T101TopActivity);
		assertEquals(Consts.APP_TOP_URL, shadowOf(web()).getLastLoadedUrl());
	}

	@Test
	public void backOnTopAsksThenEndsTheApp() {
		startApp();
		group.onBackPressed();
		AlertDialog dialog = waitForDialog(RuntimeEnvironment.getApplication().getString(R.string.dlgExitTitle));
		assertFalse(group.isFinishing());
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(group.isFinishing());
	}
}
