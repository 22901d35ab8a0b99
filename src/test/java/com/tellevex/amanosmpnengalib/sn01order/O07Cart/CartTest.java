/*
 * Exercises the cart built by toCart, which holds two rows: an NYD01 design and a mourning card.
 * Row views come straight from the list adapter. pick taps a button on a row, chooses a position
 * on the select screen that opens and waits for the cart again. The checks cover prices, changes
 * to the postcard, the count and the own cards, deletion down to a last row that cannot be
 * deleted, and adding a saved design while refusing an ended template. They also check that a
 * recycled row view takes its count limits from the item it now shows.
 */
package com.tellevex.amanosmpnengalib.sn01order.O07Cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.tellevex.amanosmpnengalib.common.AppManager;
import com.tellevex.amanosmpnengalib.lib.data.order.CartDataList;
import com.tellevex.amanosmpnengalib.lib.data.save.SaveData;
import com.tellevex.amanosmpnengalib.lib.data.select.SelectData;
import com.tellevex.amanosmpnengalib.sn01order.OrderTestBase;

import org.junit.Test;

import jp.co.galdero.ygsmpnenga.R;

/** P4, P5: カートの行 (はがき種類、枚数、持込、削除) と保存デザインの追加 */
public class CartTest extends OrderTestBase {

	private View row(int i) {
		ListView list = current().findViewById(R.id.listCart);
		// Builds a fresh row view (convertView null) for item i, apart from whatever the ListView
		// has on screen.
		return list.getAdapter().getView(i, null, list);
	}

	/** 行のボタンを押し、選択画面で position 番目を選んでカートに戻る */
	private void pick(int row, int button, int position) {
		row(row).findViewById(button).performClick();
		waitUntil(() -> !(current() instanceof O701CartListActivity));
		ListView list = current().findViewById(R.id.listSelect);
		list.performItemClick(null, position, 0);
		waitUntil(() -> current() instanceof O701CartListActivity && idleScreen());
	}

	@Test
	public void rowsPricedByServerAndEdited() throws Exception {
		toCart();
		CartDataList cart = AppManager.getCartDataList();
		assertEquals("NYD01", cart.get(0).save_data.template_cd);
		// Each price is a base amount plus two per-card amounts times the count; for row 0 that is
		// 1000 + 800 + 850 = 2650, shown as ￥2,650 below.
		assertEquals(1000 + 80 * 10 + 85 * 10, cart.get(0).kin);
		assertEquals(800 + 90 * 10 + 85 * 10, cart.get(1).kin);
		assertEquals("￥2,650", ((android.widget.TextView) row(0).findViewById(R.id.txtListSyoukei)).getText().toString());
		assertFalse(row(1).findViewById(R.id.btnMotikomiMaisu).isEnabled()); // 喪中はがきは持込不可
		pick(0, R.id.btnPostCard, 1);
		assertEquals("NK02", cart.get(0).postcard_cd);
		pick(0, R.id.btnMaisu, 10); // 10 から: 20 枚
		assertEquals(20, cart.get(0).su);
		pick(0, R.id.btnMotikomiMaisu, 5); // 0 から: 5 枚
		// With 20 cards and 5 of the user's own, the second per-card amount applies only to 20 − 5
		// = 15 cards: 1000 + 1600 + 1275 = 3875.
		assertEquals(1000 + 80 * 20 + 85 * 15, cart.get(0).kin);
		assertEquals("5", ((Button) row(0).findViewById(R.id.btnMotikomiMaisu)).getText().toString());
		row(1).findViewById(R.id.btnCartDelete).performClick();
		assertEquals(1, AppManager.getCartDataList().size());
		// With one row left, its delete button is disabled.
		assertFalse(row(0).findViewById(R.id.btnCartDelete).isEnabled());
	}

	@Test
	public void addSavedDesignKeepsRowsAndRefusesEndedTemplate() throws Exception {
		toCart();
		pick(0, R.id.btnPostCard, 1);
		SaveData ended = design("NYD01");
		ended.template_cd = "NYX99"; // 公開の終わったテンプレート
		// The save list shows this ended design at position 0, which the refusal below relies on.
		AppManager.getSaveDataList().addSaveData(ended);
		ListView cartList = current().findViewById(R.id.listCart);
		((android.view.ViewGroup) row(cartList.getAdapter().getCount() - 1)).getChildAt(0).performClick(); // フッターの「注文を追加」
		waitUntil(() -> current() instanceof O701_01SaveListActivity);
		ListView list = current().findViewById(R.id.listSelect);
		list.performItemClick(null, 0, 0);
		waitUntil(() -> current() instanceof O701_02SaveDataActivity && idleScreen());
		tap("onClick_btnTitleOrder");
		// Ordering it is refused with a 公開が終了 message, and the screen stays on the design page.
		ok("公開が終了");
		assertTrue(current() instanceof O701_02SaveDataActivity);
		current().onBackPressed();
		waitUntil(() -> current() instanceof O701_01SaveListActivity);
		list = current().findViewById(R.id.listSelect);
		list.performItemClick(null, 2, 0); // NYD01
		waitUntil(() -> current() instanceof O701_02SaveDataActivity && idleScreen());
		tap("onClick_btnTitleOrder");
		waitUntil(() -> current() instanceof O701CartListActivity && idleScreen());
		CartDataList cart = AppManager.getCartDataList();
		assertEquals(3, cart.size());
		assertEquals("NYD01", cart.get(2).save_data.template_cd);
		// The added row is priced the way row 0 first was: 2650 for 10 cards.
		assertEquals(2650, cart.get(2).kin);
		assertEquals("NK02", cart.get(0).postcard_cd); // 価格の読み直しで選んだはがきは変わらない
	}

	/** 別の明細のために作られた行を使い回しても、枚数の下限 (宛名数) と持込枚数の上限 (注文枚数) は表示中の明細から取る */
	@Test
	public void recycledRowTakesCountLimitsFromTheShownItem() throws Exception {
		toCart();
		CartDataList cart = AppManager.getCartDataList();
		// Twelve addressees on item 0 raise its lowest allowed count to 12; the list is then
		// stored back through AppManager.
		cart.get(0).setAtenaIdList(new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"}); // 宛名 12 件: 12 枚
		AppManager.saveToCartDataList(cart);
		ListView cartList = current().findViewById(R.id.listCart);
		View recycled = cartList.getAdapter().getView(0, row(1), cartList); // 2 行目 (10 枚、宛名なし) の行で 1 行目を表示
		recycled.findViewById(R.id.btnMaisu).performClick();
		waitUntil(() -> current() instanceof O701_04MaisuSelActivity);
		ListView list = current().findViewById(R.id.listSelect);
		// The count choices start at 12, item 0's addressee count, and not at the recycled row's
		// own value.
		assertEquals(12, ((SelectData) list.getAdapter().getItem(0)).data);
		current().onBackPressed();
		waitUntil(() -> current() instanceof O701CartListActivity && idleScreen());
		recycled.findViewById(R.id.btnMotikomiMaisu).performClick();
		waitUntil(() -> current() instanceof O701_04MaisuSelActivity);
		list = current().findViewById(R.id.listSelect);
		// Thirteen choices mean a cap of 12, item 0's count, and not 10 from the row the view was
		// built for.
		assertEquals(13, list.getAdapter().getCount()); // 0 から 12 枚まで
	}
}
