package com.tellevex.amanosmpnengalib;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.tellevex.amanosmpnengalib.sn00top.T01Top.T101TopActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs the app as its host starts it: the replacement server (stubs/server) in-process, then the
 * launcher group, whose first child is the top screen. Conscrypt off: it breaks the JDK's TLS.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppTestBase {
	protected ActivityController<MainActivityGroup> controller;
	protected MainActivityGroup group;

	@Before
	public void startServer() throws Exception {
		StubServer.start();
	}

	/** Starts the launcher and waits until the top screen has its initial data. */
	protected MainActivityGroup startApp() {
		controller = Robolectric.buildActivity(MainActivityGroup.class).setup();
		group = controller.get();
		waitUntil(() -> current() instanceof T101TopActivity && idleScreen());
		return group;
	}

	/** True when the shown screen's background thread (startSimpleThread) has ended and no progress shows. */
	protected boolean idleScreen() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof ProgressDialog && d.isShowing()) {
				return false;
			}
		}
		return ReflectionHelpers.getField(current(), "_openTask") == null;
	}

	@SuppressWarnings("unchecked")
	protected <T extends Activity> T current() {
		return (T) group.getCurrentActivity();
	}

	/** Runs the main looper until the condition holds (background threads post their results). */
	protected void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 60000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		fail("timed out waiting");
	}

	/** Hands the top page's WebViewClient the link a tap on the page would send. */
	protected void tapTopLink(String link) {
		WebView web = current().findViewById(jp.co.galdero.ygsmpnenga.R.id.webview);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the view whose android:onClick names that handler. */
	protected void tap(String handler) {
		View v = find(current().getWindow().getDecorView(), handler);
		if (v == null) fail("no view for " + handler);
		assertTrue(v.performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View find(View v, String handler) {
		View.OnClickListener l = shadowOf(v).getOnClickListener();
		if (l != null && l.getClass().getName().endsWith("DeclaredOnClickListener") && handler.equals(ReflectionHelpers.getField(l, "mMethodName"))) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), handler);
			if (f != null) return f;
		}
		return null;
	}

	/** The shown message dialog (progress dialogs left out), or null. */
	protected static AlertDialog dialog() {
		AlertDialog found = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && d.isShowing() && !(d instanceof ProgressDialog)) {
				found = (AlertDialog) d;
			}
		}
		return found;
	}
}
