/*
 * Checks that back navigation in an activity group walks its screen history in reverse. A child
 * pushes the next screen with addView; back destroys only the top screen and shows the one below,
 * and prevTopChildViewShow drops every screen above the first. The group shows one child at a time
 * in its container, and the test finds out which by comparing the container's first child with
 * each screen's decor view. Screens are looked up in the group's LocalActivityManager by class
 * name, and a destroyed screen gives null there.
 */
package jp.co.albetro.library.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.LocalActivityManager;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 戻る操作が画面履歴（ViewHistoryList）を逆にたどること */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityGroupHistoryTest {

	/**
	 * Keeps the container made in getContentView and returns it from getContainer, where the
	 * library places child views.
	 */
	public static class Group extends BaseActivityGroup {
		LinearLayout container;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			onCreate(savedInstanceState, ScreenA.class, null);
		}
		@Override
		public View getContentView() {
			container = new LinearLayout(this);
			return container;
		}
		@Override
		public LinearLayout getContainer() {
			return container;
		}
	}
	public static class ScreenA extends BaseActivity {
		@Override
		public View getContentView() {
			return new TextView(this);
		}
	}
	/**
	 * B and C reuse A's content; only their class names differ, which keeps their entries apart in
	 * the manager.
	 */
	public static class ScreenB extends ScreenA {}
	public static class ScreenC extends ScreenA {}

	private Group group;
	private LocalActivityManager lam;

	@Before
	public void setUp() {
		// テスト用の画面をパッケージへ登録（子画面の起動に必要）
		for (Class<?> c : new Class<?>[]{Group.class, ScreenA.class, ScreenB.class, ScreenC.class}) {
			ActivityInfo info = new ActivityInfo();
			info.name = c.getName();
			info.packageName = RuntimeEnvironment.getApplication().getPackageName();
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(info);
		}
		group = Robolectric.buildActivity(Group.class).setup().get();
		lam = group.getLocalActivityManager();
	}

	private BaseActivity screen(Class<?> c) {
		return (BaseActivity) lam.getActivity(c.getName());
	}

	private View shown() {
		return group.container.getChildAt(0);
	}

	@Test
	public void backPopsOneScreenAndTopReturnsToTheFirst() {
		BaseActivity a = screen(ScreenA.class);
		a.addView(ScreenB.class, null, false);
		screen(ScreenB.class).addView(ScreenC.class, null, false);
		// Lets the group finish swapping views before the shown one is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(screen(ScreenC.class).getWindow().getDecorView(), shown());

		// 戻る：Cを破棄してBを再表示
		screen(ScreenC.class).onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(screen(ScreenC.class));
		assertSame(screen(ScreenB.class).getWindow().getDecorView(), shown());
		assertSame(screen(ScreenB.class), group.getCurrentActivity());

		// もう一度Cを重ねてから最初の画面へ
		screen(ScreenB.class).addView(ScreenC.class, null, false);
		screen(ScreenC.class).prevTopChildViewShow();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(screen(ScreenB.class));
		assertNull(screen(ScreenC.class));
		assertNotNull(screen(ScreenA.class));
		assertSame(a.getWindow().getDecorView(), shown());
		// A single child left means the views of closed screens are removed, not stacked.
		assertEquals(1, group.container.getChildCount());
	}
}
