/*
 * Runs the photo step of the order flow on a two-frame design, from launch and design confirmation
 * to the image select screen, then through the trimming, filter and preview screens. The helpers
 * each perform one tap or pick and idle the main looper, so posted work finishes before the next
 * assertion. pickPhoto plays the system's part: it answers the storage request on the activity
 * group and delivers the gallery result through the group's dispatchActivityResult, addressed to
 * the image select activity. Frame state is read back from AppManager's selected save data and
 * images from ImageDataManager, so the tests check both the stored geometry and the written
 * pixels.
 */
package com.tellevex.amanosmpnengalib.sn01order.O02ImageSel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.ComponentCaller;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.tellevex.amanosmpnengalib.AppTestBase;
import com.tellevex.amanosmpnengalib.common.AppManager;
import com.tellevex.amanosmpnengalib.common.ImageDataManager;
import com.tellevex.amanosmpnengalib.common.PopupImageActivity;
import com.tellevex.amanosmpnengalib.lib.Consts;
import com.tellevex.amanosmpnengalib.lib.base.SNBaseActivityGroup;
import com.tellevex.amanosmpnengalib.lib.data.save.ImageKakouData;
import com.tellevex.amanosmpnengalib.lib.data.save.ImageWakuData;
import com.tellevex.amanosmpnengalib.sn01order.O01DesignSel.O101SyohinSelActivity;
import com.tellevex.amanosmpnengalib.sn01order.O01DesignSel.O102DesignSelActivity;
import com.tellevex.amanosmpnengalib.sn01order.O01DesignSel.O103DesignConfActivity;
import com.tellevex.amanosmpnengalib.sn01order.O03Aisatsu.O302PreviewAisatsuActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import jp.co.galdero.ygsmpnenga.R;

/** O5: photos into the frames of the two-frame design (NYP02), from the top page on. */
public class ImageSelTest extends AppTestBase {
	/**
	 * Both permissions are requested together, so each permission result carries two entries.
	 */
	private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
	/**
	 * Two distinct colours let a trimmed or filtered pixel show which half of the picture it came
	 * from.
	 */
	private static final int RED = Color.rgb(200, 40, 20), BLUE = Color.rgb(20, 60, 180);

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void click(View v) {
		// performClick returns false when the view has no click listener, so a tap on an unwired
		// view fails right here.
		assertTrue(v.performClick());
		idle();
	}

	private void click(int id) {
		click(current().findViewById(id));
	}

	private View button(String text) {
		ArrayList<View> out = new ArrayList<>();
		// Searches the whole window by visible text and takes the first match, so a text shared by
		// two views picks whichever one the search finds first.
		current().getWindow().getDecorView().findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
		return out.get(0);
	}

	private void item(int id, int position) {
		((AdapterView<?>) current().findViewById(id)).performItemClick(null, position, position);
		idle();
	}

	private void waitFor(Class<? extends Activity> screen) {
		// A second idle after the screen is current runs work that the new screen posted while it
		// was starting.
		waitUntil(() -> screen.isInstance(current()) && idleScreen());
		idle();
	}

	private ImageWakuData waku(int no) {
		// Reads the selection held in memory, so changes show at once, before anything is written
		// to SelectedSaveData.dat.
		return AppManager.getSelectedSaveData().imageWakuDataList.getWakuDataFromWakuNo(no);
	}

	/** top btn01 → category → the two-frame design → confirm. */
	private void openImageSel() {
		startApp();
		tapTopLink("button_click://x?name=btn01");
		waitFor(PopupImageActivity.class);
		// The info popup is closed with back here, while DesignSelectTest clicks its button; both
		// routes lead to the category list.
		current().onBackPressed();
		waitFor(O101SyohinSelActivity.class);
		item(R.id.listSyohin, 0);
		waitUntil(() -> current() instanceof O102DesignSelActivity && idleScreen()
				&& current().findViewById(R.id.gridTemplate).getVisibility() == View.VISIBLE);
		// Grid position 1 is the two-frame design.
		item(R.id.gridTemplate, 1);
		waitFor(O103DesignConfActivity.class);
		click(R.id.btnTitleYes);
		// Waiting for image_waku_2 makes sure the second frame view exists before a test taps it.
		waitUntil(() -> current() instanceof O201ImageSelActivity && current().findViewById(R.id.image_waku_2) != null);
	}

	/** A picture the gallery hands back as a file: left half red, right half blue. */
	private Uri picture(String name) throws Exception {
		// A 300x200 picture split at x = 150, saved as lossless PNG so its colours come back
		// unchanged, and returned as a file URI.
		Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 300; x++) {
			for (int y = 0; y < 200; y++) {
				b.setPixel(x, y, x < 150 ? RED : BLUE);
			}
		}
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return Uri.fromFile(f);
	}

	/**
	 * Taps the frame and the photo button, answers the storage request if one comes (as the host
	 * delivers it to the group), and hands the gallery's pick back to the screen that asked.
	 */
	private void pickPhoto(int wakuNo, Uri picked, boolean grant) throws Exception {
		click(wakuNo == 1 ? R.id.image_waku_1 : R.id.image_waku_2);
		// Whether storage is already held decides the branch below: the first pick in a test must
		// ask, and later picks find the permission granted.
		boolean held = RuntimeEnvironment.getApplication().checkSelfPermission(STORAGE[0]) == PackageManager.PERMISSION_GRANTED;
		click(button("写真選択"));
		// Permission requests and started activities are recorded on the activity group, so its
		// shadow is where they are read.
		ShadowActivity host = shadowOf((Activity) group);
		if (!held) {
			assertEquals(SNBaseActivityGroup.REQUEST_READ_EXTERNAL_STORAGE, host.getLastRequestedPermission().requestCode);
			// the system's question comes first, the gallery only after the answer
			assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, host.getNextStartedActivityForResult().intent.getAction());
			// Only the permission screen has been started; the gallery intent comes only after the
			// answer.
			assertNull(host.peekNextStartedActivityForResult());
			if (grant) {
				// The permission is granted in the shadow application before the callback, so any
				// check made while handling the result finds it held.
				shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
			}
			int r = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
			group.onRequestPermissionsResult(SNBaseActivityGroup.REQUEST_READ_EXTERNAL_STORAGE, STORAGE, new int[]{r, r});
			idle();
		}
		// On refusal nothing is started and the helper returns, leaving the image select screen
		// current.
		ShadowActivity.IntentForResult gallery = host.getNextStartedActivityForResult();
		if (!grant) {
			assertNull(gallery);
			return;
		}
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.intent.getData());
		// Calls dispatchActivityResult by reflection with the image select activity's class name
		// as the id, so the result reaches the child that started the pick; the parameter list
		// must match the group's declared method exactly.
		ReflectionHelpers.callInstanceMethod(ActivityGroup.class, group, "dispatchActivityResult",
				ClassParameter.from(String.class, O201ImageSelActivity.class.getName()),
				ClassParameter.from(int.class, gallery.requestCode),
				ClassParameter.from(int.class, Activity.RESULT_OK),
				ClassParameter.from(Intent.class, new Intent().setData(picked)),
				ClassParameter.from(ComponentCaller.class, null),
				ClassParameter.from(String.class, "ACTIVITY_RESULT"));
		// An accepted pick always goes on to trimming.
		waitFor(O202TrimmingActivity.class);
	}

	private void done(Class<? extends Activity> back) {
		click(R.id.btnTitleDone);
		waitFor(back);
	}

	private void drag(View v, float dx, float dy) {
		// Sends down at the view's centre, one move by dx and dy, then up at the moved point, with
		// events 50 ms apart.
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		idle();
	}

	@Test
	public void twoFramesFilledTrimmedFilteredAndPreviewedSurviveRestartThenNextGoesOn() throws Exception {
		openImageSel();
		// Trimming stays off until a frame holds a photo.
		assertFalse(current().findViewById(R.id.btnTrim).isEnabled());

		pickPhoto(2, picture("p2.png"), true);
		click(R.id.btnTurnRight);
		click(button("拡大"));
		done(O201ImageSelActivity.class);
		assertTrue(current().findViewById(R.id.btnTrim).isEnabled());
		pickPhoto(1, picture("p1.png"), true);
		done(O201ImageSelActivity.class);

		// The filter screen works on frame 1, the one picked last, as the checks after restart
		// confirm: frame 1 holds filter 3 and frame 2 keeps 0.
		click(R.id.btnColor);
		waitFor(O203KakouActivity.class);
		click(R.id.filter_mono);
		done(O201ImageSelActivity.class);

		click(button("プレビュー"));
		waitFor(O204PreviewActivity.class);
		// Opening the preview writes the composite of both frames.
		assertTrue(ImageDataManager.existsCompositeImageWakuDataImage());
		assertNotNull(((ImageView) current().findViewById(R.id.img_view)).getDrawable());
		current().onBackPressed();
		idle();

		// a new start offers to go on and brings back what SelectedSaveData.dat holds
		controller.pause().stop().destroy();
		startApp();
		AlertDialog resume = dialog();
		assertEquals("年賀状作成 確認", shadowOf(resume).getTitle().toString());
		resume.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> current() instanceof O201ImageSelActivity && current().findViewById(R.id.image_waku_2) != null);
		for (int no = 1; no <= 2; no++) {
			assertTrue(waku(no).orig_image_path.endsWith("p" + no + ".png"));
			assertTrue(ImageDataManager.existsImageWakuDataImage(no));
			Bitmap image = ImageDataManager.getImageWakuDataImageData(no, false);
			// Each frame image is stored at the frame's 400x560 size, whatever the size of its
			// 300x200 source.
			assertEquals(400, image.getWidth());
			assertEquals(560, image.getHeight());
		}
		assertEquals(90, waku(2).image_kakou_data.rotation);
		assertTrue(waku(2).image_kakou_data.isTrimming());
		assertEquals(3, waku(1).image_kakou_data.kakou_filter);
		assertEquals(0, waku(2).image_kakou_data.kakou_filter);

		click(R.id.btnTitleNext);
		// No wait here: the greeting preview must be current as soon as the click returns.
		assertTrue(current() instanceof O302PreviewAisatsuActivity);
	}

	@Test
	public void trimGeometryIsKeptInFrameDataAndCancellingANewPhotoRestoresIt() throws Exception {
		openImageSel();
		pickPhoto(1, picture("a.png"), true);
		// Kept so that the drag below goes to this trimming screen's view.
		O202TrimmingActivity trim = current();
		click(R.id.btnTurnRight);
		click(button("拡大"));
		// Drags 8 pixels right so that the trim rect moves off centre.
		drag(trim.findViewById(R.id.trimmingView), 8, 0);
		done(O201ImageSelActivity.class);
		// A clone is kept so that later edits of the live frame data cannot change the values
		// compared afterwards.
		ImageKakouData kept = (ImageKakouData) waku(1).image_kakou_data.clone();
		Rect rect = kept.getTrimRect();
		assertEquals(90, kept.rotation);
		// turned a quarter, the 300x200 picture lies on its side: the rect (in file pixels) is the
		// frame's 400:560 turned, inside the picture, and the drag moved it off centre
		assertEquals(400f / 560f, rect.height() / (float) rect.width(), 0.02f);
		assertTrue(rect.left >= 0 && rect.top >= 0 && rect.right <= 300 && rect.bottom <= 200);
		// The distance of the rect's centre from the picture centre (150, 100), measured as the
		// sum of the x and y offsets, must exceed 5 pixels.
		assertTrue(Math.abs(rect.centerX() - 150) + Math.abs(rect.centerY() - 100) > 5);

		// trimming again starts from the kept geometry: done unchanged keeps it
		click(R.id.btnTrim);
		waitFor(O202TrimmingActivity.class);
		done(O201ImageSelActivity.class);
		Rect again = waku(1).image_kakou_data.getTrimRect();
		assertEquals(90, waku(1).image_kakou_data.rotation);
		// Two pixels of tolerance allow for rounding when the rect is mapped to the screen and
		// back.
		assertEquals(rect.left, again.left, 2);
		assertEquals(rect.top, again.top, 2);
		assertEquals(rect.right, again.right, 2);
		assertEquals(rect.bottom, again.bottom, 2);

		// a new photo starts untrimmed; cancelling its trimming gives back the frame as it was
		pickPhoto(1, picture("b.png"), true);
		assertFalse(waku(1).image_kakou_data.isTrimming());
		current().onBackPressed();
		// Back on a new, untrimmed photo asks first; accepting discards the pick and restores
		// frame 1's earlier path and rect.
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(O201ImageSelActivity.class);
		assertTrue(waku(1).orig_image_path.endsWith("a.png"));
		assertEquals(again, waku(1).image_kakou_data.getTrimRect());
	}

	@Test
	public void filterChosenOnScreenChangesFramePixelsAsItsMatrixSays() throws Exception {
		openImageSel();
		pickPhoto(2, picture("p.png"), true);
		done(O201ImageSelActivity.class);
		// Robolectric's LEGACY canvas draws no matrix-mapped bitmap, so the trimmed base image is
		// written here as the trimming writes it on a device: the picture's two colours.
		Bitmap base = Bitmap.createBitmap(400, 560, Bitmap.Config.ARGB_8888);
		base.eraseColor(RED);
		for (int y = 0; y < 560; y++) {
			for (int x = 200; x < 400; x++) {
				base.setPixel(x, y, BLUE);
			}
		}
		ImageDataManager.saveImageWakuBaseDataImage(base, 2);

		click(R.id.btnColor);
		waitFor(O203KakouActivity.class);
		click(R.id.filter_mono);
		// Each tap of the plus button adds 0.01 to brightness, so ten taps give the 0.1 checked
		// below.
		click(R.id.btn_bright);
		for (int i = 0; i < 10; i++) {
			click(button("＋"));
		}
		done(O201ImageSelActivity.class);

		assertEquals(3, waku(2).image_kakou_data.kakou_filter);
		assertEquals(0.1f, waku(2).image_kakou_data.kakou_brightness, 1e-4f);
		Bitmap saved = ImageDataManager.getImageWakuBaseDataImageData(2, false);
		Bitmap result = ImageDataManager.getImageWakuDataImageData(2, false);
		for (int x : new int[]{50, 350}) {
			int in = saved.getPixel(x, 280), out = result.getPixel(x, 280);
			// monochrome: the luminance weights of the colour matrix; then +0.1 brightness (25.5)
			float y = 0.3086f * Color.red(in) + 0.6094f * Color.green(in) + 0.0820f * Color.blue(in) + 25.5f;
			assertEquals(y, Color.red(out), 3);
			assertEquals(y, Color.green(out), 3);
			assertEquals(y, Color.blue(out), 3);
		}
	}

	@Test
	public void aPickWhoseProviderGivesNoPathIsCopiedForTrimming() throws Exception {
		openImageSel();
		// a content URI whose provider has no row for the DATA column (e.g. a photo not on the device)
		Uri uri = Uri.parse("content://com.example.photos/image/1");
		// The cursor has the DATA column but no row, so the provider reports no file path.
		MatrixCursor noRow = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns.DATA});
		ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
		// The BaseCursor passes only these four methods on to the MatrixCursor, so closing it can
		// be checked on noRow.
		resolver.setCursor(uri, new BaseCursor() {
			@Override public int getCount() { return noRow.getCount(); }
			@Override public boolean moveToFirst() { return noRow.moveToFirst(); }
			@Override public String getString(int column) { return noRow.getString(column); }
			@Override public void close() { noRow.close(); }
		});
		// These are the bytes the resolver serves for the URI when the pick is read as a stream.
		resolver.registerInputStream(uri, new FileInputStream(picture("c.png").getPath()));
		pickPhoto(1, uri, true);
		// With no path given, the picture is copied under the app's file path, and the copy must
		// hold data.
		assertTrue(waku(1).orig_image_path.startsWith(Consts.getFilePath()));
		assertTrue(new File(waku(1).orig_image_path).length() > 0);
		// The cursor the pick opened must be closed afterwards.
		assertTrue(noRow.isClosed());
	}

	@Test
	public void refusedPermissionLeavesFrameEmptyAndBackDiscardsSelection() throws Exception {
		openImageSel();
		pickPhoto(1, picture("p.png"), false);
		assertTrue(current() instanceof O201ImageSelActivity);
		// The frame keeps the photo path it had before, and no frame image is written.
		assertEquals("", waku(1).orig_image_path);
		assertFalse(ImageDataManager.existsImageWakuDataImage(1));
		assertFalse(current().findViewById(R.id.btnTrim).isEnabled());

		// The selection file exists before back, so the assertions after back show that back
		// deleted it.
		assertTrue(RuntimeEnvironment.getApplication().getFileStreamPath("SelectedSaveData.dat").exists());
		current().onBackPressed();
		idle();
		assertTrue(current() instanceof O103DesignConfActivity);
		// Back from image selection drops the selection from memory as well as from disk.
		assertNull(AppManager.getSelectedSaveData());
		assertFalse(RuntimeEnvironment.getApplication().getFileStreamPath("SelectedSaveData.dat").exists());
	}
}
