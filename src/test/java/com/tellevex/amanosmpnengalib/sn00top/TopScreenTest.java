package com.tellevex.amanosmpnengalib.sn00top;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.tellevex.amanosmpnengalib.AppTestBase;
import com.tellevex.amanosmpnengalib.common.MasterDataManager;
import com.tellevex.amanosmpnengalib.lib.Consts;

import org.junit.Test;
import org.robolectric.Shadows;

/** T1–T6: the start and the top screen. */
public class TopScreenTest extends AppTestBase {

	@Test
	public void startShowsTopPageAndStoresInitialData() {
		startApp();
		android.webkit.WebView web = current().findViewById(jp.co.galdero.ygsmpnenga.R.id.webview);
		assertEquals(Consts.APP_TOP_URL, Shadows.shadowOf(web).getLastLoadedUrl());
		MasterDataManager master = MasterDataManager.getInstance();
		assertTrue(master.aisatsuDataList.size() > 0);
		assertTrue(master.telMaegakiList.size() > 0);
		assertNotNull(master.url_kakaku);
	}
}
