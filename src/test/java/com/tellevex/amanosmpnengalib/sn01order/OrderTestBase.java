/*
 * Shared order steps for the order tests. toPayment chains toCart, which runs toLogin (start the
 * app, create the server client, save two designs, cart the first, order the second) and then
 * register and login, with summing the cart into estimate and send. api, mail and estimate are set
 * along that chain, so a subclass must run it before using them. answer and ok wait for a dialog
 * whose text contains a given fragment, press a button and drain the main looper.
 */
package com.tellevex.amanosmpnengalib.sn01order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tellevex.amanosmpnengalib.AppTestBase;
import com.tellevex.amanosmpnengalib.common.AppManager;
import com.tellevex.amanosmpnengalib.common.ImageDataManager;
import com.tellevex.amanosmpnengalib.lib.data.db.AmanoHttpsData;
import com.tellevex.amanosmpnengalib.lib.data.save.SaveData;
import com.tellevex.amanosmpnengalib.common.PopupAtenaActivity;
import com.tellevex.amanosmpnengalib.sn01order.O07Cart.O701CartListActivity;
import com.tellevex.amanosmpnengalib.sn01order.O07Cart.O702SendActivity;
import com.tellevex.amanosmpnengalib.sn01order.O09SiharaiSel.O901SiharaiSelActivity;
import com.tellevex.amanosmpnengalib.sn01order.O08Login.O801LoginActivity;
import com.tellevex.amanosmpnengalib.sn01order.edituser.EditUserTextActivity;
import com.tellevex.amanosmpnengalib.sn01order.edituser.EditUserTextItem;
import com.tellevex.amanosmpnengalib.sn01order.edituser.EditUserTextViewBase;
import com.tellevex.amanosmpnengalib.sn02save.S01SaveData.S101SaveListActivity;
import com.tellevex.amanosmpnengalib.sn02save.S01SaveData.S102SaveDataActivity;

import org.robolectric.RuntimeEnvironment;

import jp.co.galdero.ygsmpnenga.R;

/**
 * 注文の共通手順。仕上げたデザイン 2 つ (年賀 NYD01, 喪中 MCM01) を、デザインを仕上げたときと同じく
 * アプリのデータクラス (SaveData, ImageDataManager, AppManager) で保存一覧に置き、1 つ目をカートに入れる。
 * 利用者は トップ → 保存デザイン → 2 つ目 → 注文 → ログイン でカート (2 行) に着く。
 */
public abstract class OrderTestBase extends AppTestBase {
	/**
	 * Created in toLogin; null until then.
	 */
	protected AmanoHttpsData api;
	/**
	 * Set by toCart from register; login types this value, so login needs toCart to have run.
	 */
	protected String mail;
	/** カートの小計の合計 (クライアントの見積り) */
	protected int estimate;

	/** 会員をサーバーに登録する (アプリの登録処理で) */
	protected String register() {
		// nanoTime makes the address differ on every call, so each test registers a new member.
		String m = "order" + System.nanoTime() + "@example.com";
		assertTrue(api.insKokyaku(m, "pw1234", 1, "犬", "山田 太郎", "ヤマダ タロウ", 1, "090-1234-5678", "1600022", 13, "新宿区新宿", "1-1", 1));
		return m;
	}

	protected SaveData design(String cd) throws Exception {
		SaveData s = api.getTemplateData(cd);
		// A solid red 100×148 bitmap is saved as both the product image and the frame composite
		// image, then moved under the data's ID and appended to the save list.
		Bitmap b = Bitmap.createBitmap(100, 148, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.RED);
		ImageDataManager.saveProductDataImage(b);
		ImageDataManager.saveCompositeImageWakuDataImage(b);
		AppManager.setSelectedSaveData(s);
		ImageDataManager.setImageFromTempToSave(s.ID);
		AppManager.saveSelectedDataToSaveDataList();
		AppManager.clearSelectedSaveData();
		Thread.sleep(2);
		return s;
	}

	/** 起動 → デザイン 2 つ (1 つ目はカートに) → トップ → 保存デザイン → 2 つ目 → 注文 → ログイン画面 */
	protected void toLogin() throws Exception {
		startApp();
		api = new AmanoHttpsData(RuntimeEnvironment.getApplication());
		assertTrue(api.getSyohinData());
		SaveData first = design("NYD01");
		design("MCM01");
		// Only the first design goes into the cart; orderSaved then orders the second, so the cart
		// holds two rows (checked in toCart).
		AppManager.addCartDataListFromSaveID(first.ID);
		orderSaved();
	}

	/** トップ → 保存デザイン → 新しい方 → 注文 → ログイン画面 */
	protected void orderSaved() {
		tapTopLink("button_click://x?name=btn04");
		waitUntil(() -> current() instanceof S101SaveListActivity);
		ListView list = current().findViewById(R.id.listSelect);
		list.performItemClick(null, 0, 0); // 新しい順: 喪中
		waitUntil(() -> current() instanceof S102SaveDataActivity && idleScreen());
		tap("onClick_btnTitleOrder");
		waitUntil(() -> current() instanceof O801LoginActivity);
	}

	/** ログインしてカート (2 行) */
	protected O701CartListActivity toCart() throws Exception {
		toLogin();
		mail = register();
		login();
		assertEquals(2, AppManager.getCartDataList().size());
		return current();
	}

	/** 登録した会員でログインしてカートへ */
	protected void login() {
		((EditUserTextItem) current().findViewById(R.id.txtEditMailLogin)).setText(mail);
		((EditUserTextItem) current().findViewById(R.id.txtEditPasswordLogin)).setText("pw1234");
		tap("onClick_btnLogin");
		waitUntil(() -> current() instanceof O701CartListActivity && idleScreen());
	}

	/** カート → 次へ → (宛名なし) ポップアップで送信へ → 送信 → 受取方法の選択 (O901) */
	protected void toPayment() throws Exception {
		toCart();
		// estimate is added to and never reset; it stays correct because JUnit makes a new test
		// instance per test, but calling toPayment twice in one test would double it.
		for (int i = 0; i < 2; i++) estimate += AppManager.getCartDataList().get(i).kin;
		send();
	}

	/** カート → 次へ → (宛名なし) ポップアップで送信へ → 送信 → O901 */
	protected void send() {
		tap("onClick_btnTitleNext");
		waitUntil(() -> current() instanceof PopupAtenaActivity);
		tap("onClick_AtenaConfirmCancel");
		waitUntil(() -> current() instanceof O702SendActivity);
		// Accepts the dialog whose text is the app's dlgSendInfo string.
		ok(RuntimeEnvironment.getApplication().getString(R.string.dlgSendInfo));
		waitUntil(() -> current() instanceof O901SiharaiSelActivity);
	}

	/** 入力欄を押し (編集画面が開いたままならそこで)、編集画面 (EditUserTextActivity) で値を入れて完了する */
	protected void enter(int field, String text) {
		// If an editor is still open, for example after a rejected value, the field is not tapped
		// again.
		if (!(current() instanceof EditUserTextActivity)) {
			((EditUserTextItem) current().findViewById(field)).findViewById(R.id.txtBtnEdit).performClick();
			waitUntil(() -> current() instanceof EditUserTextActivity);
		}
		ViewGroup main = current().findViewById(R.id.llMain);
		((EditUserTextViewBase) main.getChildAt(main.getChildCount() - 1)).setText(text);
		tap("onClick_btnTitleDone");
		// Returns once the editor has closed and the screen is idle, or as soon as a dialog
		// appears, so the caller can answer a rejection.
		waitUntil(() -> !(current() instanceof EditUserTextActivity) && idleScreen() || dialog() != null);
	}

	/** その文言のダイアログを待ってボタンを押す */
	protected void answer(String message, int which) {
		// Message and title are joined and searched with contains, so a fragment or an empty
		// string matches; String.valueOf turns a missing part into "null".
		waitUntil(() -> dialog() != null && String.valueOf(shadowOf(dialog()).getMessage() + " " + shadowOf(dialog()).getTitle()).contains(message));
		dialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void ok(String message) {
		answer(message, DialogInterface.BUTTON_POSITIVE);
	}
}
