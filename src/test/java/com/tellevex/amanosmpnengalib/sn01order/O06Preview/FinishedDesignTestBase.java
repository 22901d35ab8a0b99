package com.tellevex.amanosmpnengalib.sn01order.O06Preview;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ListView;

import com.tellevex.amanosmpnengalib.AppTestBase;
import com.tellevex.amanosmpnengalib.common.AppManager;
import com.tellevex.amanosmpnengalib.common.PopupImageActivity;
import com.tellevex.amanosmpnengalib.lib.base.SNBaseActivity;
import com.tellevex.amanosmpnengalib.lib.base.SNBaseActivityGroup;
import com.tellevex.amanosmpnengalib.sn01order.O01DesignSel.O101SyohinSelActivity;
import com.tellevex.amanosmpnengalib.sn01order.O01DesignSel.O102DesignSelActivity;
import com.tellevex.amanosmpnengalib.sn01order.O01DesignSel.O102_01TypeSelActivity;
import com.tellevex.amanosmpnengalib.sn01order.O01DesignSel.O103DesignConfActivity;

import org.robolectric.RuntimeEnvironment;

import jp.co.galdero.ygsmpnenga.R;

/**
 * Finishes a design as the user does: top → design (btn01) → category → design → Yes → Next on
 * each editing screen → O601. Locked: the NY "デザイン" type (NYD01, design_lock_flg);
 * else the mourning card (MCM01).
 */
public abstract class FinishedDesignTestBase extends AppTestBase {

	protected O601PreviewActivity toPreview(boolean locked) {
		tapTopLink("button_click://x?name=btn01");
		waitUntil(() -> current() instanceof PopupImageActivity || current() instanceof O101SyohinSelActivity && idleScreen());
		if (current() instanceof PopupImageActivity) {
			((SNBaseActivity) current()).prevView();
		}
		waitUntil(() -> current() instanceof O101SyohinSelActivity && idleScreen());
		((ListView) current().findViewById(R.id.listSyohin)).performItemClick(null, locked ? 0 : 1, 0);
		waitUntil(() -> current() instanceof O102DesignSelActivity && idleScreen());
		if (locked) {
			tap("onClick_selType");
			waitUntil(() -> current() instanceof O102_01TypeSelActivity);
			((ListView) current().findViewById(R.id.listSelect)).performItemClick(null, 1, 1);
			waitUntil(() -> current() instanceof O102DesignSelActivity && idleScreen());
		}
		android.widget.GridView grid = current().findViewById(R.id.gridTemplate);
		waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		grid.performItemClick(null, 0, 0);
		waitUntil(() -> current() instanceof O103DesignConfActivity && idleScreen());
		click(R.id.btnTitleYes);
		if (locked) {
			answer(DialogInterface.BUTTON_POSITIVE);
		}
		waitUntil(() -> !(current() instanceof O103DesignConfActivity) && idleScreen());
		return nextToPreview();
	}

	/** Next on each editing screen up to O601. */
	protected O601PreviewActivity nextToPreview() {
		while (!(current() instanceof O601PreviewActivity)) {
			Object screen = current();
			click(R.id.btnTitleNext);
			waitUntil(() -> current() != screen && idleScreen());
		}
		waitUntil(this::idleScreen);
		return current();
	}

	/**
	 * O602 opens in this build (company YG) only through the top screen's resume prompt, when
	 * bunmen_completion was left set: finish a design, set the flag, start the app again, 再開.
	 */
	protected O602CompleteActivity toComplete(boolean locked) {
		startApp();
		toPreview(locked);
		AppManager.setIsBunmenCompletionView(true); // in this build only O602 itself sets it
		controller.pause().stop().destroy();
		startApp();
		waitUntil(() -> dialog() != null);
		if (!dialogText().contains("文面作成")) throw new AssertionError(dialogText());
		answer(DialogInterface.BUTTON_POSITIVE);
		waitUntil(() -> current() instanceof O602CompleteActivity && idleScreen());
		return current();
	}

	/** The user allows the storage permission the screen asked for; the host hands the group the result. */
	protected void grantPhotoPermission() {
		String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
		group.onRequestPermissionsResult(SNBaseActivityGroup.REQUEST_READ_EXTERNAL_STORAGE, perms,
				new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void click(int id) {
		current().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses a button of the shown dialog. */
	protected void answer(int which) {
		waitUntil(() -> dialog() != null);
		dialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String dialogText() {
		return shadowOf(dialog()).getTitle() + " " + shadowOf(dialog()).getMessage();
	}
}
