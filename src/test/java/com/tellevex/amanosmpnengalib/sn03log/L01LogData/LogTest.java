/*
 * Drives the order-log screens from start to finish. Two orders are placed straight through the
 * AmanoHttpsData client and saved into AppManager's order log. The test then taps the top page's
 * btn05 link and opens each order from L101LogListActivity into L102LogDataActivity. From there it
 * follows the address-count button into A401AtenaPreviewActivity. The order helper leaves
 * AppManager with no selected save data and no current order, so it can be called again; the first
 * order carries no address IDs and the second carries all the taken-over ones.
 */
package com.tellevex.amanosmpnengalib.sn03log.L01LogData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tellevex.amanosmpnengalib.AppTestBase;
import com.tellevex.amanosmpnengalib.common.AppManager;
import com.tellevex.amanosmpnengalib.common.ImageDataManager;
import com.tellevex.amanosmpnengalib.lib.data.db.AmanoHttpsData;
import com.tellevex.amanosmpnengalib.lib.data.order.CartData;
import com.tellevex.amanosmpnengalib.lib.data.order.OrderData;
import com.tellevex.amanosmpnengalib.lib.data.save.SaveData;
import com.tellevex.amanosmpnengalib.lib.data.atena.AtenaSelData;
import com.tellevex.amanosmpnengalib.lib.Consts;
import com.tellevex.amanosmpnengalib.sn05atena.A04AtenaPreview.A401AtenaPreviewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import jp.co.galdero.ygsmpnenga.R;

/**
 * L1–L2. The order flow belongs to another issue, so two logged orders are arranged as the order
 * screens leave them: the app's client registers the customer, takes over two addresses, sets
 * their print layout, gets an order number, prices and registers the order; then the log is
 * written through AppManager (as O1001 does).
 */
public class LogTest extends AppTestBase {
	/**
	 * Assigned inside the test after startApp; order() reads it, so order() may only run after
	 * that assignment.
	 */
	private AmanoHttpsData api;

	/**
	 * Builds and registers one order for templateCd and returns its order number. The template's
	 * save data is made the selected one so that the red 100x148 bitmap is stored as its product
	 * image and moved under its ID. The save data is then listed and deselected before the order
	 * data is filled in, priced and registered.
	 */
	private String order(String templateCd, ArrayList<String> atenaIds) throws Exception {
		SaveData s = api.getTemplateData(templateCd);
		Bitmap b = Bitmap.createBitmap(100, 148, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.RED);
		AppManager.setSelectedSaveData(s);
		ImageDataManager.saveProductDataImage(b);
		ImageDataManager.setImageFromTempToSave(s.ID);
		AppManager.saveSelectedDataToSaveDataList();
		AppManager.clearSelectedSaveData();

		OrderData o = AppManager.getOrderData();
		o.order_no = api.getOrderNo();
		CartData cart = new CartData(s);
		// Template codes starting with MC get postcard KH01 and all others NK01, so MCM01 gives
		// KH01 and NYD01 gives NK01.
		cart.postcard_cd = templateCd.startsWith("MC") ? "KH01" : "NK01";
		cart.setAtenaIdList(atenaIds);
		o.meisaiData.addOrderData(cart);
		o.setUketoriTenpo("T001", "新宿店");
		// Pricing has to succeed before registerOrder; the order date is taken from the
		// registration reply.
		assertTrue(api.getCalculateFee());
		o.order_date = api.registerOrder().order_date;
		// The registered order is appended to the log list and persisted before the current order
		// is cleared, so the log keeps it.
		AppManager.getInstance().orderLogDataList.addOrder(o);
		AppManager.saveOrderLogDataList();
		String no = o.order_no;
		AppManager.clearOrderData();
		Thread.sleep(2);
		return no;
	}

	@Test
	public void browseOrdersAndPrintedAddresses() throws Exception {
		startApp();
		api = new AmanoHttpsData(RuntimeEnvironment.getApplication());
		assertTrue(api.getSyohinData());
		// nanoTime gives each run its own mail address, so registration starts from a new
		// customer.
		String mail = "log" + System.nanoTime() + "@example.com";
		assertTrue(api.insKokyaku(mail, "pw1234", 1, "犬", "山田 太郎", "ヤマダ タロウ", 1, "090-1234-5678", "1600022", 13, "新宿区新宿", "1-1", 1));
		assertTrue(api.Login(mail, "pw1234"));
		// The customer ID is read from AppManager's order data after login and is passed to every
		// call that follows.
		int k = AppManager.getOrderData().kokyaku_id;
		// The value returned by verifyAtenaHikitori goes straight into takeOverAtena with the same
		// ID.
		assertTrue(api.takeOverAtena(api.verifyAtenaHikitori("DM0001", "pass01"), "DM0001", k));
		ArrayList<String> ids = new ArrayList<>();
		for (AtenaSelData a : api.getAtenaDataList(k)) ids.add(String.valueOf(a.atena_id));
		// Sets the print layout with FONT_NAME_KAISYO for every taken-over ID, so those addresses
		// are laid out before they are ordered.
		assertTrue(api.createNotLayoutAtena(k, ids.toArray(new String[0]), Consts.FONT_NAME_KAISYO));
		String first = order("NYD01", new ArrayList<>());
		// Placed after first and carries every ID; the preview step later expects exactly two of
		// them.
		String second = order("MCM01", ids);

		// L1: 新しい順の一覧 → 明細 (番号・日時・画像行)
		tapTopLink("button_click://x?name=btn05");
		waitUntil(() -> current() instanceof L101LogListActivity);
		ListView list = current().findViewById(R.id.listOrderLogData);
		// One row for each of the two orders placed above.
		assertEquals(2, list.getAdapter().getCount());
		// Position 1 is the older order because the list is newest first, so its detail shows
		// first's number.
		list.performItemClick(null, 1, 1);
		waitUntil(() -> current() instanceof L102LogDataActivity);
		assertEquals(first, text(current().findViewById(R.id.listResultOrder), 0));
		group.onBackPressed();
		waitUntil(() -> current() instanceof L101LogListActivity);
		// The list reference taken earlier is reused after going back; position 0 is the newer
		// order, second.
		list.performItemClick(null, 0, 0);
		waitUntil(() -> current() instanceof L102LogDataActivity);
		assertEquals(second, text(current().findViewById(R.id.listResultOrder), 0));
		ViewGroup images = current().findViewById(R.id.listResultImage);
		// One image row, matching the single cart item in the second order.
		assertEquals(1, images.getChildCount());
		// 注文番号の下に写した作品サムネイル (product_thumb_<注文番号>_<明細連番>)
		assertNotNull(((BitmapDrawable) ((ImageView) images.findViewById(R.id.imageOrder)).getDrawable()).getBitmap());

		// L2: 宛名枚数ボタン → 宛名プレビュー (履歴モード: 注文時の組版で 1/2, 2/2)
		TextView btn = images.findViewById(R.id.btnAtenaLog);
		// The label counts the cart's addresses: two IDs give 2枚.
		assertEquals("宛名枚数 2枚", btn.getText().toString());
		btn.performClick();
		// Waits until the address image is drawn, not only until the activity is shown.
		waitUntil(() -> current() instanceof A401AtenaPreviewActivity
				&& ((ImageView) current().findViewById(R.id.imgAtena)).getDrawable() != null);
		// The edit button is hidden when the preview is opened from the log.
		assertEquals(View.INVISIBLE, current().findViewById(R.id.btnEdit).getVisibility());
		assertNotNull(((ImageView) current().findViewById(R.id.imgHagkImage)).getDrawable());
		// Paging starts at the first of the two addresses.
		assertEquals("1 / 2", ((TextView) current().findViewById(R.id.txtCount)).getText().toString());
	}

	/**
	 * Reads txtTitle from the row-th child currently laid out in list; in the detail screen row 0
	 * holds the order number.
	 */
	private static String text(ViewGroup list, int row) {
		return ((TextView) list.getChildAt(row).findViewById(R.id.txtTitle)).getText().toString();
	}
}
