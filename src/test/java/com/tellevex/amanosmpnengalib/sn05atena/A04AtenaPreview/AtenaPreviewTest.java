/*
 * Tests A401AtenaPreviewActivity opened from the address book with two checked entries. It pages
 * through both entries and checks how the postcard and address images are sized. It also checks
 * that the server's list of unseen IDs shrinks as each page is shown. Finally it opens the edit
 * screen from the second page. loaded() is the wait condition after every page change.
 */
package com.tellevex.amanosmpnengalib.sn05atena.A04AtenaPreview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevex.amanosmpnengalib.sn05atena.A02AtenaEdit.A201AtenaEditActivity;
import com.tellevex.amanosmpnengalib.sn05atena.AtenaTestBase;

import org.junit.Test;

import jp.co.galdero.ygsmpnenga.R;

/** A10: チェックした宛名をはがきに載せてページ送りで見る (A401)、見た宛名はサーバーで確認済みになる */
public class AtenaPreviewTest extends AtenaTestBase {

	private Bitmap shown(int id) {
		// Null while the ImageView has no drawable.
		BitmapDrawable d = (BitmapDrawable) current().<ImageView>findViewById(id).getDrawable();
		return d == null ? null : d.getBitmap();
	}

	/** 宛名画像が出て読込中表示が消えた (この画面のスレッドは閉じられないまま終わる) */
	private boolean loaded() {
		return shown(R.id.imgAtena) != null && current().findViewById(R.id.progress).getVisibility() == View.GONE;
	}

	private String page() {
		return current().<TextView>findViewById(R.id.txtCount).getText().toString();
	}

	@Test
	public void checkedAddressesArePreviewedPageByPageAndMarkedSeen() throws Exception {
		openBook(register(null, true, new String[]{"佐藤", "東京都千代田区千代田1-1", "0"}, new String[]{"鈴木", "大阪府大阪市北区梅田1-1-1", "0"}));
		String[] ids = {String.valueOf(api.getAtenaDataList(kokyakuId).get(0).atena_id), String.valueOf(api.getAtenaDataList(kokyakuId).get(1).atena_id)};
		tap("onClick_btnTitlePreview");
		// Previewing with nothing checked brings up a warning.
		ok("1つ以上チェックを付けて下さい");
		tap("onClick_btnAtenaAll");
		tap("onClick_btnTitlePreview");
		waitUntil(() -> current() instanceof A401AtenaPreviewActivity && loaded());
		assertEquals("1 / 2", page());
		// After the first page, one of the two IDs is still unseen on the server.
		assertEquals(1, api.getPreviewUnCheckedIDList(kokyakuId, ids).size());
		ImageView hagaki = current().findViewById(R.id.imgHagkImage);
		Bitmap card = shown(R.id.imgHagkImage);
		// はがきの枠は画面の幅で縦横比どおり、宛名はそれにぴったり重なる
		View atena = current().findViewById(R.id.imgAtena);
		assertEquals(((View) hagaki.getParent()).getWidth(), hagaki.getWidth());
		// The height follows the bitmap's aspect ratio at the view's width in integer math; for
		// example, width 1080 with a 100x148 bitmap gives 1598.
		assertEquals(hagaki.getWidth() * card.getHeight() / card.getWidth(), hagaki.getHeight());
		assertEquals(hagaki.getWidth(), atena.getWidth());
		assertEquals(hagaki.getHeight(), atena.getHeight());
		Bitmap first = shown(R.id.imgAtena);
		// Back-paging is disabled on page 1.
		assertFalse(current().findViewById(R.id.btnPrev).isEnabled());
		tap("onClick_btnNext");
		waitUntil(this::loaded);
		assertEquals("2 / 2", page());
		// Page 2 shows a different bitmap object.
		assertNotSame(first, shown(R.id.imgAtena));
		assertFalse(current().findViewById(R.id.btnNext).isEnabled());
		// Both pages have been shown, so no ID is left unseen.
		assertTrue(api.getPreviewUnCheckedIDList(kokyakuId, ids).isEmpty());
		// 編集へ (プレビューからは削除できない)
		tap("onClick_btnEdit");
		waitUntil(() -> current() instanceof A201AtenaEditActivity && idleScreen());
		assertEquals("鈴木", current().<TextView>findViewById(R.id.txtAtenaSei).getText().toString());
		// The delete button stays hidden on an edit screen opened from the preview.
		assertEquals(View.INVISIBLE, current().findViewById(R.id.btnAtenaDelete).getVisibility());
	}
}
