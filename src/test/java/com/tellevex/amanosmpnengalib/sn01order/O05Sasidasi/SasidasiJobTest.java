/*
 * Covers the sender (差出人) editor in three cases. A personal sender gets its address from a
 * postal-code lookup, and its phone and mail fields are validated. A stored phone with an empty
 * last part must survive reopening and a switch to corporate. A corporate sender is marked not to
 * print. The helpers reach O502 from the comment step by way of the O501 preview, and enter opens
 * one field's editor, types each box by index and taps Done. Each test ends on the preview and
 * checks the saved sender data, the sender type in AppManager and whether a sender image was
 * drawn.
 */
package com.tellevex.amanosmpnengalib.sn01order.O05Sasidasi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.tellevex.amanosmpnengalib.common.AppManager;
import com.tellevex.amanosmpnengalib.common.ImageDataManager;
import com.tellevex.amanosmpnengalib.lib.data.save.SasidasiData;
import com.tellevex.amanosmpnengalib.lib.data.save.SaveData;
import com.tellevex.amanosmpnengalib.sn01order.TextEditFlowTestBase;
import com.tellevex.amanosmpnengalib.sn01order.edituser.EditUserTextItem;

import org.junit.Test;

import jp.co.galdero.ygsmpnenga.R;

/** O9: the sender block, personal and corporate, with the postal-code lookup. */
public class SasidasiJobTest extends TextEditFlowTestBase {

	private void openSenderEdit() {
		openDesignAtComment();
		toSenderEdit();
	}

	private void toSenderEdit() {
		click(R.id.btnTitleNext);
		// Waits for both the O501 screen and its visible Next button before tapping 差出人編集 on it.
		waitUntil(() -> current() instanceof O501PreviewSasidasiActivity
				&& current().findViewById(R.id.btnTitleNext).getVisibility() == View.VISIBLE);
		tapText("差出人編集");
		waitFor("O502EditSasidasiActivity");
	}

	/** Opens a field's editor, types into its boxes and taps Done. */
	private void enter(int field, String... texts) {
		tapItem(field);
		waitFor("EditSasidasiTextActivity");
		// Box i gets texts[i]; an empty string leaves that box blank, as the phone entry below
		// does for its middle part.
		for (int i = 0; i < texts.length; i++) type(i, texts[i]);
		click(R.id.btnTitleDone);
	}

	/**
	 * Reads the text an EditUserTextItem row shows on the current screen, which is where the
	 * lookup result appears.
	 */
	private String shown(int field) {
		return ((EditUserTextItem) current().findViewById(field)).getText();
	}

	@Test
	public void o9_personalSenderWithAddressFromPostalCodeIsRendered() throws Exception {
		openSenderEdit();
		enter(R.id.txtSasidasiYubin, "1000001");
		// The lookup fills the address later, so this waits for a non-empty first address line
		// instead of asserting at once.
		waitUntil(() -> current() instanceof O502EditSasidasiActivity && idleScreen()
				&& shown(R.id.txtSasidasiJyusyo1).length() > 0);
		assertEquals("東京都千代田区千代田", shown(R.id.txtSasidasiJyusyo1));
		enter(R.id.txtSasidasiJyusyo2, "1-1");
		enter(R.id.txtSasidasiName, "山田", "花子");
		enter(R.id.txtSasidasiMei2, "太郎");
		enter(R.id.txtSasidasiMei2Kyusei, "旧姓 佐藤");
		tapItem(R.id.txtSasidasiTel1Mae);
		choose("TEL");
		// With the middle part blank, Done is refused with the message below and the editor stays
		// open, so type(1, ...) fills that box and Done is tapped again.
		enter(R.id.txtSasidasiTel1, "03", "", "5678");
		assertEquals("電話番号2を入力して下さい。", latestMessage());
		type(1, "1234");
		click(R.id.btnTitleDone);
		tapItem(R.id.txtSasidasiMail1Mae);
		choose("Mail");
		// Full-width letters are refused with the message below; box 0 is then retyped with a
		// half-width address.
		enter(R.id.txtSasidasiMail1, "ｈａｎａ");
		assertEquals("半角英数字のみで入力してください", latestMessage());
		type(0, "hana@example.jp");
		click(R.id.btnTitleDone);
		waitFor("O502EditSasidasiActivity");
		// Done on O502 saves the sender and returns to the O501 preview.
		click(R.id.btnTitleDone);
		waitUntil(() -> current() instanceof O501PreviewSasidasiActivity && ImageDataManager.existsSasidasiDataImage()
				&& saved().sasidasi_bunmen_data.size() > 0 && current().findViewById(R.id.btnSizeUp).isEnabled());

		SasidasiData data = saved().sasidasi_waku_data.sasidasi_data;
		assertEquals("1000001", data.yubin);
		assertEquals("03", data.tel1_1);
		assertEquals("5678", data.tel1_3);
		assertEquals("TEL", data.tel1_mae);
		assertEquals("hana@example.jp", data.mail1);
		assertEquals("太郎", data.mei2);
		// A personal sender leaves 2 both in waku_kb and in the sender type held by AppManager.
		assertEquals(2, saved().sasidasi_waku_data.waku_kb);
		assertEquals(2, AppManager.getSasidasiType());
		// Picks the saved file whose first layout block is the postal line 〒1000001.
		SaveData file = savedFile(f -> f.sasidasi_bunmen_data.size() > 0 && f.sasidasi_bunmen_data.get(0).text.equals("〒1000001"));
		assertEquals("〒1000001", file.sasidasi_bunmen_data.get(0).text);
		boolean names = false;
		// The name block joins sei and mei with a space, then adds the second name after ・ and the
		// maiden name in brackets; every block is scanned because any of them may match.
		for (int i = 0; i < file.sasidasi_bunmen_data.size(); i++) names |= file.sasidasi_bunmen_data.get(i).text.equals("山田 花子・太郎(旧姓 佐藤)");
		assertTrue(names);
		assertTrue(inkPixels(ImageDataManager.getSasidasiDataImageFullPath()) > 0);
	}

	/** A stored phone whose last part is empty: its editor opens, and Done saves it, personal and corporate. */
	@Test
	public void storedPhoneWithEmptyLastPartOpensAndSaves() throws Exception {
		openDesignAtComment();
		// The saved data is edited in memory before the editor opens, so the editor loads a phone
		// stored as "03", "1234", "".
		SasidasiData data = saved().sasidasi_waku_data.sasidasi_data;
		data.tel1_1 = "03";
		data.tel1_2 = "1234";
		data.tel1_3 = "";
		toSenderEdit();
		tapItem(R.id.txtSasidasiTel1);
		waitFor("EditSasidasiTextActivity");
		// The test backs out instead of pressing Done; what it checks is that the editor opens
		// with an empty last part.
		current().onBackPressed();
		waitFor("O502EditSasidasiActivity");
		click(R.id.btnTitleDone);
		waitUntil(() -> current() instanceof O501PreviewSasidasiActivity
				&& current().findViewById(R.id.btnTitleNext).getVisibility() == View.VISIBLE);
		assertEquals("1234", saved().sasidasi_waku_data.sasidasi_data.tel1_2);
		assertEquals("", saved().sasidasi_waku_data.sasidasi_data.tel1_3);
		tapText("差出人編集");
		waitFor("O502EditSasidasiActivity");
		tapItem(R.id.txtSasidasiType);
		choose("法人");
		click(R.id.btnTitleDone);
		waitUntil(() -> current() instanceof O501PreviewSasidasiActivity
				&& current().findViewById(R.id.btnTitleNext).getVisibility() == View.VISIBLE);
		// Switching to corporate moves waku_kb to 4 or above, and the phone stored earlier is
		// kept.
		assertTrue(saved().sasidasi_waku_data.waku_kb >= 4);
		assertEquals("1234", saved().sasidasi_waku_data.sasidasi_data.tel1_2);
	}

	@Test
	public void corporateSenderNotPrintedAndPostalCodeFoundOrNot() throws Exception {
		openSenderEdit();
		tapItem(R.id.txtSasidasiType);
		choose("法人");
		// Choosing 法人 shows the corporate field block.
		assertEquals(View.VISIBLE, current().findViewById(R.id.viewHojin).getVisibility());
		enter(R.id.txtHojinSasidasiJyusyo1, "本社ビル");
		// an address is there: the lookup asks first; an unknown code leaves the address
		enter(R.id.txtHojinSasidasiYubin, "9999999");
		positive();
		waitUntil(() -> current() instanceof O502EditSasidasiActivity && idleScreen());
		assertEquals("本社ビル", shown(R.id.txtHojinSasidasiJyusyo1));
		// A known code, confirmed in the same way, replaces the existing line with the looked-up
		// prefecture, city and town.
		enter(R.id.txtHojinSasidasiYubin, "5300001");
		positive();
		waitUntil(() -> idleScreen() && shown(R.id.txtHojinSasidasiJyusyo1).startsWith("大阪府"));
		assertEquals("大阪府大阪市北区梅田", shown(R.id.txtHojinSasidasiJyusyo1));
		enter(R.id.txtHojinSasidasiKaisha, "山田商事");
		tapItem(R.id.txtHojinSasidasiShutai);
		choose("氏名主体");
		tapItem(R.id.txtHojinSasidasiIsSasidasi);
		choose("印刷しない");
		click(R.id.btnTitleDone);
		waitUntil(() -> current() instanceof O501PreviewSasidasiActivity
				&& current().findViewById(R.id.btnTitleNext).getVisibility() == View.VISIBLE);

		// A corporate sender set to 印刷しない leaves 8 both in waku_kb and in the sender type; with
		// hyouji_flg false, no image is drawn and no layout blocks are saved.
		assertEquals(8, saved().sasidasi_waku_data.waku_kb);
		assertFalse(saved().sasidasi_waku_data.hyouji_flg);
		assertEquals("山田商事", saved().sasidasi_waku_data.sasidasi_data.company_name);
		assertEquals(8, AppManager.getSasidasiType());
		assertFalse(ImageDataManager.existsSasidasiDataImage());
		assertEquals(0, saved().sasidasi_bunmen_data.size());
	}
}
