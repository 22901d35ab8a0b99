/*
 * Walks an order from the payment choice screen (O901) through store pickup or home delivery and
 * the coupon question to the order result screen. Each test starts with toPayment from
 * OrderTestBase, which logs in a fresh member and sends the two-row cart. The test then drives the
 * screens and reads the OrderData held by AppManager, which those screens fill in. The
 * store-pickup test also completes the order, orders again as the same member and checks that the
 * chosen store is offered.
 */
package com.tellevex.amanosmpnengalib.sn01order.O09SiharaiSel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.tellevex.amanosmpnengalib.common.AppManager;
import com.tellevex.amanosmpnengalib.lib.component.ItemSpinner;
import com.tellevex.amanosmpnengalib.lib.data.order.OrderData;
import com.tellevex.amanosmpnengalib.sn00top.T01Top.T101TopActivity;
import com.tellevex.amanosmpnengalib.sn01order.O10OrderResult.O1001OrderResultActivity;
import com.tellevex.amanosmpnengalib.sn01order.O10OrderResult.O1005DetailActivity;
import com.tellevex.amanosmpnengalib.sn01order.OrderTestBase;

import org.junit.Test;

import jp.co.albetro.library.array.PutExtraList;

import jp.co.galdero.ygsmpnenga.R;

/** P8 店頭受取、P9 宅配と支払い方法 (持込は店頭のみ、メール便の上限)、P10 クーポン */
public class ReceiptTest extends OrderTestBase {

	/**
	 * Clicks a list row by adapter position with a null view, then polls until the current screen
	 * is an instance of next and is idle.
	 */
	private void item(int list, int position, Class<?> next) {
		current().<ListView>findViewById(list).performItemClick(null, position, 0);
		waitUntil(() -> next.isInstance(current()) && idleScreen());
	}

	@Test
	public void storePickupWithMapThenOrderResultAndTheStoreOfferedNextTime() throws Exception {
		toPayment();
		tap("onClick_btnTentou");
		waitUntil(() -> current() instanceof O902AreaListActivity);
		item(R.id.listArea, 1, O903TenpoListActivity.class); // 大阪府
		item(R.id.listTenpo, 0, O904TenpoDetailActivity.class);
		// Confirming waits until the detail screen shows its map layout.
		waitUntil(() -> current().findViewById(R.id.llMap).getVisibility() == View.VISIBLE);
		tap("onClick_btnTitleYes");
		// Answering no to the coupon question goes straight to the order result screen.
		answer("クーポンコードはお持ちですか", DialogInterface.BUTTON_NEGATIVE);
		waitUntil(() -> current() instanceof O1001OrderResultActivity && idleScreen());
		OrderData o = AppManager.getOrderData();
		// Store pickup leaves uketori_id and siharai_id at 1 and stores the code of the first
		// store in the second area; the prompt at the end names that store 梅田店.
		assertEquals(1, o.uketori_id);
		assertEquals(1, o.siharai_id);
		assertEquals("O001", o.uketen_cd);
		assertEquals(estimate, o.goukei); // 店頭受取は料金の加算なし
		// いつもの店舗 (空) と違う店舗: 「はい」で次の注文から梅田店が勧められる
		current().<CheckBox>findViewById(R.id.chkIsAllOk).setChecked(true);
		// Completing the order needs the all-OK checkbox checked first.
		tap("onClick_btnOrderComplete");
		answer("注文を確定します", DialogInterface.BUTTON_POSITIVE);
		// Answering yes makes this store the usual one, which the second order relies on.
		answer("次回からも利用されますか", DialogInterface.BUTTON_POSITIVE);
		waitUntil(() -> current() instanceof O1005DetailActivity);
		tap("onClick_btnOK");
		waitUntil(() -> current() instanceof T101TopActivity);
		// orderSaved and login reuse the registered mail field, so the second order belongs to the
		// same member; send brings it back to O901.
		orderSaved();
		login();
		send();
		tap("onClick_btnTentou");
		answer("前回と同じ店舗にて受け取りを行いますか？\n店舗名 : 梅田店", DialogInterface.BUTTON_POSITIVE);
		waitUntil(() -> current() instanceof O1001OrderResultActivity && idleScreen());
		assertEquals("O001", AppManager.getOrderData().uketen_cd);
	}

	@Test
	public void deliveryAndPaymentFollowTheRules() throws Exception {
		toPayment();
		// The item count is changed in place on the first detail row before the tap, so the
		// delivery screen checks the edited order. Here the refusal dialog keeps the screen at
		// O901.
		AppManager.getOrderData().meisaiData.get(0).motikomi_su = 5; // 持込ありの注文
		tap("onClick_btnTakuhai");
		ok("店頭受取のみ");
		assertTrue(current() instanceof O901SiharaiSelActivity);
		AppManager.getOrderData().meisaiData.get(0).motikomi_su = 0;
		AppManager.getOrderData().meisaiData.get(0).order_su = 41; // 51 枚: 喪中の上限 50 を超える
		tap("onClick_btnTakuhai");
		waitUntil(() -> current() instanceof O905TakuhaiSelActivity);
		// Over the limit the delivery spinner is locked on the item whose id is 2.
		assertFalse(current().findViewById(R.id.spnOtodoke).isEnabled());
		assertEquals(2, current().<ItemSpinner>findViewById(R.id.spnOtodoke).getSelectedItem().id);
		current().onBackPressed();
		waitUntil(() -> current() instanceof O901SiharaiSelActivity);
		AppManager.getOrderData().meisaiData.get(0).order_su = 10;
		tap("onClick_btnTakuhai");
		waitUntil(() -> current() instanceof O905TakuhaiSelActivity);
		ItemSpinner otodoke = current().findViewById(R.id.spnOtodoke), siharai = current().findViewById(R.id.spnSiharai);
		assertTrue(otodoke.isEnabled()); // 20 枚は上限 50 以下: メール便も選べる
		// setSelection alone does not report the choice; the forced measure, layout and main
		// looper idle let the spinner deliver its selection callback, so the payment spinner can
		// react.
		otodoke.setSelection(1);
		otodoke.requestLayout();
		otodoke.measure(0, 0);
		otodoke.layout(0, 0, 300, 50);
		shadowIdle();
		assertFalse(siharai.isEnabled()); // メール便は代引きなし
		// After that change the payment spinner is disabled and set to the item whose id is 3.
		assertEquals(3, siharai.getSelectedItem().id);
		tap("onClick_btnTitleNext");
		// P10: 知らないクーポンは断られ、正しいものは割引される
		answer("クーポンコードはお持ちですか", DialogInterface.BUTTON_POSITIVE);
		// The editor stays open after the rejection, so the next enter types into the same box
		// without tapping the field again.
		enter(R.id.txtEditCouponCD_AddView, "NOSUCH");
		ok("入力されたクーポンは存在しません");
		enter(R.id.txtEditCouponCD_AddView, "WELCOME500");
		waitUntil(() -> current() instanceof O1001OrderResultActivity && idleScreen());
		OrderData o = AppManager.getOrderData();
		assertEquals(3, o.uketori_id);
		assertEquals(3, o.siharai_id);
		assertEquals(2650 + 2550 + 300 - 500, o.goukei);
		tap("onClick_txtClearEditCoupon");
		waitUntil(() -> idleScreen() && o.goukei == 2650 + 2550 + 300);
		// A null or empty coupon code both pass.
		assertEquals("", String.valueOf(o.coupon_cd == null ? "" : o.coupon_cd));
		assertEquals(View.VISIBLE, current().findViewById(R.id.txtChangeEditCoupon).getVisibility());
	}

	/** 店舗マスタにない店の詳細では確定しても何も起きない。戻るで受取方法の選択からトップへ出られる */
	@Test
	public void unknownStoreConfirmsNothingAndBackLeavesPayment() throws Exception {
		toPayment();
		tap("onClick_btnTentou");
		waitUntil(() -> current() instanceof O902AreaListActivity);
		item(R.id.listArea, 1, O903TenpoListActivity.class);
		PutExtraList putList = new PutExtraList();
		// The unknown store code is handed to the detail screen through addView, so the store list
		// is bypassed.
		putList.addItem(O904TenpoDetailActivity.TENPO_CD, "NOSUCH");
		((O903TenpoListActivity) current()).addView(O904TenpoDetailActivity.class, putList);
		waitUntil(() -> current() instanceof O904TenpoDetailActivity && idleScreen());
		tap("onClick_btnTitleYes");
		// Confirming leaves the screen in place and opens no dialog.
		assertTrue(current() instanceof O904TenpoDetailActivity);
		assertEquals(null, dialog());
		// Each back press is expected to step back exactly one screen, in this order, until the
		// top screen.
		for (Class<?> screen : new Class<?>[]{O903TenpoListActivity.class, O902AreaListActivity.class, O901SiharaiSelActivity.class, T101TopActivity.class}) {
			current().onBackPressed();
			waitUntil(() -> screen.isInstance(current()));
		}
	}

	private void shadowIdle() {
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
	}
}
