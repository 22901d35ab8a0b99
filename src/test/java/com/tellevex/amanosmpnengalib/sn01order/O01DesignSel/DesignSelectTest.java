/*
 * Drives the ordering flow under Robolectric from the top page through the category list, the
 * design grid, the type filter and the design confirmation, and checks what reaches the screens
 * and the app's files. Each private helper takes one step and blocks in waitUntil until the next
 * activity is current, so tests chain them in screen order: openCategories, then openCategory,
 * then chooseType or confirmDesign. The chosen design is read back from SelectedSaveData.dat by
 * polling. Tests that need earlier state write serialized files before startApp, so the app finds
 * them at launch.
 */
package com.tellevex.amanosmpnengalib.sn01order.O01DesignSel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tellevex.amanosmpnengalib.AppTestBase;
import com.tellevex.amanosmpnengalib.common.BaseWebActivity;
import com.tellevex.amanosmpnengalib.common.MasterDataManager;
import com.tellevex.amanosmpnengalib.common.PopupImageActivity;
import com.tellevex.amanosmpnengalib.lib.data.save.SasidasiData;
import com.tellevex.amanosmpnengalib.lib.data.save.SaveData;
import com.tellevex.amanosmpnengalib.lib.data.syohin.SyohinData;
import com.tellevex.amanosmpnengalib.lib.data.syohin.TemplateData;
import com.tellevex.amanosmpnengalib.sn00top.T01Top.T101TopActivity;
import com.tellevex.amanosmpnengalib.sn01order.O02ImageSel.O201ImageSelActivity;
import com.tellevex.amanosmpnengalib.sn01order.O03Aisatsu.O301EditKojinActivity;
import com.tellevex.amanosmpnengalib.sn01order.O03Aisatsu.O302PreviewAisatsuActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import jp.co.albetro.library.array.PutExtraList;
import jp.co.albetro.library.data.SerializeDataManager;
import jp.co.galdero.ygsmpnenga.R;

/** O1–O4: product categories, price table, designs of a category, picking a design. */
public class DesignSelectTest extends AppTestBase {

	/**
	 * Application context, used as the base for every SerializeDataManager read and write and for
	 * the files directory the tests inspect.
	 */
	private static Context ctx() {
		return RuntimeEnvironment.getApplication();
	}

	/** Top → btn01: the info popup (closed with its button), then the category list. */
	private ListView openCategories() {
		// The wait below also needs the popup image's drawable, because the close button is then
		// found through that image's parent.
		tapTopLink("button_click://x?name=btn01");
		waitUntil(() -> current() instanceof PopupImageActivity
				&& ((ImageView) current().findViewById(R.id.imgInfo)).getDrawable() != null);
		// The close button is taken as child 1 of the image's parent, so a change to the popup
		// layout's child order breaks this helper.
		ImageView info = current().findViewById(R.id.imgInfo);
		((ViewGroup) info.getParent()).getChildAt(1).performClick();
		// Waiting for idleScreen as well keeps callers from reading the list before the screen
		// settles.
		waitUntil(() -> current() instanceof O101SyohinSelActivity && idleScreen());
		return current().findViewById(R.id.listSyohin);
	}

	/** A category row → the design grid once its thumbnails and price are in. */
	private GridView openCategory(ListView list, int row) {
		// performItemClick with a null view fires the list's item listener for that row as a tap
		// would.
		list.performItemClick(null, row, 0);
		// The grid is read only once it is visible, which is the state the helper's contract
		// describes.
		waitUntil(() -> current() instanceof O102DesignSelActivity && idleScreen()
				&& ((View) current().findViewById(R.id.gridTemplate)).getVisibility() == View.VISIBLE);
		return current().findViewById(R.id.gridTemplate);
	}

	/** The type bar → the type list; picks a row and returns the number of types offered. */
	private int chooseType(GridView grid, int row) {
		((View) current().findViewById(R.id.txtTypeName).getParent()).performClick();
		// The type list is its own screen, so the helper waits for it before looking up
		// listSelect.
		waitUntil(() -> current() instanceof O102_01TypeSelActivity);
		ListView types = current().findViewById(R.id.listSelect);
		types.performItemClick(null, row, 0);
		// The wait watches the grid instance passed in, so the design screen must keep that same
		// grid after the type changes.
		waitUntil(() -> current() instanceof O102DesignSelActivity && idleScreen() && grid.getVisibility() == View.VISIBLE);
		// The count comes from the closed type list's adapter, which still holds the types that
		// were offered.
		return types.getAdapter().getCount();
	}

	/**
	 * Does not wait for the screen after the yes tap, because that screen differs by design:
	 * finish choice, personal edit or a lock dialog.
	 */
	private void confirmDesign(GridView grid, int item) {
		grid.performItemClick(null, item, 0);
		waitUntil(() -> current() instanceof O103DesignConfActivity && idleScreen());
		assertNotNull(((ImageView) current().findViewById(R.id.imgDesignConf)).getDrawable());
		current().findViewById(R.id.btnTitleYes).performClick();
		// Idling runs what the yes tap posted, so a lock dialog is already showing when a caller
		// asks for it.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** The grid holds only designs of the type, the given one among them. */
	private static void assertShows(GridView grid, String sizeCd, String templateCd) {
		// found is OR-ed in, so every item is still checked against sizeCd; a grid holding NYP01
		// and one D1 item fails on the D1 item even though NYP01 was found.
		boolean found = false;
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			TemplateData t = (TemplateData) grid.getAdapter().getItem(i);
			assertEquals(sizeCd, t.size_cd);
			found |= t.template_cd.equals(templateCd);
		}
		assertTrue(found);
	}

	private void back() {
		// Idling after the back press lets the previous screen become current before the next
		// assertion.
		current().onBackPressed();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** SelectedSaveData.dat once it holds the design (it is written in a background thread). */
	private SaveData selected(String templateCd) {
		// A one-element array lets the lambda store the value this method returns.
		SaveData[] save = new SaveData[1];
		waitUntil(() -> {
			// A read can fail while the file is absent or only partly written; any exception
			// counts as not ready and polling goes on.
			try {
				save[0] = (SaveData) SerializeDataManager.getDataFromFile(ctx(), "SelectedSaveData.dat");
			} catch (Exception e) {
				save[0] = null;
			}
			// Matching the template code skips an older selection left in the file, as in o4,
			// where a second design is chosen after the first.
			return save[0] != null && save[0].template_cd.equals(templateCd);
		});
		return save[0];
	}

	@Test
	public void o1CategoriesFromServerPopupOncePerRun() throws Exception {
		startApp();
		ListView list = openCategories();
		// The catalogue has two categories; row 1 is checked for its name and its loaded image.
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("喪中はがき", ((TextView) row.findViewById(R.id.txtListCategoryName)).getText().toString());
		assertNotNull(((ImageView) row.findViewById(R.id.imgBunrui)).getDrawable());
		// The catalogue is cached in SyohinData.dat, and its upd_date is the value that
		// catalogueCacheRefreshesOnlyWhenServerDateChanges compares.
		SyohinData cached = (SyohinData) SerializeDataManager.getDataFromFile(ctx(), "SyohinData.dat");
		assertEquals("20241101000000", cached.upd_date);

		back();
		assertTrue(current() instanceof T101TopActivity);
		// On the second visit in the same run there is no popup step: the category list itself is
		// awaited.
		tapTopLink("button_click://x?name=btn01");
		waitUntil(() -> current() instanceof O101SyohinSelActivity && idleScreen());
	}

	@Test
	public void o2PriceTableInWebScreen() {
		startApp();
		openCategories();
		// The price button opens a web screen, which must load the master data's url_kakaku.
		current().findViewById(R.id.btnTitlePrice).performClick();
		waitUntil(() -> current() instanceof BaseWebActivity);
		WebView web = current().findViewById(R.id.webview);
		assertEquals(MasterDataManager.getInstance().url_kakaku, shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void o3DesignsOfCategoryByTypeWithPriceAndIcons() {
		startApp();
		GridView grid = openCategory(openCategories(), 0);
		// 先頭のタイプ (写真入り) だけ: NYP01 のサムネイルと料金
		assertEquals("写真入り", ((TextView) current().findViewById(R.id.txtTypeName)).getText().toString());
		assertShows(grid, "P1", "NYP01");
		View item = grid.getAdapter().getView(0, null, grid);
		assertNotNull(((ImageView) item.findViewById(R.id.imgTemplateThumb)).getDrawable());
		assertEquals(View.VISIBLE, item.findViewById(R.id.imgIconHari).getVisibility());
		// The price panel arrives separately from the grid thumbnails, so it gets its own wait.
		waitUntil(() -> ((View) current().findViewById(R.id.viewKakaku)).getVisibility() == View.VISIBLE);
		assertEquals("受付期間 11/1～1/31", ((TextView) current().findViewById(R.id.txtKakakuKikan)).getText().toString());
		assertEquals("特急仕上げ(+500円)承ります", ((TextView) current().findViewById(R.id.txtExpress)).getText().toString());

		// タイプ選択でデザインに絞り込む
		assertEquals(2, chooseType(grid, 1));
		waitUntil(() -> "デザイン".equals(((TextView) current().findViewById(R.id.txtTypeName)).getText().toString()));
		assertShows(grid, "D1", "NYD01");

		current().findViewById(R.id.btnTitleIcon).performClick();
		// No wait here: the icon screen must be current as soon as the click returns.
		assertTrue(current() instanceof O102_02AboutIconActivity);
	}

	@Test
	public void o4PickDesignsOpensEditorWithLastSender() throws Exception {
		SasidasiData sender = new SasidasiData();
		sender.sei1 = "山田";
		// The sender saved before launch must be carried into the new selection; its sei1 is
		// checked in the saved selection below.
		SerializeDataManager.setDataToFile(ctx(), sender, "SasidasiData.dat");
		startApp();
		ListView list = openCategories();
		// 写真貼り版がある NYP01: 仕上げ選択で貼りを選ぶ → 写真枠があるので画像選択
		confirmDesign(openCategory(list, 0), 0);
		waitUntil(() -> current() instanceof O104SiageSelActivity);
		// Choosing the pasted finish goes on to image selection, because this design has a photo
		// frame.
		current().findViewById(R.id.btnHari).performClick();
		waitUntil(() -> current() instanceof O201ImageSelActivity && idleScreen());
		// The selection is looked up under this code rather than NYP01, and the template file
		// checked next uses the same code.
		SaveData save = selected("NYP0#");
		assertEquals("山田", save.sasidasi_waku_data.sasidasi_data.sei1);
		assertTrue(new File(ctx().getFilesDir(), "template_data_NYP0#").exists());

		// 喪中 MCM01: 個人情報の編集から
		back();
		back();
		back();
		back();
		confirmDesign(openCategory(current().findViewById(R.id.listSyohin), 1), 0);
		waitUntil(() -> current() instanceof O301EditKojinActivity && idleScreen());
		// The mourning design leads to the personal-details editor instead of finish choice; the
		// saved selection is only awaited here.
		selected("MCM01");
	}

	@Test
	public void lockedDesignNeedsConfirmation() throws Exception {
		startApp();
		GridView grid = openCategory(openCategories(), 0);
		chooseType(grid, 1);
		// The first design of the second type is locked, so confirming it raises a dialog.
		confirmDesign(grid, 0);
		AlertDialog dialog = dialog();
		// Declining keeps the confirm screen and writes no selection file.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(current() instanceof O103DesignConfActivity);
		assertFalse(new File(ctx().getFilesDir(), "SelectedSaveData.dat").exists());

		current().findViewById(R.id.btnTitleYes).performClick();
		// Confirming again shows the dialog a second time, and accepting leads to the greeting
		// preview.
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> current() instanceof O302PreviewAisatsuActivity);
		SaveData save = selected("NYD01");
		assertTrue(save.template_data.design_lock_flg);
		assertEquals(2, save.template_data.stampDataList.size());
		// Each stamp of the locked design is written to its own template_stamp file; the second
		// file is checked.
		assertTrue(new File(ctx().getFilesDir(), "template_stamp_NYD01_2").exists());
	}

	/** A design code the master data does not hold: はい keeps the user on the confirm screen. */
	@Test
	public void unknownDesignCodeYesStays() throws Exception {
		startApp();
		openCategory(openCategories(), 0);
		// The design screen is asked directly to open the confirm screen for a code that no grid
		// item has.
		PutExtraList putList = new PutExtraList();
		putList.addItem("template_cd", "NOSUCH");
		((O102DesignSelActivity) current()).addView(O103DesignConfActivity.class, putList);
		waitUntil(() -> current() instanceof O103DesignConfActivity && idleScreen());
		current().findViewById(R.id.btnTitleYes).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(current() instanceof O103DesignConfActivity);
		assertFalse(new File(ctx().getFilesDir(), "SelectedSaveData.dat").exists());
	}

	/** SyohinData.dat は upd_date がサーバーと同じなら残り、違えば入れ替わってテンプレート画像も消える */
	@Test
	public void catalogueCacheRefreshesOnlyWhenServerDateChanges() throws Exception {
		// Plants a one-category cache with the same upd_date that o1 finds after loading, plus a
		// stray thumbnail file.
		SyohinData stale = new SyohinData();
		stale.upd_date = "20241101000000";
		stale.categoryDataList.addItem("01", "NY", "キャッシュ", "", "", 1, "");
		SerializeDataManager.setDataToFile(ctx(), stale, "SyohinData.dat");
		new File(ctx().getFilesDir(), "template_thumb_OLD").createNewFile();
		startApp();
		ListView list = openCategories();
		// With equal dates the one-row cached catalogue is used and the stray thumbnail is kept.
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(new File(ctx().getFilesDir(), "template_thumb_OLD").exists());

		// 手元のカタログが前の版のものなら、サーバーの版と違うので取り直す
		back();
		// Changing the loaded catalogue's upd_date makes the next visit see a mismatch and load
		// the catalogue again.
		MasterDataManager.getSyohinData().upd_date = "20231101000000";
		tapTopLink("button_click://x?name=btn01");
		waitUntil(() -> current() instanceof O101SyohinSelActivity && idleScreen());
		assertEquals(2, ((ListView) current().findViewById(R.id.listSyohin)).getAdapter().getCount());
		// Replacing the catalogue deletes the old template images along with it.
		assertFalse(new File(ctx().getFilesDir(), "template_thumb_OLD").exists());
	}
}
