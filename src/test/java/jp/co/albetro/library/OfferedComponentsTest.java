/*
 * Exercises library components that no app screen calls, by using them from the caller's side:
 * barcode readers inside an activity group, a splash screen, a tab base, share dialogs, a camera
 * view, a font-fitting text view and counted progress. Small nested subclasses supply the hooks
 * each base class needs, and setUp registers them with the package manager. The reader tests play
 * the device's part themselves: they fire the surface callbacks and camera shadow callbacks, then
 * read the camera through the private field mCamera. The static fields Group.first and Reader.text
 * carry the child class in and the scan result out, so each case sets them before building a
 * group.
 */
package jp.co.albetro.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tellevex.amanosmpnengalib.host.HostShadowTabHost;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import jp.co.albetro.library.barcode.BarcodeReaderActivity;
import jp.co.albetro.library.barcode.CopyOfBarcodeReaderActivity;
import jp.co.albetro.library.base.BaseActivity;
import jp.co.albetro.library.base.BaseActivityGroup;
import jp.co.albetro.library.base.BaseSplashActivity;
import jp.co.albetro.library.base.BaseTabActivity;
import jp.co.albetro.library.component.CameraView;
import jp.co.albetro.library.component.FontFitTextView;
import jp.co.albetro.library.component.share.ShareAppDialog;
import jp.co.albetro.library.util.UtilWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/** 画面から呼ばれないライブラリ部品を、呼び出し側のコードとして使う */
@RunWith(RobolectricTestRunner.class)
public class OfferedComponentsTest {

	/**
	 * Activity group whose first child is the class held in the static field first; a test must
	 * set first before building the group, because onCreate reads it.
	 */
	public static class Group extends BaseActivityGroup {
		static Class<?> first;
		LinearLayout box;
		@Override
		protected void onCreate(Bundle b) {
			onCreate(b, first, null);
		}
		@Override
		public View getContentView() {
			// Creates the container and keeps it in box, so getContainer returns this same layout;
			// getContainer gives null until getContentView has run.
			return box = new LinearLayout(this);
		}
		@Override
		public LinearLayout getContainer() {
			return box;
		}
	}
	/**
	 * Keeps the scanned text in a static field, so a test can read the result after the decode
	 * callback without holding the reader instance.
	 */
	public static class Reader extends BarcodeReaderActivity {
		static String text;
		@Override
		public void onScanedBarcode(String result) {
			text = result;
		}
	}
	/**
	 * Writes into Reader.text as well, so one assertion checks both reader classes in the same
	 * loop.
	 */
	public static class CopyReader extends CopyOfBarcodeReaderActivity {
		@Override
		public void onScanedBarcode(String result) {
			Reader.text = result;
		}
	}
	/**
	 * Minimal child screen used as group child, tab page, splash target and dialog host.
	 */
	public static class Screen extends BaseActivity {
		@Override
		public View getContentView() {
			return new FrameLayout(this);
		}
	}
	public static class Splash extends BaseSplashActivity {
		@Override
		protected void onCreate(Bundle b) {
			// Set before super.onCreate so the value is in place while the base class creates the
			// splash; the splash test expects Screen to be started.
			nextActivityClass = Screen.class;
			super.onCreate(b);
		}
	}
	public static class Tabs extends BaseTabActivity {
		@Override
		protected void onCreate(Bundle b) {
			// Builds by hand the tree TabHost.setup looks for: the host, tab widget and content
			// frame must carry the ids android.R.id.tabhost, tabs and tabcontent.
			TabHost host = new TabHost(this, null);
			host.setId(android.R.id.tabhost);
			LinearLayout col = new LinearLayout(this);
			col.setOrientation(LinearLayout.VERTICAL);
			TabWidget tabs = new TabWidget(this);
			tabs.setId(android.R.id.tabs);
			FrameLayout content = new FrameLayout(this);
			content.setId(android.R.id.tabcontent);
			// The tab row fills the width and wraps its height (-1, -2); the content frame fills
			// the rest (-1, -1).
			col.addView(tabs, new LinearLayout.LayoutParams(-1, -2));
			col.addView(content, new LinearLayout.LayoutParams(-1, -1));
			host.addView(col);
			// The prepared host goes to the base class before any addTab call.
			onCreate(b, host, true);
			addTab(Screen.class, "a", "A", android.R.drawable.ic_menu_camera);
			addTab(Screen.class, "b", "B", android.R.drawable.ic_menu_share);
		}
	}

	@Before
	public void setUp() {
		// Each nested activity is registered by class name under the app's package, so the package
		// manager can resolve it when the library starts it by Intent.
		for (Class<?> c : new Class<?>[]{Group.class, Reader.class, CopyReader.class, Screen.class, Splash.class, Tabs.class}) {
			ActivityInfo info = new ActivityInfo();
			info.name = c.getName();
			info.packageName = RuntimeEnvironment.getApplication().getPackageName();
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(info);
		}
	}

	/**
	 * Runs the tasks already due on the main looper without advancing the clock, so work a
	 * component posted finishes before the next assertion.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** NV21 のプレビューフレーム（Y面の中央にQRコード） */
	private static byte[] frame(String text, int w, int h) throws Exception {
		// NV21 holds w*h luma bytes followed by w*h/2 chroma bytes; 640x480 gives 460800 bytes.
		// Filling with 255 makes the whole Y plane white.
		byte[] f = new byte[w * h * 3 / 2];
		Arrays.fill(f, (byte) 255);
		// The symbol is 300x300 pixels, so w and h must each be at least 300 or the index below
		// leaves the Y plane.
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
		for (int y = 0; y < 300; y++) {
			for (int x = 0; x < 300; x++) {
				// A dark module sets luma 0 at row y + (h-300)/2 and column x + (w-300)/2; for
				// 640x480 the symbol starts at row 90, column 170.
				if (m.get(x, y)) f[(y + (h - 300) / 2) * w + x + (w - 300) / 2] = 0;
			}
		}
		return f;
	}

	@Test
	public void barcodeReaderDecodesPreviewFramesAndRetriesAfterAMiss() throws Exception {
		// Both reader classes run the same scenario; Group.first selects the one the group starts.
		for (Class<?> c : new Class<?>[]{Reader.class, CopyReader.class}) {
			Group.first = c;
			// Cleared so a result left by the previous class cannot satisfy the assertion for the
			// next one.
			Reader.text = null;
			// getCurrentActivity returns the child reader, not the group.
			BaseActivity reader = Robolectric.buildActivity(Group.class).setup().get().getCurrentActivity();
			idle();
			// 端末がプレビュー面を作る
			SurfaceView view = reader.findViewById(R.id.preview);
			ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
			// The fake holder creates no surface by itself, so every registered callback gets
			// surfaceCreated and then a 320x470 change, as a portrait device would send; the next
			// assertion expects the camera previewing.
			for (SurfaceHolder.Callback cb : holder.getCallbacks()) cb.surfaceCreated(holder);
			holder.emitSurfaceChanged(PixelFormat.OPAQUE, 320, 470);
			// Read by reflection, since the camera is held in a private field.
			Camera camera = ReflectionHelpers.getField(reader, "mCamera");
			ShadowCamera device = shadowOf(camera);
			assertTrue(device.isPreviewing());
			Camera.Size size = camera.getParameters().getPreviewSize();

			device.invokeAutoFocusCallback(true, camera);
			// An all-zero frame holds no code, so nothing is reported, and no new autofocus
			// request is expected until time passes.
			device.invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
			assertFalse(device.hasRequestedAutoFocus());
			// Moving the looper clock 500 ms on lets a delayed retry run; the following frame
			// carries a QR code and must be decoded.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			device.invokeAutoFocusCallback(true, camera);
			device.invokePreviewCallback(frame("NENGA-2025", size.width, size.height));
			// The class name is the failure message, so a failure names the reader that failed.
			assertEquals(c.getName(), "NENGA-2025", Reader.text);
		}
	}

	/** 端末がプレビュー面を作る（背景から戻ったときも同じ） */
	private static void surfaceCreated(BaseActivity reader) {
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) reader.findViewById(R.id.preview)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback cb : holder.getCallbacks()) cb.surfaceCreated(holder);
		holder.emitSurfaceChanged(PixelFormat.OPAQUE, 320, 470);
	}

	@Test
	public void barcodeReadersFreeTheCameraInTheBackgroundAndScanAgainOnReturn() throws Exception {
		for (Class<?> c : new Class<?>[]{Reader.class, CopyReader.class}) {
			Group.first = c;
			Reader.text = null;
			// The controller is kept so the test can drive the group through pause, stop, restart
			// and resume.
			ActivityController<Group> group = Robolectric.buildActivity(Group.class).setup();
			BaseActivity reader = group.get().getCurrentActivity();
			idle();
			surfaceCreated(reader);
			Camera first = ReflectionHelpers.getField(reader, "mCamera");
			// 背景へ回ると端末はプレビュー面を消す: カメラは他のアプリに空けられる
			group.pause().stop();
			// Stopping does not destroy the fake surface, so surfaceDestroyed is fired by hand
			// before the first camera is expected to be released.
			ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) reader.findViewById(R.id.preview)).getFakeSurfaceHolder();
			for (SurfaceHolder.Callback cb : holder.getCallbacks()) cb.surfaceDestroyed(holder);
			assertTrue(c.getName(), shadowOf(first).isReleased());
			// 戻ると面が作り直され、カメラを開き直して読み取る
			group.restart().resume();
			surfaceCreated(reader);
			// Read again from mCamera, because the camera released before the pause cannot be the
			// one previewing now.
			Camera camera = ReflectionHelpers.getField(reader, "mCamera");
			assertTrue(c.getName(), shadowOf(camera).isPreviewing());
			Camera.Size size = camera.getParameters().getPreviewSize();
			shadowOf(camera).invokeAutoFocusCallback(true, camera);
			shadowOf(camera).invokePreviewCallback(frame("NENGA-2025", size.width, size.height));
			assertEquals(c.getName(), "NENGA-2025", Reader.text);
		}
	}

	@Test
	public void copyReaderTakesThePreviewSizeOfThePortraitScreen() {
		// 縦持ちの画面 320x470 と同じ大きさ (横長の 470x320) をプレビューに持つカメラ
		Camera device = Camera.open();
		// The test relies on these size values still being set when the reader opens the camera
		// after this release.
		device.getParameters().set("preview-size-values", "320x240,640x480,470x320");
		device.release();
		Group.first = CopyReader.class;
		BaseActivity reader = Robolectric.buildActivity(Group.class).setup().get().getCurrentActivity();
		idle();
		surfaceCreated(reader);
		Camera.Size size = ((Camera) ReflectionHelpers.getField(reader, "mCamera")).getParameters().getPreviewSize();
		// 470x320 is the 320x470 portrait surface turned sideways, so it is expected over the
		// other two listed sizes.
		assertEquals("470x320", size.width + "x" + size.height);
	}

	@Test
	public void splashShowsItsLayoutThenStartsTheGivenClass() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		// The content frame's first child is the splash layout, whose first child is expected to
		// be a label showing app_name.
		TextView label = (TextView) ((LinearLayout) ((FrameLayout) splash.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		assertEquals(splash.getString(R.string.app_name), label.getText().toString());
		// Nothing may start before the delay has passed.
		assertNull(shadowOf(splash).peekNextStartedActivity());
		// After 1500 ms of looper time the splash must have started Screen and be finishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(Screen.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	@Config(shadows = {HostShadowTabHost.class, HostShadowTabHost.HostShadowTabSpec.class})
	public void tabBaseShowsTheActivityOfTheChosenTab() {
		// Runs under custom TabHost shadows given in the Config annotation.
		Tabs tabs = Robolectric.buildActivity(Tabs.class).setup().get();
		// Expected height is 49 scaled by window width over 320; a 480-wide window gives
		// (int)(49*1.5) = 73.
		assertEquals((int) (49 * (UtilWindow.getWindowSize(tabs).x / 320f)), tabs.getTabWidget().getLayoutParams().height);
		Activity a = tabs.getTabActivity("a");
		assertTrue(a instanceof Screen);
		// Tab b has no activity until it is chosen, so tab pages are expected to start lazily.
		assertNull(tabs.getTabActivity("b"));
		tabs.setCurrentTab("b");
		Activity b = tabs.getTabActivity("b");
		assertTrue(b instanceof Screen);
		assertNotSame(a, b);
		assertSame(b, tabs.getCurrentActivity());
		// The chosen tab's decor view must sit directly inside the tab content frame.
		assertSame(b.getWindow().getDecorView().getParent(), tabs.getTabHost().getTabContentView());
	}

	@Test
	public void shareDialogsStartTheChosenTarget() {
		Screen act = Robolectric.buildActivity(Screen.class).setup().get();
		ShareAppDialog.showDialog(act, "あけおめ", false, true, true, true);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// With these flags the imgBtnTwitter button must be hidden.
		assertEquals(View.GONE, d.findViewById(R.id.imgBtnTwitter).getVisibility());
		// Clicking the mail button must start a SENDTO intent carrying the text as EXTRA_TEXT.
		d.findViewById(R.id.imgBtnMail).performClick();
		Intent mail = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("あけおめ", mail.getStringExtra(Intent.EXTRA_TEXT));

		ShareAppDialog.showListDialog(act, "あけおめ", "https://localhost/", "https://localhost/a.png");
		d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(7, shadowOf(d).getAdapter().getCount());
		shadowOf(d).clickOnItem(4);
		assertEquals("line://msg/text/あけおめ", shadowOf(act).getNextStartedActivity().getDataString());
		assertFalse(d.isShowing());
	}

	@Test
	public void cameraViewPreviewsAndTakesAPicture() throws Exception {
		// One back camera mounted at 90 degrees; the view is expected to set display orientation
		// 90 for the portrait surface.
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		back.orientation = 90;
		ShadowCamera.addCameraInfo(0, back);
		Screen act = Robolectric.buildActivity(Screen.class).setup().get();
		CameraView view = new CameraView(act, null);
		act.setContentView(view);
		view.init();
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback cb : holder.getCallbacks()) cb.surfaceCreated(holder);
		holder.emitSurfaceChanged(PixelFormat.OPAQUE, 320, 470);
		Camera camera = ReflectionHelpers.getField(view, "camera");
		assertTrue(shadowOf(camera).isPreviewing());
		assertEquals(90, shadowOf(camera).getDisplayOrientation());

		File out = new File(act.getFilesDir(), "shot.jpg");
		boolean[] taken = {false};
		// No looper step follows, so the callback, the camera release and a non-empty file are all
		// expected by the time takePicture returns.
		view.takePicture(() -> taken[0] = true, out.getPath());
		assertTrue(taken[0]);
		assertTrue(shadowOf(camera).isReleased());
		assertTrue(out.length() > 0);
		// 保存したファイルを開いたままにしない
		File[] fds = new File("/proc/self/fd").listFiles();
		for (File fd : fds != null ? fds : new File[0]) {
			try {
				assertNotEquals(out.getCanonicalPath(), Files.readSymbolicLink(fd.toPath()).toString());
			} catch (java.io.IOException gone) {
			}
		}

		// 写真 (4:3) と比の合うプレビューサイズがないカメラでも、プレビューはカメラのサイズで始まる
		camera.getParameters().set("preview-size-values", "1280x720,640x360");
		// The new sizes were set on the released camera's parameters; firing the surface callbacks
		// again makes the view open a camera with them.
		for (SurfaceHolder.Callback cb : holder.getCallbacks()) cb.surfaceCreated(holder);
		holder.emitSurfaceChanged(PixelFormat.OPAQUE, 320, 470);
		camera = ReflectionHelpers.getField(view, "camera");
		assertTrue(shadowOf(camera).isPreviewing());
		Camera.Size size = camera.getParameters().getPreviewSize();
		assertEquals("640x360", size.width + "x" + size.height);
		// Camera info is static in the shadow, so it is cleared to keep the back camera out of
		// later tests.
		ShadowCamera.clearCameraInfo();
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void fontFitTextKeepsAFittingSizeWithoutLayingOutAgain() {
		Screen act = Robolectric.buildActivity(Screen.class).setup().get();
		FontFitTextView text = new FontFitTextView(act);
		// Single line, so the text must fit by size alone rather than by wrapping.
		text.setSingleLine(true);
		((FrameLayout) ((FrameLayout) act.findViewById(android.R.id.content)).getChildAt(0)).addView(text, new FrameLayout.LayoutParams(-1, -2));
		idle();
		// The size after the first layout is the baseline.
		float size = text.getTextSize();
		int[] layouts = {0};
		// Counts only layouts after the baseline; setting text must change neither the size nor
		// cause any layout within 100 ms.
		text.getViewTreeObserver().addOnGlobalLayoutListener(() -> layouts[0]++);
		text.setText("受付期間 11/1～1/31");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(size, text.getTextSize(), 0f);
		assertEquals(0, layouts[0]);
	}

	@Test
	public void countedProgressShowsOneBarThatProgressEndCloses() {
		Screen act = Robolectric.buildActivity(Screen.class).setup().get();
		// Two calls with max 3, progress 1 then 2, must share one bar: the latest dialog shows max
		// 3 and progress 2.
		act.progressStart("送信中", "", 3, 1);
		act.progressStart("送信中", "", 3, 2);
		ProgressDialog bar = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals(3, bar.getMax());
		assertEquals(2, bar.getProgress());
		act.progressEnd();
		// Every dialog ever shown must be closed, including any opened by the first call.
		for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing());
	}
}
