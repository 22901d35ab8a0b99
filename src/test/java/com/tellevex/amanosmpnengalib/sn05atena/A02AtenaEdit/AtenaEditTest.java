/*
 * Tests A201AtenaEditActivity and A202AtenaGroupActivity as reached from the address book. Each
 * test opens the book with the SATO and SUZUKI entries, then opens a row or the new-entry screen.
 * It edits fields and saves, waits for the book to be idle again, and checks the saved row through
 * api. Changes made on the server behind the screen set up the conflict and in-production cases.
 * These go through updateAtenaData or a raw OrderService/registerOrder request.
 */
package com.tellevex.amanosmpnengalib.sn05atena.A02AtenaEdit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tellevex.amanosmpnengalib.common.AppManager;
import com.tellevex.amanosmpnengalib.lib.data.atena.AtenaData;
import com.tellevex.amanosmpnengalib.lib.data.atena.AtenaSelDataList;
import com.tellevex.amanosmpnengalib.lib.data.db.AmanoDTPHttpsData;
import com.tellevex.amanosmpnengalib.sn05atena.A01AtenaSel.A101AtenaSelActivity;
import com.tellevex.amanosmpnengalib.sn05atena.AtenaTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import jp.co.albetro.library.net.PostParameterJson;
import jp.co.galdero.ygsmpnenga.R;

/** A4–A7: 宛名の追加・編集・削除 (A201) とグループ名の変更 (A202) */
public class AtenaEditTest extends AtenaTestBase {
	private static final String[] SATO = {"佐藤", "東京都千代田区千代田1-1", "0"}, SUZUKI = {"鈴木", "大阪府大阪市北区梅田1-1-1", "0"};

	private EditText field(int id) {
		return current().findViewById(id);
	}

	private void backToBook() {
		// Saving returns to the book; idleScreen keeps callers from reading the list while it is
		// still loading.
		waitUntil(() -> current() instanceof A101AtenaSelActivity && idleScreen());
	}

	private int rows() {
		return current().<ListView>findViewById(R.id.listAtena).getAdapter().getCount();
	}

	/** 一覧の行をタップして編集画面を開く */
	private void openRow(int position) {
		ListView list = current().findViewById(R.id.listAtena);
		// Passes the adapter-built view and its position, so the click handler sees a real row.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		waitUntil(() -> current() instanceof A201AtenaEditActivity && idleScreen());
	}

	@Test
	public void newAddressIsLookedUpTypesetAndSavedButNotWithoutAName() throws Exception {
		openBook(register(null, true, SATO, SUZUKI));
		tap("onClick_btnAtenaNew");
		waitUntil(() -> current() instanceof A201AtenaEditActivity && idleScreen());
		// A new entry starts with 様 as its honorific.
		assertEquals("様", field(R.id.txtAtenaKeisho).getText().toString());
		EditText yubin = field(R.id.txtAtenaYubin);
		yubin.setText("1600022");
		// Calls the focus listener directly with hasFocus false, which starts the postal-code
		// lookup.
		yubin.getOnFocusChangeListener().onFocusChange(yubin, false); // フォーカスが外れる
		waitUntil(() -> field(R.id.txtAtenaJyusyo1).getText().toString().equals("東京都新宿区新宿"));
		field(R.id.txtAtenaJyusyo1).append("2-2");
		tap("onClick_btnTitleSave");
		ok("宛名の登録に失敗しました"); // 氏名も会社名も空
		field(R.id.txtAtenaSei).setText("田中");
		field(R.id.txtAtenaMei).setText("一郎");
		// The joint-name honorific starts empty and becomes 様 once a joint name is typed; the test
		// then overwrites it.
		assertEquals("", field(R.id.txtAtenaRenmeiKeisho1).getText().toString());
		field(R.id.txtAtenaRenmei1).setText("花子");
		assertEquals("様", field(R.id.txtAtenaRenmeiKeisho1).getText().toString());
		field(R.id.txtAtenaRenmeiKeisho1).setText("ちゃん");
		tap("onClick_btnTitleSave");
		backToBook();
		// Two seeded rows plus the new one, which getAtenaDataList returns at index 2.
		assertEquals(3, rows());
		AtenaData saved = api.getAtenaEditData(String.valueOf(api.getAtenaDataList(kokyakuId).get(2).atena_id));
		assertEquals("東京都新宿区新宿2-2", saved.jyusyo_1);
		assertEquals("田中", saved.sei_name);
		assertEquals("花子", saved.renmei_1);
		assertEquals("ちゃん", saved.renmei_keisyou_1);
		// The saved entry has a typeset image on the server.
		assertNotNull(api.getAtenaImage(kokyakuId, String.valueOf(saved.atena_id)).image); // 組版が保存された
	}

	@Test
	public void editAsksBeforeOverwritingAChangeMadeElsewhere() throws Exception {
		openBook(register(null, true, SATO, SUZUKI));
		openRow(1);
		assertEquals("鈴木", field(R.id.txtAtenaSei).getText().toString());
		// Changes the same row on the server after the screen has loaded it, so the screen's copy
		// is out of date.
		AtenaData other = api.getAtenaEditData(String.valueOf(api.getAtenaDataList(kokyakuId).get(1).atena_id));
		other.jyusyo_2 = "別端末ビル";
		// Typeset data is rebuilt from the changed record and sent with the update.
		assertTrue(api.updateAtenaData(other, new AmanoDTPHttpsData(RuntimeEnvironment.getApplication()).makeAtenaKumihanData(other)));
		field(R.id.txtAtenaMei).setText("次郎");
		tap("onClick_btnTitleSave");
		// The first save shows the conflict warning, and the negative button cancels the
		// overwrite.
		press(waitForDialog("他端末等から、編集中の宛名データが変更されていますが"), DialogInterface.BUTTON_NEGATIVE);
		assertTrue("キャンセルで確認中の表示が消える", idleScreen());
		// The second save shows the same warning; accepting it writes the edit, so mei_name
		// becomes 次郎.
		tap("onClick_btnTitleSave");
		ok("他端末等から、編集中の宛名データが変更されていますが");
		backToBook();
		assertEquals("次郎", api.getAtenaEditData(String.valueOf(other.atena_id)).mei_name);
	}

	@Test
	public void aNameWithAnExtensionKanjiIsSaved() throws Exception {
		openBook(register(null, true, SATO, SUZUKI));
		String id = String.valueOf(api.getAtenaDataList(kokyakuId).get(0).atena_id);
		openRow(0);
		// One code point is stored as two UTF-16 units, and the saved sei_name must match both
		// exactly.
		field(R.id.txtAtenaSei).setText("\uD842\uDFB7田"); // 𠮷 (U+20BB7, CJK統合漢字拡張B) は絵文字ではない
		tap("onClick_btnTitleSave");
		backToBook();
		assertEquals("\uD842\uDFB7田", api.getAtenaEditData(id).sei_name);
	}

	@Test
	public void deleteRemovesTheRowAndAnAddressInProductionIsViewOnly() throws Exception {
		openBook(register(null, true, SATO, SUZUKI));
		AtenaSelDataList list = api.getAtenaDataList(kokyakuId);
		// 2件目を載せた注文を登録する (生産中になる)
		String orderNo = api.getOrderNo();
		// The purchase item puts row 1's ID in atena_forme_work_id_list, which ties that address
		// to the order.
		JSONObject order = new PostParameterJson();
		order.put("order_no", orderNo).put("kokyaku_id", kokyakuId).put("accessoryDetails", new JSONArray())
				.put("purchaseItems", new JSONArray().put(new JSONObject().put("kin", 1000).put("atena_forme_work_id_list", new JSONArray().put(list.get(1).atena_id))));
		// Sent straight to the service path without the app's order screens; the reply is not
		// checked.
		api.getRequestData("OrderService/registerOrder", order);
		openRow(1);
		// Opening the in-production row warns first, and the screen then hides delete and save.
		ok("この宛名情報は生産中の為");
		assertEquals(View.INVISIBLE, current().findViewById(R.id.btnAtenaDelete).getVisibility());
		assertEquals(View.INVISIBLE, current().findViewById(R.id.btnTitleSave).getVisibility());
		// Leaves through the activity's own back handling.
		current().onBackPressed();
		backToBook();
		openRow(0);
		tap("onClick_btnAtenaDelete");
		// Accepting the delete confirmation removes row 0, 佐藤.
		press(waitForDialog("表示されている宛名を削除します"), DialogInterface.BUTTON_POSITIVE);
		backToBook();
		assertEquals(1, rows());
		// The only remaining row is the former row 1.
		assertEquals(list.get(1).atena_id, api.getAtenaDataList(kokyakuId).get(0).atena_id);
	}

	@Test
	public void groupsAreRenamedAndTheEditScreenShowsTheNewName() throws Exception {
		// The first entry is placed in group 2 so its group name can be followed through the
		// rename.
		openBook(register(null, true, new String[]{"佐藤", "東京都千代田区千代田1-1", "2"}, SUZUKI));
		openRow(0);
		assertEquals("グループ2", ((TextView) current().findViewById(R.id.txtGroup)).getText().toString());
		tap("onClick_btnGroupEdit");
		waitUntil(() -> current() instanceof A202AtenaGroupActivity);
		String[] names = {"家族", "友人", "会社", "親戚", "近所"};
		int[] ids = {R.id.txtAtenaGroup1, R.id.txtAtenaGroup2, R.id.txtAtenaGroup3, R.id.txtAtenaGroup4, R.id.txtAtenaGroup5};
		// The five fields hold group names 1 to 5 in order.
		for (int i = 0; i < 5; i++) field(ids[i]).setText(names[i]);
		tap("onClick_btnTitleComplete");
		waitUntil(() -> current() instanceof A201AtenaEditActivity);
		// The edit screen now shows group 2's new name.
		assertEquals("友人", ((TextView) current().findViewById(R.id.txtGroup)).getText().toString());
		assertEquals("近所", api.getGroupData(kokyakuId).group_name5);
		// AppManager's local group list is also updated, with ID 1 now named 家族.
		assertEquals("家族", AppManager.getAtenaGroupList().getItemFromId(1).text);
	}
}
