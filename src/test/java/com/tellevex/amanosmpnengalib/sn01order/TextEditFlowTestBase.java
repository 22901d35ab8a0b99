package com.tellevex.amanosmpnengalib.sn01order;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.tellevex.amanosmpnengalib.AppTestBase;
import com.tellevex.amanosmpnengalib.common.AppManager;
import com.tellevex.amanosmpnengalib.lib.component.CloseButton;
import com.tellevex.amanosmpnengalib.lib.data.save.SaveData;
import com.tellevex.amanosmpnengalib.lib.data.select.SelectData;

import org.robolectric.RuntimeEnvironment;

import jp.co.albetro.library.data.SerializeDataManager;
import jp.co.galdero.ygsmpnenga.R;

/** The way to the greeting, comment and sender screens: top btn01 → category → design → confirm. */
public abstract class TextEditFlowTestBase extends AppTestBase {

	/** Opens the design at the given category row and type size_cd (null: the first type), first grid item. */
	protected void openDesign(int categoryRow, String sizeCd) {
		startApp();
		tapTopLink("button_click://x?name=btn01");
		waitFor("PopupImageActivity");
		find(current().getWindow().getDecorView(), CloseButton.class).performClick();
		waitFor("O101SyohinSelActivity");
		ListView list = current().findViewById(R.id.listSyohin);
		list.performItemClick(null, categoryRow, categoryRow);
		waitFor("O102DesignSelActivity");
		if (sizeCd != null) {
			((View) current().findViewById(R.id.imgTypeName).getParent()).performClick();
			waitFor("O102_01TypeSelActivity");
			ListView types = current().findViewById(R.id.listSelect);
			for (int i = 0; i < types.getAdapter().getCount(); i++) {
				if (sizeCd.equals(((SelectData) types.getAdapter().getItem(i)).data)) types.performItemClick(null, i, i);
			}
			waitFor("O102DesignSelActivity");
		}
		GridView grid = current().findViewById(R.id.gridTemplate);
		grid.performItemClick(null, 0, 0);
		waitFor("O103DesignConfActivity");
		click(R.id.btnTitleYes);
	}

	/** The illustrated new-year design (locked: confirmed with はい), past its greeting to the comment preview. */
	protected void openDesignAtComment() {
		openDesign(0, "D1");
		positive();
		waitUntil(() -> current().getClass().getSimpleName().equals("O302PreviewAisatsuActivity") && idleScreen()
				&& saved().aisatsu_bunmen_data.size() > 0);
		click(R.id.btnTitleNext);
		waitUntil(() -> current().getClass().getSimpleName().equals("O401PreviewCommentActivity")
				&& current().findViewById(R.id.btnTitleNext).getVisibility() == View.VISIBLE);
	}

	/** Drawn (opaque) pixels of a rendered text file (the stand-in draws the text). */
	protected static int inkPixels(String path) throws Exception {
		java.awt.image.BufferedImage im = javax.imageio.ImageIO.read(new java.io.File(path));
		int n = 0;
		for (int y = 0; y < im.getHeight(); y++) for (int x = 0; x < im.getWidth(); x++) if ((im.getRGB(x, y) >>> 24) > 128) n++;
		return n;
	}

	protected void waitFor(String screen) {
		waitUntil(() -> current().getClass().getSimpleName().equals(screen) && idleScreen());
	}

	protected void click(int id) {
		current().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the button showing this text (buttons the layouts give no id). */
	protected void tapText(String text) {
		java.util.ArrayList<View> all = new java.util.ArrayList<>();
		current().getWindow().getDecorView().findViewsWithText(all, text, View.FIND_VIEWS_WITH_TEXT);
		all.get(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a field row (EditUserTextItem). */
	protected void tapItem(int id) {
		current().findViewById(id).findViewById(R.id.txtBtnEdit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types into the n-th text box of the shown editor screen. */
	protected void type(int n, String text) {
		java.util.List<EditText> boxes = new java.util.ArrayList<>();
		collect(current().getWindow().getDecorView(), boxes);
		boxes.get(n).setText(text);
	}

	private static void collect(View v, java.util.List<EditText> out) {
		if (v instanceof EditText) out.add((EditText) v);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
	}

	/** Picks the row with this text in the latest single-choice dialog. */
	protected void choose(String text) {
		AlertDialog dialog = dialog();
		ListView items = dialog.getListView();
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			if (text.equals(items.getAdapter().getItem(i).toString())) {
				shadowOf(dialog).clickOnItem(i);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected String latestMessage() {
		AlertDialog dialog = dialog();
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}

	protected void positive() {
		waitUntil(() -> dialog() != null);
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected SaveData saved() {
		return AppManager.getSelectedSaveData();
	}

	/** SelectedSaveData.dat once it holds what is asked (the app writes it in a background thread). */
	protected SaveData savedFile(java.util.function.Predicate<SaveData> holds) {
		SaveData[] file = new SaveData[1];
		waitUntil(() -> {
			try {
				file[0] = (SaveData) SerializeDataManager.getDataFromFile(RuntimeEnvironment.getApplication(), "SelectedSaveData.dat");
				return file[0] != null && holds.test(file[0]);
			} catch (Exception e) {
				return false;
			}
		});
		return file[0];
	}

	protected static <T extends View> T find(View v, Class<T> c) {
		if (c.isInstance(v)) return c.cast(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), c);
				if (t != null) return t;
			}
		}
		return null;
	}
}
