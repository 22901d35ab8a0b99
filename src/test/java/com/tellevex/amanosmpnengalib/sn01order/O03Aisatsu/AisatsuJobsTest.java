/*
 * Runs the mourning design's personal-details and greeting steps through the TextEditFlowTestBase
 * helpers, which find screens by class name. openMourningDesign lands on the personal-details
 * editor, and nextToPreview moves on, waiting until the greeting image and its text lines are
 * saved. o6 fills in the details and checks the greeting built from them, both in memory and in
 * the save file. o7 moves and resizes the greeting on the preview, then restyles it from a preset.
 */
package com.tellevex.amanosmpnengalib.sn01order.O03Aisatsu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tellevex.amanosmpnengalib.common.ImageDataManager;
import com.tellevex.amanosmpnengalib.lib.data.save.AisatsuWakuData;
import com.tellevex.amanosmpnengalib.lib.data.save.SaveData;
import com.tellevex.amanosmpnengalib.sn01order.TextEditFlowTestBase;

import org.junit.Test;


import jp.co.galdero.ygsmpnenga.R;

/** O6 mourning details and O7 greeting, on the mourning design (its template allows the personal edit). */
public class AisatsuJobsTest extends TextEditFlowTestBase {

	private void openMourningDesign() {
		openDesign(1, null);
		waitFor("O301EditKojinActivity");
	}

	private void nextToPreview() {
		click(R.id.btnTitleNext);
		waitUntil(() -> current() instanceof O302PreviewAisatsuActivity && idleScreen()
				&& ImageDataManager.existsAisatsuDataImage() && saved().aisatsu_bunmen_data.size() > 0);
	}

	/** Opens a personal-details field in EditKojinTextActivity, types its boxes and comes back with Done. */
	private void editKojin(int field, String... texts) {
		// Each field opens the text editor; its boxes are typed by index, and Done returns to the
		// personal-details editor.
		tapItem(field);
		waitFor("EditKojinTextActivity");
		for (int i = 0; i < texts.length; i++) {
			type(i, texts[i]);
		}
		click(R.id.btnTitleDone);
		waitFor("O301EditKojinActivity");
	}

	@Test
	public void o6_mourningDetailsFillTheGreetingSample() throws Exception {
		openMourningDesign();
		// The box cuts the text to 10 characters.
		editKojin(R.id.txtKojinZokugara, "父父父父父父父父父父父父");   // longer than the limit of 10: the box keeps 10
		assertEquals("父父父父父父父父父父", ((com.tellevex.amanosmpnengalib.sn01order.edituser.EditUserTextItem) current().findViewById(R.id.txtKojinZokugara)).getText());
		editKojin(R.id.txtKojinZokugara, "父");
		// The surname box gets a trailing space, and the expected text and mo_sei show it dropped.
		editKojin(R.id.txtKojinName, "山田 ", "太郎");
		editKojin(R.id.txtKojinKyounen, "88");
		tapItem(R.id.txtKojinSasidasiMonth);
		choose("12");

		nextToPreview();
		AisatsuWakuData data = saved().aisatsu_waku_data;
		assertEquals("喪中につき年末年始のご挨拶を\nご遠慮申し上げます\n12月に父 山田太郎が88歳にて永眠いたしました", data.text);
		assertEquals("山田", data.mo_sei);
		// savedFile polls the save file until the predicate holds, since the file can lag behind
		// memory.
		SaveData file = savedFile(f -> data.text.equals(f.aisatsu_waku_data.text));
		assertEquals(data.text, file.aisatsu_waku_data.text);
		// The details sentence becomes the third line (index 2) of the greeting text.
		assertEquals("12月に父 山田太郎が88歳にて永眠いたしました", file.aisatsu_bunmen_data.get(2).text);
		assertTrue(inkPixels(ImageDataManager.getAisatsuDataImageFullPath()) > 0);
	}

	/** Presses a size button n times, each time until the new image is shown. */
	private void resize(int button, int n, int other) {
		for (int i = 0; i < n; i++) {
			click(button);
			// The opposite size button becomes enabled again only after redrawing, so the next
			// press does not start early.
			waitUntil(() -> idleScreen() && current().findViewById(other).isEnabled());
		}
	}

	@Test
	public void o7_greetingIsMovedSizedAndRestyledFromAPreset() throws Exception {
		openMourningDesign();
		nextToPreview();
		AisatsuWakuData data = saved().aisatsu_waku_data;
		// Start position in template units; with a scale of 0.5, for example, each arrow tap moves
		// the greeting 20 units.
		int x = data.out_x, y = data.out_y;
		click(R.id.btnRight);
		click(R.id.btnDown);
		click(R.id.btnSizeUp);
		waitUntil(() -> idleScreen() && current().findViewById(R.id.btnSizeUp).isEnabled());
		// an arrow moves 10 screen pixels: 10 / scale in template units
		float scale = org.robolectric.util.ReflectionHelpers.getField(current().findViewById(R.id.templateView), "scale");
		assertEquals(x + (int) (10 / scale), data.out_x, 1);
		assertEquals(y + (int) (10 / scale), data.out_y, 1);
		x = data.out_x;
		// One size-up tap raises add_font_size from 0 to 1.
		assertEquals(1, data.add_font_size);
		// the size goes from -3 to +3: the button toward a bound is off there
		resize(R.id.btnSizeUp, 2, R.id.btnSizeDown);
		assertEquals(3, data.add_font_size);
		assertFalse(current().findViewById(R.id.btnSizeUp).isEnabled());
		resize(R.id.btnSizeDown, 6, R.id.btnSizeUp);
		assertEquals(-3, data.add_font_size);
		assertFalse(current().findViewById(R.id.btnSizeDown).isEnabled());
		resize(R.id.btnSizeUp, 4, R.id.btnSizeDown);

		tapText("挨拶文編集");
		waitFor("O303EditAisatsuActivity");
		click(R.id.txtSelectAisatsuBtn);
		waitFor("O303_01SelAisatsuActivity");
		android.widget.ListView presets = current().findViewById(R.id.listSelect);
		// The mourning design offers exactly one preset greeting.
		assertEquals(1, presets.getAdapter().getCount());
		presets.performItemClick(null, 0, 0);
		waitFor("O303EditAisatsuActivity");
		click(R.id.txtAisatsu);
		waitFor("O303_02EditTextActivity");
		type(0, "喪中につき\n年始のご挨拶を\nご遠慮申し上げます");
		click(R.id.btnTitleDone);
		waitFor("O303EditAisatsuActivity");
		((android.view.View) current().findViewById(R.id.imgSelectedColor).getParent()).performClick();
		// Gray in the colour dialog becomes the font colour checked below.
		dialog().findViewById(R.id.color_gray).performClick();
		tapItem(R.id.txtFontType);
		choose("楷書");
		tapItem(R.id.txtStorokeType);
		choose("白フチ");
		click(R.id.btnTitleDone);
		waitUntil(() -> current() instanceof O302PreviewAisatsuActivity && idleScreen()
				&& "年始のご挨拶を".equals(saved().aisatsu_bunmen_data.get(1).text));

		assertEquals("1", data.aisatu_cd);
		assertEquals("#595959", data.font_color);
		assertEquals(3, data.font_kb);
		assertEquals(1, data.storoke_type);
		assertEquals(1, data.add_font_size);
		SaveData file = savedFile(f -> "楷書".equals(f.aisatsu_bunmen_data.get(1).font_name));
		assertEquals("年始のご挨拶を", file.aisatsu_bunmen_data.get(1).text);
		assertEquals("楷書", file.aisatsu_bunmen_data.get(1).font_name);
		// Restyling must not move the greeting: out_x stays within 2 units of where the arrow left
		// it.
		assertEquals(x, file.aisatsu_waku_data.out_x, 2);
	}
}
