/*
 * Checks where each row of H101HelpListActivity leads. Rows 2 to 5 open MasterDataManager's help
 * URLs in BaseWebActivity, and row 1 lists the manuals. Row 7 and the five buttons on
 * H103KaiinActivity fire ACTION_VIEW intents. shownPage goes back to the list after reading the
 * URL, so the loop can tap the next row. browser takes the next started-activity intent off the
 * queue, so each tap must be read once and in order.
 */
package com.tellevex.amanosmpnengalib.sn04help.H01Help;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.tellevex.amanosmpnengalib.AppTestBase;
import com.tellevex.amanosmpnengalib.common.BaseWebActivity;
import com.tellevex.amanosmpnengalib.common.MasterDataManager;
import com.tellevex.amanosmpnengalib.lib.Consts;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import jp.co.galdero.ygsmpnenga.R;

/** H1 help menu (version, manuals, FAQ/terms/privacy/support, company page), H2 member pages. */
public class HelpTest extends AppTestBase {

	@Test
	public void helpMenuOpensPagesAndMemberLinks() {
		startApp();
		tapTopLink("button_click://x?name=btn06");
		waitUntil(() -> current() instanceof H101HelpListActivity);
		// Row 0's value column shows the version string.
		assertEquals("1.0.0", ((TextView) row(0).findViewById(R.id.txtValue)).getText().toString());

		MasterDataManager m = MasterDataManager.getInstance();
		String[] urls = {m.url_help_faq, m.url_help_kiyaku, m.url_help_privacy, m.url_help_support};
		// Rows 2 to 5 map to urls[0] to urls[3]; for example, i=0 taps row 2 and expects the FAQ
		// URL.
		for (int i = 0; i < urls.length; i++) {
			tapRow(2 + i);
			assertEquals(urls[i], shownPage());
		}

		tapRow(1);
		waitUntil(() -> current() instanceof H102ManualListActivity);
		ListView manuals = current().findViewById(R.id.listInfo);
		assertEquals(m.manualDataList.size(), manuals.getAdapter().getCount());
		// Taps the second manual (position 1), whose data field is the URL that should load.
		manuals.performItemClick(null, 1, 1);
		assertEquals(m.manualDataList.get(1).data, shownPage());
		group.onBackPressed();
		waitUntil(() -> current() instanceof H101HelpListActivity);

		// Row 7 hands Consts.URL_HP to an external viewer instead of the in-app web screen.
		tapRow(7);
		assertEquals(Consts.URL_HP, browser());

		// Row 6 opens the member screen, where each button sends its page to the browser.
		tapRow(6);
		waitUntil(() -> current() instanceof H103KaiinActivity);
		int[] buttons = {R.id.btnKaiin, R.id.btnMail, R.id.btnPassword, R.id.btnPasswordConf, R.id.btnTaikai};
		String[] pages = {Consts.URL_KA_KAIIN, Consts.URL_KA_MAIL, Consts.URL_KA_PASSWOD, Consts.URL_KA_PASSWORDCONF, Consts.URL_KA_TAIKAI};
		for (int i = 0; i < buttons.length; i++) {
			current().findViewById(buttons[i]).performClick();
			assertEquals(pages[i], browser());
		}
	}

	/**
	 * Builds row i's view from the adapter on each call instead of reading an on-screen child, so
	 * it works for any position the adapter holds.
	 */
	private View row(int i) {
		ListView list = current().findViewById(R.id.listInfo);
		return list.getAdapter().getView(i, null, list);
	}

	private void tapRow(int i) {
		ListView list = current().findViewById(R.id.listInfo);
		// Passes the adapter-built view, so the click handler gets a non-null view for the row.
		list.performItemClick(row(i), i, i);
	}

	/** The in-app web screen's page; then back to the list. */
	private String shownPage() {
		waitUntil(() -> current() instanceof BaseWebActivity);
		// Reads the last URL requested of the WebView through its Robolectric shadow.
		String url = shadowOf((WebView) current().findViewById(R.id.webview)).getLastLoadedUrl();
		group.onBackPressed();
		// Waits until the web screen is gone, so the next tapRow finds the list again.
		waitUntil(() -> !(current() instanceof BaseWebActivity));
		return url;
	}

	private String browser() {
		// Returns null when no activity was started, in which case getAction throws.
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		return i.getDataString();
	}
}
