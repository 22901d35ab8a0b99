/*
 * Covers attaching addresses to a cart row and sending the order. The first test registers two
 * addresses for the logged-in customer, then goes through the consent popup, selecting all and the
 * preview. It then checks that row 0 has both addressees, a higher price and a count of 2 on its
 * button. The second test relies on toPayment and checks three things: the stored order has two
 * detail rows, the server reports their images complete, and the cart is empty.
 */
package com.tellevex.amanosmpnengalib.sn01order.O07Cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.ListView;

import com.tellevex.amanosmpnengalib.common.App;
import com.tellevex.amanosmpnengalib.common.AppManager;
import com.tellevex.amanosmpnengalib.common.PopupAtenaActivity;
import com.tellevex.amanosmpnengalib.lib.data.atena.AtenaData;
import com.tellevex.amanosmpnengalib.lib.data.db.AmanoDTPHttpsData;
import com.tellevex.amanosmpnengalib.lib.data.order.CartData;
import com.tellevex.amanosmpnengalib.lib.data.order.OrderData;
import com.tellevex.amanosmpnengalib.sn01order.OrderTestBase;
import com.tellevex.amanosmpnengalib.sn05atena.A01AtenaSel.A101AtenaSelActivity;
import com.tellevex.amanosmpnengalib.sn05atena.A04AtenaPreview.A401AtenaPreviewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import jp.co.albetro.library.data.SerializeDataManager;
import jp.co.galdero.ygsmpnenga.R;

/** P6 宛名を行に付ける、P7 注文画像の送信 */
public class SendTest extends OrderTestBase {

	@Test
	public void attachAddressesToFirstRow() throws Exception {
		toCart();
		int k = AppManager.getOrderData().kokyaku_id;
		// The consent flag and the addresses are set directly through api, so the screens find
		// them already in place.
		assertTrue(api.setIsAtenaKojinjohoConfirm(k));
		for (String sei : new String[]{"佐藤", "鈴木"}) {
			AtenaData d = new AtenaData();
			d.kokyaku_id = k;
			d.yubin_no = "1000001";
			d.sei_name = sei;
			d.mei_name = "一郎";
			d.jyusyo_1 = "東京都千代田区千代田1-1";
			// Each address is sent with layout data built by AmanoDTPHttpsData from the same
			// record.
			assertTrue(api.updateAtenaData(d, new AmanoDTPHttpsData(RuntimeEnvironment.getApplication()).makeAtenaKumihanData(d)));
		}
		tap("onClick_btnTitleNext");
		waitUntil(() -> current() instanceof PopupAtenaActivity);
		tap("onClick_AtenaConfirmOK");
		waitUntil(() -> current() instanceof A101AtenaSelActivity && idleScreen());
		tap("onClick_btnAtenaAll");
		tap("onClick_btnTitlePreview");
		waitUntil(() -> current() instanceof A401AtenaPreviewActivity && current().<android.widget.ImageView>findViewById(R.id.imgAtena).getDrawable() != null
				&& current().findViewById(R.id.progress).getVisibility() == android.view.View.GONE);
		tap("onClick_btnTitleComplete");
		// Completing before every address's preview has been viewed asks first; ok accepts.
		ok("プレビュー確認していない宛名");
		waitUntil(() -> current() instanceof O701CartListActivity && idleScreen());
		CartData row = AppManager.getCartDataList().get(0);
		assertEquals(2, row.atena_id_list.size());
		// Addressing adds a fixed amount plus one per address, so two addresses raise 2650 by 500
		// + 30×2 = 560.
		assertEquals(1000 + 80 * 10 + 85 * 10 + 500 + 30 * 2, row.kin);
		ListView list = current().findViewById(R.id.listCart);
		assertEquals("2", ((Button) list.getAdapter().getView(0, null, list).findViewById(R.id.btnAtenaMaisu)).getText().toString());
	}

	@Test
	public void sendUploadsEveryRowAndKeepsOrder() throws Exception {
		toPayment();
		OrderData saved = (OrderData) SerializeDataManager.getDataFromFile(App.getAppContext(), "OrderData.dat");
		assertEquals(2, saved.meisaiData.size());
		// Asks whether order_no has two complete images, one per detail row.
		assertTrue(api.getIsCompleteOrderImage(saved.order_no, 2));
		assertEquals(0, AppManager.getCartDataList().size());
	}
}
