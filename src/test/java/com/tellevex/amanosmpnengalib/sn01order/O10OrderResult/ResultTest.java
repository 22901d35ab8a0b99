/*
 * Covers the order result screen after home delivery: the server total, changing the delivery
 * address and wished date, confirming, an unpaid card payment, and cancelling. toResult picks a
 * payment spinner position, declines the coupon and returns AppManager's OrderData. The screens
 * update that object in place, so a test keeps reading the same reference after each step. confirm
 * ticks the all-OK box, taps complete and accepts the confirmation dialog. Card payment is
 * simulated by posting the form over HTTP and passing the final URL to the screen's WebViewClient.
 */
package com.tellevex.amanosmpnengalib.sn01order.O10OrderResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tellevex.amanosmpnengalib.common.AppManager;
import com.tellevex.amanosmpnengalib.lib.Consts;
import com.tellevex.amanosmpnengalib.lib.component.ItemSpinner;
import com.tellevex.amanosmpnengalib.lib.data.order.OrderData;
import com.tellevex.amanosmpnengalib.sn00top.T01Top.T101TopActivity;
import com.tellevex.amanosmpnengalib.sn01order.O09SiharaiSel.O905TakuhaiSelActivity;
import com.tellevex.amanosmpnengalib.sn01order.OrderTestBase;
import com.tellevex.amanosmpnengalib.sn01order.edituser.EditUserTextActivity;
import com.tellevex.amanosmpnengalib.sn01order.edituser.EditUserTextItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import jp.co.galdero.ygsmpnenga.R;

/** P11 確認と確定、P12 カード決済 (未払い)、P13 注文完了の番号、P14 注文の取消 */
public class ResultTest extends OrderTestBase {

	/** 宅配 (支払い方法 position) → クーポンなし → 確認画面 */
	private OrderData toResult(int siharai) throws Exception {
		toPayment();
		tap("onClick_btnTakuhai");
		waitUntil(() -> current() instanceof O905TakuhaiSelActivity);
		// The spinner is set by position, not item id; in the card test, position 0 ends as
		// siharai_id 3.
		current().<ItemSpinner>findViewById(R.id.spnSiharai).setSelection(siharai);
		tap("onClick_btnTitleNext");
		answer("クーポンコードはお持ちですか", DialogInterface.BUTTON_NEGATIVE);
		waitUntil(() -> current() instanceof O1001OrderResultActivity && idleScreen());
		return AppManager.getOrderData();
	}

	private void confirm() {
		current().<CheckBox>findViewById(R.id.chkIsAllOk).setChecked(true);
		tap("onClick_btnOrderComplete");
		answer("注文を確定します", DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void reviewAdjustAndConfirmCashOnDelivery() throws Exception {
		OrderData o = toResult(1);
		assertEquals(estimate + 800 + 330, o.goukei); // サーバーの料金 = 見積り + 送料 + 代引手数料
		assertEquals(View.GONE, current().findViewById(R.id.tokkyuLayout).getVisibility()); // 喪中は特急なし
		// お届け先の変更
		tap("onClick_txtChangeEditOtodoke");
		waitUntil(() -> current() instanceof O1002ChangeOtodokeActivity && idleScreen());
		// The name is split at the space, so nou_sei_name later reads 佐藤.
		enter(R.id.txtEditName, "佐藤 次郎");
		enter(R.id.txtEditYubin, "0600001");
		// An empty text matches any dialog, because answer checks with contains.
		ok(""); // 住所を書き換えるか
		// The prefecture field is filled from the postal code after the address dialog, so the
		// test polls until it reads 北海道.
		waitUntil(() -> idleScreen() && "北海道".equals(current().<EditUserTextItem>findViewById(R.id.txtEditKen).getText()));
		tap("onClick_btnTitleComplete");
		waitUntil(() -> current() instanceof O1001OrderResultActivity && idleScreen());
		assertEquals(1, o.nou_ken_cd);
		assertEquals("佐藤", o.nou_sei_name);
		// お届け予定日: 納期から 90 日まで
		tap("onClick_txtChangeEditOtodokeYotei");
		waitUntil(() -> current() instanceof O1003OtodokeDateActivity && idleScreen());
		Calendar c = Calendar.getInstance();
		c.setTime(new SimpleDateFormat("yyyyMMdd").parse(o.nouki_date));
		// 91 days after nouki_date is one day past the allowed window, so the range dialog
		// appears; stepping back one day gives the last allowed date.
		c.add(Calendar.DATE, 91);
		current().<EditUserTextItem>findViewById(R.id.txtEditDate).findViewById(R.id.txtBtnEdit).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calendar months are zero-based like DatePicker's, so they pass through unchanged.
		picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ok("の間を選択して下さい");
		c.add(Calendar.DATE, -1);
		current().<EditUserTextItem>findViewById(R.id.txtEditDate).findViewById(R.id.txtBtnEdit).performClick();
		picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Drains the main looper so the picked date is stored before completing.
		shadowOf(Looper.getMainLooper()).idle();
		tap("onClick_btnTitleComplete");
		waitUntil(() -> current() instanceof O1001OrderResultActivity && idleScreen());
		assertEquals(new SimpleDateFormat("yyyyMMdd").format(c.getTime()), o.kibou_day);
		// The order number is read before confirming. The completion screen and the newest order
		// log entry must show the same value.
		String orderNo = o.order_no;
		confirm();
		waitUntil(() -> current() instanceof O1005DetailActivity);
		assertEquals(orderNo, current().<TextView>findViewById(R.id.txtOrderNo).getText().toString());
		assertEquals(orderNo, AppManager.getInstance().orderLogDataList.get(0).getOrderNo());
		tap("onClick_btnOK");
		waitUntil(() -> current() instanceof T101TopActivity);
	}

	/** 会員の登録で名と電話の最後が空のお届け先: 名前と電話の入力画面が開き、完了で空のまま保存される */
	@Test
	public void changeOtodokeWithEmptyGivenNameAndPhonePart() throws Exception {
		OrderData o = toResult(1);
		// Blanks the given name and the last phone part directly on the order data before opening
		// the change screen.
		o.nou_mei_name = "";
		o.nou_tel_3 = "";
		tap("onClick_txtChangeEditOtodoke");
		waitUntil(() -> current() instanceof O1002ChangeOtodokeActivity && idleScreen());
		// Opens each editor and backs out without changes, which must not fill the blanks.
		for (int field : new int[]{R.id.txtEditName, R.id.txtEditTel}) {
			current().<EditUserTextItem>findViewById(field).findViewById(R.id.txtBtnEdit).performClick();
			waitUntil(() -> current() instanceof EditUserTextActivity);
			current().onBackPressed();
			waitUntil(() -> current() instanceof O1002ChangeOtodokeActivity);
		}
		tap("onClick_btnTitleComplete");
		waitUntil(() -> current() instanceof O1001OrderResultActivity && idleScreen());
		// The family name and the second phone part keep the values from register (山田 太郎,
		// 090-1234-5678).
		assertEquals("山田", o.nou_sei_name);
		assertEquals("", o.nou_mei_name);
		assertEquals("1234", o.nou_tel_2);
		assertEquals("", o.nou_tel_3);
	}

	@Test
	public void cardPaymentEndsUnpaidConfirmedAgainThenOrderCancelled() throws Exception {
		OrderData o = toResult(0);
		assertEquals(3, o.siharai_id);
		confirm();
		waitUntil(() -> current() instanceof O1004CreditActivity);
		WebView web = current().findViewById(R.id.webCreditView);
		// WebView の代わりに同じフォームを決済ページへ送り、行き着いたページを画面に渡す
		HttpURLConnection http = (HttpURLConnection) new URL(Consts.URL_NICOS).openConnection();
		http.setDoOutput(true);
		try (OutputStream out = http.getOutputStream()) {
			out.write(("in_kokyaku_id=" + o.kokyaku_id + "&in_chumon_no=" + o.order_no + "&bunrui_cd=SMPR&in_kingaku=" + o.goukei
					+ "&in_company_cd=" + Consts.COMPANY_CD).getBytes());
		}
		http.getResponseCode();
		String end = http.getURL().toString();
		assertTrue(end, end.endsWith("ec0112.php"));
		// Passing that URL to onPageFinished makes the screen show a failure toast and return to
		// the result screen; the server then reports the order as not paid.
		shadowOf(web).getWebViewClient().onPageFinished(web, end);
		shadowOf(Looper.getMainLooper()).idle();
		// The toast is read as the latest PopupWindow and checked through its txtToastMessage
		// text.
		android.widget.PopupWindow toast = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(toast.isShowing());
		assertTrue(((TextView) toast.getContentView().findViewById(R.id.txtToastMessage)).getText().toString().contains("決済処理に失敗しました"));
		waitUntil(() -> current() instanceof O1001OrderResultActivity);
		assertFalse(api.DBGetIsOrderedCredit(o.order_no));
		// 言われたとおり確定し直すと、同じ注文番号で登録し直されてカード決済画面へ
		confirm();
		waitUntil(() -> current() instanceof O1004CreditActivity);
		WebView again = current().findViewById(R.id.webCreditView);
		// Feeding the same final URL again returns to the result screen, where the order can be
		// cancelled.
		shadowOf(again).getWebViewClient().onPageFinished(again, end);
		waitUntil(() -> current() instanceof O1001OrderResultActivity && idleScreen());
		// P14 注文の取消
		tap("onClick_btnTitleOrderCancel");
		answer("注文内容を取消しますか", DialogInterface.BUTTON_POSITIVE);
		waitUntil(() -> current() instanceof T101TopActivity);
		// Cancelling empties the order data and clears the final-confirmation flag.
		assertFalse(AppManager.getOrderData().isData());
		assertFalse(AppManager.getIsFinalConfirmationView());
	}
}
