package com.tellevex.amanosmpnengalib;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.tellevex.amanosmpnengalib.sn00top.T01Top.T101TopActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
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

	/** True when the shown screen's background thread (startSimpleThread) has ended. */
	protected boolean idleScreen() {
		return ReflectionHelpers.getField(current(), "_openTask") == null;
	}

	@SuppressWarnings("unchecked")
	protected <T extends Activity> T current() {
		return (T) group.getCurrentActivity();
	}

	/** Runs the main looper until the condition holds (background threads post their results). */
	protected void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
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
}
