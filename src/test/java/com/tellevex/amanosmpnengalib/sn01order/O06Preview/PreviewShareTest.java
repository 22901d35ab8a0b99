/*
 * Takes a finished design through the last screens. The first test saves from the O601 preview. It
 * checks that the design, its product images and a cart row were stored and the temporary image
 * cleared before login opens. The second test reaches O602 through the resume prompt. It exercises
 * the share screen after the storage permission is granted, then export to a jpg, the print help
 * screen and ordering. It ends with the return to the top screen, which clears the selection, the
 * cart and the completion flag but keeps the saved design.
 */
package com.tellevex.amanosmpnengalib.sn01order.O06Preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.tellevex.amanosmpnengalib.common.App;
import com.tellevex.amanosmpnengalib.common.AppManager;
import com.tellevex.amanosmpnengalib.common.ImageDataManager;
import com.tellevex.amanosmpnengalib.common.ShareImageActivity;
import com.tellevex.amanosmpnengalib.lib.Consts;
import com.tellevex.amanosmpnengalib.lib.base.SNBaseActivityGroup;
import com.tellevex.amanosmpnengalib.lib.data.save.SaveData;
import com.tellevex.amanosmpnengalib.sn00top.T01Top.T101TopActivity;
import com.tellevex.amanosmpnengalib.sn01order.O08Login.O801LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;

import jp.co.galdero.ygsmpnenga.R;

/** O10 preview and save (company YG: → cart → login), O11 completion screen, O12 share/export/print. */
public class PreviewShareTest extends FinishedDesignTestBase {

	@Test
	public void previewSavesDesignAndGoesToLogin() {
		startApp();
		toPreview(false);
		SaveData design = AppManager.getSelectedSaveData();
		// 作品画像はテンプレートの大きさ (合成の画素は LEGACY 描画では出ない)
		Bitmap product = ImageDataManager.getProductDataImageData(false);
		assertEquals(design.template_width, product.getWidth());
		assertEquals(design.template_height, product.getHeight());
		click(R.id.btnZoomOut);

		click(R.id.btnTitleNext);
		waitUntil(() -> current() instanceof O801LoginActivity);
		// Next stores the design as the single entry of the save list under its own ID, together
		// with its product file and thumbnail.
		assertEquals(1, AppManager.getSaveDataList().size());
		assertEquals(design.ID, AppManager.getSaveDataList().get(0).ID);
		assertTrue(App.getAppFileStreamPath("SasidasiData.dat").exists());
		assertTrue(App.getAppFileStreamPath("product_" + design.ID).exists());
		assertTrue(App.getAppFileStreamPath("product_thumb_" + design.ID).exists());
		assertEquals(design.ID, AppManager.getCartDataList().get(0).save_data.ID);
		// Once the design is saved, the selection is cleared and the temporary product image is
		// gone.
		assertEquals(null, AppManager.getSelectedSaveData());
		assertFalse(App.getAppFileStreamPath("product__SMP_Nenga_Temporary").exists());
		group.onBackPressed();
		waitUntil(() -> current() instanceof T101TopActivity);
	}

	@Test
	public void completionScreenSharesExportsAndPrints() {
		toComplete(false);
		// toComplete leaves the design selected; its ID names both the saved entry and the product
		// file.
		String id = AppManager.getSelectedSaveData().ID;
		assertEquals(id, AppManager.getSaveDataList().get(0).ID);
		assertTrue(App.getAppFileStreamPath("product_" + id).exists());
		assertNotNull(((BitmapDrawable) ((ImageView) current().findViewById(R.id.imgThumb)).getDrawable()).getBitmap());
		waitUntil(() -> ((ImageView) current().findViewById(R.id.imgPreviewComplete)).getDrawable() != null);
		assertTrue(AppManager.getIsBunmenCompletionView());

		// 共有: 写真の権限を求め、許可されると画面が ID を受け取る
		click(R.id.btnTitleShare);
		waitUntil(() -> current() instanceof ShareImageActivity);
		// The host group makes the permission request, so the request code is read from its
		// shadow; grantPhotoPermission then feeds the result back.
		assertEquals(SNBaseActivityGroup.REQUEST_READ_EXTERNAL_STORAGE, shadowOf((android.app.Activity) group).getLastRequestedPermission().requestCode);
		grantPhotoPermission();
		assertEquals(View.VISIBLE, current().findViewById(R.id.llBottom).getVisibility());

		// Sharing writes the product image as product_<id>.jpg under Consts.getFilePath(), and
		// each share intent below points at that file.
		String jpg = Consts.getFilePath() + "product_" + id + ".jpg";
		tap("onClick_btnShareLine");
		assertEquals("line://msg/image/file://" + jpg, started().getDataString());
		assertTrue(new File(jpg).length() > 0);
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(jpg));
		// The second share targets a fixed app package and passes the jpg as EXTRA_STREAM.
		tap("onClick_btnShareTwitter");
		Intent tw = started();
		assertEquals("com.twitter.android", tw.getComponent().getPackageName());
		assertEquals("file://" + jpg, String.valueOf(tw.getParcelableExtra(Intent.EXTRA_STREAM)));
		// As checked here, the third share opens a store page instead of sharing the image.
		tap("onClick_btnShareFaceBook");
		assertEquals("market://details?id=com.facebook.katana", started().getDataString());

		// The jpg is deleted first, so the exists check below shows that the export itself wrote
		// it.
		new File(jpg).delete();
		tap("onClick_btnShareExport");
		// Export asks for confirmation, then shows a second dialog with 書出完了 and the path, which
		// is dismissed.
		answer(DialogInterface.BUTTON_POSITIVE);
		waitUntil(() -> dialog() != null && dialogText().contains("書出完了"));
		assertTrue(dialogText().contains(jpg));
		assertTrue(new File(jpg).exists());
		answer(DialogInterface.BUTTON_POSITIVE);

		tap("onClick_btnSharePrint");
		waitUntil(() -> current() instanceof O603PrintAboutActivity);
		tap("onClick_btnLinkEpson");
		assertEquals("market://details?id=epson.print", started().getDataString());
		group.onBackPressed();
		group.onBackPressed();
		waitUntil(() -> current() instanceof O602CompleteActivity);

		// 注文 → ログイン、戻って トップ (確認のうえ選択・カート・フラグを消す)
		tap("onClick_btnOrder");
		waitUntil(() -> current() instanceof O801LoginActivity);
		group.onBackPressed();
		// 戻ると案内画像を取り直す。取り終える前に画面を離れると、届いた画像を破棄済みの画面に
		// 置こうとして落ちる (O602 の既存の競合、報告済み) ので待つ
		waitUntil(() -> current() instanceof O602CompleteActivity && idleScreen());
		click(R.id.btnTitleTop);
		answer(DialogInterface.BUTTON_POSITIVE);
		waitUntil(() -> current() instanceof T101TopActivity);
		assertFalse(AppManager.getIsBunmenCompletionView());
		assertEquals(null, AppManager.getSelectedSaveData());
		assertEquals(0, AppManager.getCartDataList().size());
		assertEquals(1, AppManager.getSaveDataList().size());
	}

	/**
	 * A launch may be recorded on the application or on the host group, so both are checked; a
	 * missing launch fails here.
	 */
	private Intent started() {
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (i == null) i = shadowOf((android.app.Activity) group).getNextStartedActivity();
		assertNotNull(i);
		return i;
	}
}
