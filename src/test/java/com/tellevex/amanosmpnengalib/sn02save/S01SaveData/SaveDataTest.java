/*
 * Tests the saved-design screens: list order, ordering from a saved design, re-editing that
 * replaces its entry, a design whose template later gained a photo frame, export, share, delete,
 * and locked designs. twoSavedDesigns builds the designs with toPreview from
 * FinishedDesignTestBase, saving the locked design before the unlocked one. saveDesign goes from
 * the preview to the login screen, records the ID, then backs out to the top. openSaved opens a
 * row of the saved list, which lists the newest first, and returns that screen.
 */
package com.tellevex.amanosmpnengalib.sn02save.S01SaveData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.tellevex.amanosmpnengalib.common.App;
import com.tellevex.amanosmpnengalib.common.AppManager;
import com.tellevex.amanosmpnengalib.common.ShareImageActivity;
import com.tellevex.amanosmpnengalib.common.ImageDataManager;
import com.tellevex.amanosmpnengalib.lib.Consts;
import com.tellevex.amanosmpnengalib.lib.data.db.AmanoHttpsData;
import com.tellevex.amanosmpnengalib.lib.data.save.SaveData;
import com.tellevex.amanosmpnengalib.sn00top.T01Top.T101TopActivity;
import com.tellevex.amanosmpnengalib.sn01order.O06Preview.FinishedDesignTestBase;
import com.tellevex.amanosmpnengalib.sn01order.O08Login.O801LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import jp.co.galdero.ygsmpnenga.R;

/** S1–S5 with two saved designs, made through the design flow (locked NYD01 first, then MCM01). */
public class SaveDataTest extends FinishedDesignTestBase {
	/**
	 * IDs of the two designs; twoSavedDesigns sets them, and only tests that call it use them.
	 */
	private String locked, open;

	private void twoSavedDesigns() {
		startApp();
		locked = saveDesign(true);
		open = saveDesign(false);
	}

	private String saveDesign(boolean lock) {
		toPreview(lock);
		// The ID is read from the selected data before leaving the preview.
		String id = AppManager.getSelectedSaveData().ID;
		click(R.id.btnTitleNext);
		waitUntil(() -> current() instanceof O801LoginActivity);
		// Backing out through group returns to the top screen.
		group.onBackPressed();
		waitUntil(() -> current() instanceof T101TopActivity);
		return id;
	}

	/** トップ → 保存デザイン一覧 (新しい順) → 行 */
	private S102SaveDataActivity openSaved(int row) {
		tapTopLink("button_click://x?name=btn04");
		waitUntil(() -> current() instanceof S101SaveListActivity);
		ListView list = current().findViewById(R.id.listSelect);
		list.performItemClick(null, row, row);
		waitUntil(() -> current() instanceof S102SaveDataActivity && idleScreen());
		return current();
	}

	@Test
	public void browseReEditAndOrder() {
		twoSavedDesigns();
		tapTopLink("button_click://x?name=btn04");
		waitUntil(() -> current() instanceof S101SaveListActivity);
		ListView list = current().findViewById(R.id.listSelect);
		assertEquals(2, list.getAdapter().getCount());
		// The list is newest first, so the unlocked design saved second is row 0.
		assertEquals(open, ((SaveData) list.getAdapter().getItem(0)).ID);
		assertEquals(locked, ((SaveData) list.getAdapter().getItem(1)).ID);
		group.onBackPressed();
		waitUntil(() -> current() instanceof T101TopActivity);

		// S3 注文: 公開中を確かめてログインへ (保存 ID を渡す)
		openSaved(0);
		tap("onClick_btnTitleOrder");
		waitUntil(() -> current() instanceof O801LoginActivity);
		// The login screen receives the saved design's ID as the savedata_id extra.
		assertEquals(open, current().getIntent().getStringExtra("savedata_id"));
		group.onBackPressed();
		waitUntil(() -> current() instanceof S102SaveDataActivity);

		// S2 再編集: 編集画面を通って保存すると同じ ID を置き換える
		tap("onClick_btnEdit");
		// Polls until re-edit has loaded the design and left the saved-design screen.
		waitUntil(() -> AppManager.getSelectedSaveData() != null && !(current() instanceof S102SaveDataActivity) && idleScreen());
		assertEquals(open, AppManager.getSelectedSaveData().ID);
		nextToPreview();
		click(R.id.btnTitleNext);
		waitUntil(() -> current() instanceof O801LoginActivity);
		// Still two entries, in the same order, so re-editing replaced the entry instead of adding
		// one.
		assertEquals(2, AppManager.getSaveDataList().size());
		assertEquals(open, AppManager.getSaveDataList().get(0).ID);
		assertEquals(locked, AppManager.getSaveDataList().get(1).ID);
	}

	/** S1: 保存したあとで写真枠が増え、ロックの外れたテンプレートを取り直すと、保存した枠の写真を引き継ぎ、書出と共有が使える */
	@Test
	public void openAfterTheTemplateGainedAPhotoFrame() throws Exception {
		startApp();
		AmanoHttpsData api = new AmanoHttpsData(RuntimeEnvironment.getApplication());
		assertTrue(api.getSyohinData());
		SaveData saved = api.getTemplateData("NYP02");
		// Builds a stale saved design: the second frame removed, a photo path on the first, and
		// the lock flag set.
		saved.imageWakuDataList.remove(1); // 枠が 1 つでロックされていたころに保存したデザイン
		saved.imageWakuDataList.get(0).orig_image_path = "/sdcard/DCIM/photo.jpg";
		saved.template_data.design_lock_flg = true;
		AppManager.setSelectedSaveData(saved);
		ImageDataManager.setImageFromTempToSave(saved.ID);
		AppManager.saveSelectedDataToSaveDataList();
		AppManager.clearSelectedSaveData();

		openSaved(0);
		assertTrue(current().findViewById(R.id.btnExport).isEnabled());
		assertTrue(current().findViewById(R.id.btnShare).isEnabled());
		SaveData shown = AppManager.getSaveDataFromID(saved.ID);
		// The shown design has both frames again and keeps the first frame's photo path.
		assertEquals(2, shown.imageWakuDataList.size());
		assertEquals("/sdcard/DCIM/photo.jpg", shown.imageWakuDataList.get(0).orig_image_path);
	}

	@Test
	public void exportShareAndDelete() {
		twoSavedDesigns();
		openSaved(0);
		String jpg = Consts.getFilePath() + "product_" + open + ".jpg";
		tap("onClick_btnExport");
		// The file does not exist until the photo permission is granted; only then does the
		// completion dialog appear.
		answer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(new File(jpg).exists());
		grantPhotoPermission();
		waitUntil(() -> dialog() != null && dialogText().contains("書出完了"));
		assertTrue(new File(jpg).length() > 0);
		answer(DialogInterface.BUTTON_POSITIVE);

		tap("onClick_btnShare");
		waitUntil(() -> current() instanceof ShareImageActivity);
		assertEquals(View.INVISIBLE, current().findViewById(R.id.llBottom).getVisibility());
		tap("onClick_btnShareLine");
		// The share intent's data ends with the exported JPEG path.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString().endsWith(jpg));
		group.onBackPressed();
		waitUntil(() -> current() instanceof S102SaveDataActivity);

		// S5 削除: 確認のうえ一覧へ戻り、その ID の画像も消える
		tap("onClick_btnDelete");
		answer(DialogInterface.BUTTON_POSITIVE);
		waitUntil(() -> current() instanceof S101SaveListActivity);
		assertEquals(1, ((ListView) current().findViewById(R.id.listSelect)).getAdapter().getCount());
		assertNull(AppManager.getSaveDataFromID(open));
		// No app file name may end with the deleted ID, while the locked design's product file
		// stays.
		for (String f : App.getAppContext().fileList()) {
			assertFalse(f, f.endsWith(open));
		}
		assertTrue(App.getAppFileStreamPath("product_" + locked).exists());
	}

	/** A locked design: the completion screen refuses share; the saved design has export and share off. */
	@Test
	public void lockedDesignRefusesShareAndExport() {
		toComplete(true);
		click(R.id.btnTitleShare);
		// Share on a locked completion screen only shows the lock message, and the share screen
		// does not open.
		assertEquals(App.getAppContext().getString(R.string.txtO602DesignLockDialog_Message), String.valueOf(shadowOf(dialog()).getMessage()));
		answer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(current() instanceof ShareImageActivity);
		click(R.id.btnTitleTop);
		answer(DialogInterface.BUTTON_POSITIVE);
		waitUntil(() -> current() instanceof T101TopActivity);

		openSaved(0);
		// Real touch down and up events are sent because performClick would run the listener even
		// on a disabled view. Disabled views ignore touch, so no screen change or dialog may
		// follow.
		for (int id : new int[]{R.id.btnExport, R.id.btnShare}) {
			View b = current().findViewById(id);
			assertFalse(b.isEnabled());
			long t = SystemClock.uptimeMillis();
			b.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
			b.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
			shadowOf(android.os.Looper.getMainLooper()).idle();
			assertTrue(current() instanceof S102SaveDataActivity);
			assertNull(dialog());
		}
	}
}
