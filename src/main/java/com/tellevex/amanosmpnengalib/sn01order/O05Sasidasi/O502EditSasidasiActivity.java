/*
 * Edits the sender block of the selected save data through two alternate forms, a personal one and
 * a corporate one, each in its own scroll view; setSelectData on the type field decides which one
 * is shown. onAddedView fills both forms from SasidasiWakuData and picks the type from waku_kb.
 * Tapping a field either opens a single-choice dialog over one of the SelLists or opens
 * EditSasidasiTextActivity, whose result comes back through onPreviewedView. A changed postal code
 * can start an address lookup on a worker thread. onClick_btnTitleDone rebuilds waku_kb from the
 * type, the main subject and the direction decoded from the old waku_kb, writes the form fields
 * into the save data and saves it through AppManager.
 */
package com.tellevex.amanosmpnengalib.sn01order.O05Sasidasi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.SeekBar;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.common.AppManager;
import com.tellevex.amanosmpnengalib.common.MasterDataManager;
import com.tellevex.amanosmpnengalib.lib.data.db.AmanoHttpsData;
import com.tellevex.amanosmpnengalib.lib.data.db.DBGetJyusyoServiceData;
import com.tellevex.amanosmpnengalib.lib.data.master.maegaki.MaegakiData;
import com.tellevex.amanosmpnengalib.lib.data.save.SasidasiWakuData;
import com.tellevex.amanosmpnengalib.sn01order.BaseTextEditActivity;
import com.tellevex.amanosmpnengalib.sn01order.edituser.EditSasidasiTextActivity;
import com.tellevex.amanosmpnengalib.sn01order.edituser.EditUserTextData;
import com.tellevex.amanosmpnengalib.sn01order.edituser.EditUserTextItem;
import com.tellevex.amanosmpnengalib.sn01order.edituser.EditUserTextItemListener;
import com.tellevex.amanosmpnengalib.sn01order.edituser.SelItem;
import com.tellevex.amanosmpnengalib.sn01order.edituser.SelList;

import jp.co.albetro.library.array.PutExtraList;

//
// 画面：差出人貼り付け
//
public class O502EditSasidasiActivity extends BaseTextEditActivity implements EditUserTextItemListener
{
	/**
	 * Item ids are fixed: 個人 is 0 and 法人 is 1. The labels also act as keys, because onAddedView
	 * looks them up by text and setSelectData and onClick_btnTitleDone compare against them, so
	 * all of these places must use identical strings.
	 */
	private final SelList isTypeList = new SelList();				// 種類リスト
	/**
	 * Id 0 means print. On load, hyouji_flg true selects id 0. On save, an edit item index of 0
	 * turns back into hyouji_flg true.
	 */
	private final SelList isSasidasiList;							// 差出人印刷リスト
	private final SelList isSasidasiShutaiList;						// 主体リスト
	private final SelList telMaeList;								// 電話番号前書きリスト
	private final SelList mailMaeList;								// E-mail等前書きリスト
	/**
	 * Builds the fixed choice lists plus two prefix lists copied from master data. The copy is
	 * taken once, at construction, so MasterDataManager's lists must already be filled by then;
	 * later changes to them are not seen by this screen.
	 */
	public O502EditSasidasiActivity()
	{
		// リスト作成
		isTypeList.addItem(0, "個人");
		isTypeList.addItem(1, "法人");
		isSasidasiList = new SelList();
		isSasidasiList.addItem(0, "印刷する");
		isSasidasiList.addItem(1, "印刷しない");
		isSasidasiShutaiList = new SelList();
		isSasidasiShutaiList.addItem(0, "会社名主体");
		isSasidasiShutaiList.addItem(1, "氏名主体");
		telMaeList = new SelList();
		// Each master entry keeps its own id. Prefix items are later found by text, and an id of 0
		// is treated as no prefix by setSelectData.
		for (MaegakiData data : MasterDataManager.getInstance().telMaegakiList) {
			telMaeList.addItem(data.id, data.data);
		}
		mailMaeList = new SelList();
		for (MaegakiData data : MasterDataManager.getInstance().mailMaegakiList) {
			mailMaeList.addItem(data.id, data.data);
		}
	}
	/**
	 * コンテンツビュー取得
	 * @return ビュー
	 */
	@Override
	public View getContentView() throws Exception {
		// Inflates the screen's layout. The base class uses this view as mView, which
		// findViewById-based lookups such as getEditItem rely on.
		return getViewLayoutInflater(R.layout.o502_edit_sasidasi);
	}
	/**
	 * ビューが追加された時
	 */
	@Override
	public void onAddedView() {
		super.onAddedView();
		// waku_kb 1 to 3 selects 個人. Any other value, including 0 or an unknown one, selects 法人.
		// Selecting the type also switches which scroll view is visible.
		SasidasiWakuData sasidasiWakuData = getSasidasiWakuData();
		if (sasidasiWakuData.waku_kb==1	||	// 個人
			sasidasiWakuData.waku_kb==2	||	// 個人
			sasidasiWakuData.waku_kb==3 		// 個人
		){
			setSelectData(R.id.txtSasidasiType, isTypeList.getItemFromText("個人"));
		}
		else {
			setSelectData(R.id.txtSasidasiType, isTypeList.getItemFromText("法人"));
		}
		// 個人用初期値設定
		setInitKojinData(sasidasiWakuData);
		// 法人用初期値設定
		setInitHojinData(sasidasiWakuData);
	}
	/**
	 * ビューが前のビューに戻る前に呼び出される
	 * @param previewParams 前のビューからの戻りデータ
	 */
	@Override
	public void onPreviewedView(Object previewParams)
	{
		super.onPreviewedView(previewParams);
		if (previewParams != null) {
			// Any non-null return value is assumed to be EditUserTextData, whose id is the edit
			// item that opened the text editor.
			EditUserTextData data = (EditUserTextData) previewParams;
			EditUserTextItem item = getEditItem(data.id);
			// The old text is captured before it is overwritten, so runGetJyusyo can tell whether
			// the postal code actually changed.
			String oldText = item.getText();				// 元文字列
			item.setText(data.text);
			if(data.id == R.id.txtSasidasiYubin) {
				runGetJyusyo(data, oldText, false);
			}
			else if(data.id == R.id.txtHojinSasidasiYubin) {
				runGetJyusyo(data, oldText, true);
			}
			else if(data.id == R.id.txtSasidasiName || data.id == R.id.txtSasidasiNameHurigana					// 差出人名（個人）
				|| data.id == R.id.txtHojinSasidasiName1 || data.id == R.id.txtHojinSasidasiNameHurigana1		// 差出人名（法人）
				|| data.id == R.id.txtHojinSasidasiName2 || data.id == R.id.txtHojinSasidasiNameHurigana2) {
				// Name fields hold two parts. This replaces the single text just set with the
				// two-part textA/textB form.
				item.setText(data.textA, data.textB);
			}
		}
	}
	/**
	 * 個人用初期値設定
	 */
	private void setInitKojinData(SasidasiWakuData sasidasiWakuData)
	{
		// isHojin is false only while the personal form is filled; setInitHojinData then sets it
		// true.
		isHojin = false;
		setSelectData(R.id.txtSasidasiIsSasidasi, isSasidasiList.getItemFromId(getSasidasiWakuData().hyouji_flg ? 0 : 1));
		((SeekBar) mView.findViewById(R.id.barFontSize)).setProgress(sasidasiWakuData.add_font_size + 3);
		// The seek bar above gets add_font_size + 3; for example, 0 gives progress 3 and -3 gives
		// 0. The setters here read getSasidasiWakuData() instead of the parameter, which is the
		// same object when called from onAddedView.
		setSelectedColorImage( getSasidasiWakuData().font_color );
		setStrokeType( getSasidasiWakuData().storoke_type );
		setFontType( getSasidasiWakuData().font_kb );
		getEditItem(R.id.txtSasidasiYubin).setText(sasidasiWakuData.sasidasi_data.yubin);
		getEditItem(R.id.txtSasidasiJyusyo1).setText(sasidasiWakuData.sasidasi_data.address_1);
		getEditItem(R.id.txtSasidasiJyusyo2).setText(sasidasiWakuData.sasidasi_data.address_2);
		getEditItem(R.id.txtSasidasiName).setText(sasidasiWakuData.sasidasi_data.sei1, sasidasiWakuData.sasidasi_data.mei1);
		getEditItem(R.id.txtSasidasiMei1Kyusei).setText(sasidasiWakuData.sasidasi_data.mei1_kyusei);
		getEditItem(R.id.txtSasidasiNameHurigana).setText(sasidasiWakuData.sasidasi_data.sei1_hurigana, sasidasiWakuData.sasidasi_data.mei1_hurigana);
		getEditItem(R.id.txtSasidasiMei2).setText(sasidasiWakuData.sasidasi_data.mei2);
		getEditItem(R.id.txtSasidasiMei2Kyusei).setText(sasidasiWakuData.sasidasi_data.mei2_kyusei);
		getEditItem(R.id.txtSasidasiMei2Hurigana).setText(sasidasiWakuData.sasidasi_data.mei2_hurigana);
		getEditItem(R.id.txtSasidasiMei3).setText(sasidasiWakuData.sasidasi_data.mei3);
		getEditItem(R.id.txtSasidasiMei3Kyusei).setText(sasidasiWakuData.sasidasi_data.mei3_kyusei);
		getEditItem(R.id.txtSasidasiMei3Hurigana).setText(sasidasiWakuData.sasidasi_data.mei3_hurigana);
		getEditItem(R.id.txtSasidasiMei4).setText(sasidasiWakuData.sasidasi_data.mei4);
		getEditItem(R.id.txtSasidasiMei4Kyusei).setText(sasidasiWakuData.sasidasi_data.mei4_kyusei);
		getEditItem(R.id.txtSasidasiMei4Hurigana).setText(sasidasiWakuData.sasidasi_data.mei4_hurigana);
		getEditItem(R.id.txtSasidasiMei5).setText(sasidasiWakuData.sasidasi_data.mei5);
		getEditItem(R.id.txtSasidasiMei5Kyusei).setText(sasidasiWakuData.sasidasi_data.mei5_kyusei);
		getEditItem(R.id.txtSasidasiMei5Hurigana).setText(sasidasiWakuData.sasidasi_data.mei5_hurigana);
		getEditItem(R.id.txtSasidasiMei6).setText(sasidasiWakuData.sasidasi_data.mei6);
		getEditItem(R.id.txtSasidasiMei6Kyusei).setText(sasidasiWakuData.sasidasi_data.mei6_kyusei);
		getEditItem(R.id.txtSasidasiMei6Hurigana).setText(sasidasiWakuData.sasidasi_data.mei6_hurigana);
		// If the stored prefix text yields null or an id-0 item, setSelectData shows the field
		// blank with index 0.
		setSelectData(R.id.txtSasidasiTel1Mae, telMaeList.getItemFromText(sasidasiWakuData.sasidasi_data.tel1_mae));
		// The phone number is shown as "a-b-c" only when the first part is non-empty. For example,
		// parts "", "1234", "5678" show an empty field, and saving then stores all three parts
		// blank.
		if(sasidasiWakuData.sasidasi_data.tel1_1.length() > 0)
			getEditItem(R.id.txtSasidasiTel1).setText(sasidasiWakuData.sasidasi_data.tel1_1 + "-" + sasidasiWakuData.sasidasi_data.tel1_2 + "-" + sasidasiWakuData.sasidasi_data.tel1_3);
		else
			getEditItem(R.id.txtSasidasiTel1).setText("");
		setSelectData(R.id.txtSasidasiMail1Mae,  mailMaeList.getItemFromText(sasidasiWakuData.sasidasi_data.mail1_mae));
		getEditItem(R.id.txtSasidasiMail1).setText(sasidasiWakuData.sasidasi_data.mail1);
	}
	/**
	 * 法人用初期値設定
	 */
	private void setInitHojinData(SasidasiWakuData sasidasiWakuData)
	{
		isHojin = true;
		setSelectData(R.id.txtHojinSasidasiIsSasidasi, isSasidasiList.getItemFromId(getSasidasiWakuData().hyouji_flg ? 0 : 1));
		// 4 to 6 select 会社名主体 and 7 to 9 select 氏名主体. Any other value, including the personal 1 to
		// 3, falls to default and also selects 会社名主体.
		switch(sasidasiWakuData.waku_kb)
		{
			//会社名主体
			case  4:
			case  5:

			case  6:
				setSelectData(R.id.txtHojinSasidasiShutai, isSasidasiShutaiList.getItemFromText("会社名主体"));
				break;

			//氏名主体
			case  7:
			case  8:

			case  9:
				setSelectData(R.id.txtHojinSasidasiShutai, isSasidasiShutaiList.getItemFromText("氏名主体"));
				break;

			default:
				setSelectData(R.id.txtHojinSasidasiShutai, isSasidasiShutaiList.getItemFromText("会社名主体"));
				break;
		}

		((SeekBar) mView.findViewById(R.id.barHojinFontSize)).setProgress(sasidasiWakuData.add_font_size + 3);
		// The corporate seek bar above uses the same +3 offset as the personal one. Color, stroke
		// and font are read from the same shared fields as in the personal form.
		setSelectedColorImage( getSasidasiWakuData().font_color );
		setStrokeType( getSasidasiWakuData().storoke_type );
		setFontType( getSasidasiWakuData().font_kb );

		getEditItem(R.id.txtHojinSasidasiKaisha).setText(sasidasiWakuData.sasidasi_data.company_name);
		getEditItem(R.id.txtHojinSasidasiBusho).setText(sasidasiWakuData.sasidasi_data.busyo);
		getEditItem(R.id.txtHojinSasidasiYubin).setText(sasidasiWakuData.sasidasi_data.yubin);
		getEditItem(R.id.txtHojinSasidasiJyusyo1).setText(sasidasiWakuData.sasidasi_data.address_1);
		getEditItem(R.id.txtHojinSasidasiJyusyo2).setText(sasidasiWakuData.sasidasi_data.address_2);
		getEditItem(R.id.txtHojinSasidasiYakushoku1).setText(sasidasiWakuData.sasidasi_data.yakusyoku1);
		// The corporate form has two people; each name and reading is a two-part sei/mei field.
		getEditItem(R.id.txtHojinSasidasiName1).setText(sasidasiWakuData.sasidasi_data.sei1, sasidasiWakuData.sasidasi_data.mei1);
		getEditItem(R.id.txtHojinSasidasiMei1Kyusei).setText(sasidasiWakuData.sasidasi_data.mei1_kyusei);
		getEditItem(R.id.txtHojinSasidasiNameHurigana1).setText(sasidasiWakuData.sasidasi_data.sei1_hurigana, sasidasiWakuData.sasidasi_data.mei1_hurigana);
		getEditItem(R.id.txtHojinSasidasiYakushoku2).setText(sasidasiWakuData.sasidasi_data.yakusyoku2);
		getEditItem(R.id.txtHojinSasidasiName2).setText(sasidasiWakuData.sasidasi_data.sei2, sasidasiWakuData.sasidasi_data.mei2);
		getEditItem(R.id.txtHojinSasidasiMei2Kyusei).setText(sasidasiWakuData.sasidasi_data.mei2_kyusei);
		getEditItem(R.id.txtHojinSasidasiNameHurigana2).setText(sasidasiWakuData.sasidasi_data.sei2_hurigana, sasidasiWakuData.sasidasi_data.mei2_hurigana);
		setSelectData(R.id.txtHojinSasidasiTel1Mae, telMaeList.getItemFromText(sasidasiWakuData.sasidasi_data.tel1_mae));
		// The two corporate phones use the same "a-b-c" join as the personal one, each checked on
		// its own first part.
		if(sasidasiWakuData.sasidasi_data.tel1_1.length() > 0)
			getEditItem(R.id.txtHojinSasidasiTel1).setText(sasidasiWakuData.sasidasi_data.tel1_1 + "-" + sasidasiWakuData.sasidasi_data.tel1_2  + "-" + sasidasiWakuData.sasidasi_data.tel1_3);
		else
			getEditItem(R.id.txtHojinSasidasiTel1).setText("");
		setSelectData(R.id.txtHojinSasidasiTel2Mae, telMaeList.getItemFromText(sasidasiWakuData.sasidasi_data.tel2_mae));
		if(sasidasiWakuData.sasidasi_data.tel2_1.length() > 0)
			getEditItem(R.id.txtHojinSasidasiTel2).setText(sasidasiWakuData.sasidasi_data.tel2_1 + "-" + sasidasiWakuData.sasidasi_data.tel2_2  + "-" + sasidasiWakuData.sasidasi_data.tel2_3);
		else
			getEditItem(R.id.txtHojinSasidasiTel2).setText("");
		setSelectData(R.id.txtHojinSasidasiMail1Mae,  mailMaeList.getItemFromText(sasidasiWakuData.sasidasi_data.mail1_mae));
		getEditItem(R.id.txtHojinSasidasiMail1).setText(sasidasiWakuData.sasidasi_data.mail1);
		setSelectData(R.id.txtHojinSasidasiMail2Mae,  mailMaeList.getItemFromText(sasidasiWakuData.sasidasi_data.mail2_mae));
		getEditItem(R.id.txtHojinSasidasiMail2).setText(sasidasiWakuData.sasidasi_data.mail2);
	}
	/**
	 * 差出人貼り付けデータ
	 */
	private SasidasiWakuData getSasidasiWakuData()
	{
		// Returns the sasidasi_waku_data object held by the selected save data, and
		// onClick_btnTitleDone writes straight into it, so edits land in that save data even
		// before saving.
		return getSelectedSaveData().sasidasi_waku_data;
	}
	/**
	 * 編集アイテム取得
	 * @param id 見つけたいID
	 * @return 編集アイテム
	 */
	private EditUserTextItem getEditItem(int id)
	{
		// Every id passed here must name an EditUserTextItem in mView, or the cast fails.
		return (EditUserTextItem) mView.findViewById(id);
	}
	/**
	 * 編集テキストをクリックした時
	 * @param id 編集テキストID
	 * @param text 現在の文字列
	 * @param textA 現在の文字列（前）
	 * @param textB 現在の文字列（後）
	 */
	@Override
	public void onClick_txtEditItem(final int id, final String text, final String textA, final String textB)
	{
		PutExtraList list = new PutExtraList();
		// 種類選択クリック
		if(id == R.id.txtSasidasiType ) {
			showSelectDialog(R.id.txtSasidasiType, "差出人種類", isTypeList);
		}
		// 差出人印刷
		else if(id == R.id.txtSasidasiIsSasidasi || id == R.id.txtHojinSasidasiIsSasidasi) {
			showSelectDialog(id, "差出人印刷", isSasidasiList);
		}
		// 差出人名前主体
		else if(id == R.id.txtHojinSasidasiShutai) {
			showSelectDialog(R.id.txtHojinSasidasiShutai, "差出人主体", isSasidasiShutaiList);
		}
		// 差出人電話番号
		else if (id == R.id.txtSasidasiTel1Mae
			|| id == R.id.txtHojinSasidasiTel1Mae
			||id == R.id.txtHojinSasidasiTel2Mae) {
			showSelectDialog(id, "電話番号前書き", telMaeList);
		}
		else if (id == R.id.txtSasidasiMail1Mae
			|| id == R.id.txtHojinSasidasiMail1Mae
			|| id == R.id.txtHojinSasidasiMail2Mae
		) {
			showSelectDialog(id, "E-mail等前書き", mailMaeList);
		}
		// フォント種類
		else if (id == R.id.txtFontType) {
			showSelectFontTypeDialog();
		}
		// フォント種類（法人）
		else if (id == R.id.txtHojinFontType) {
			showSelectFontTypeDialog_Hojin();
		}
		else if (id==R.id.txtStorokeType) {
			showSelectStorokeTypeDialog();
		}
		else if (id==R.id.txtHojinStorokeType) {
			showSelectStorokeTypeDialog_Hojin();
		}
		else {
			// The extras carry the field id and its current text, both whole and in two parts. The
			// editor's result returns through onPreviewedView with the same id.
			list.addItem("ID", id);
			list.addItem("TEXT", text);
			list.addItem("TEXT_A", textA);
			list.addItem("TEXT_B", textB);
			addView(EditSasidasiTextActivity.class, list);
		}
	}
	/**
	 * 選択ダイアログを表示
	 * @param id 開始ボタンID
	 * @param caption 表示キャプション
	 * @param list 選択リスト
	 */
	protected void showSelectDialog(final int id, String caption, final SelList list)
	{
		// The dialog marks as checked the item whose id matches the edit item's current index.
		EditUserTextItem editItem = getEditItem(id);
		new AlertDialog.Builder(getParent())
			.setTitle(caption + "を選択してください")
			.setSingleChoiceItems(list.getCharList(), list.indexOfId(editItem.index), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				// The tapped position indexes the same list, so the chosen item's text and id go
				// back into the field through setSelectData.
				setSelectData(id, list.get(which));
			}
		}).show();
	}
	/**
	 * 選択データ設定
	 * @param id 編集テキストID
	 * @param selItem 選択アイテム
	 */
	private void setSelectData(int id, SelItem selItem)
	{
		// Prefix fields accept a blank choice. The type field also toggles which scroll view is
		// visible. Every field ends with its text and index taken from the item.
		EditUserTextItem editItem = getEditItem(id);
		if (id == R.id.txtSasidasiTel1Mae
			|| id == R.id.txtSasidasiMail1Mae
			|| id == R.id.txtHojinSasidasiTel1Mae
			|| id == R.id.txtHojinSasidasiMail1Mae
			|| id == R.id.txtHojinSasidasiTel2Mae
			|| id == R.id.txtHojinSasidasiMail2Mae
		){
			// 選択のとき前書きを削除
			if (selItem == null || selItem.id == 0) {
				// A null item or the id-0 entry both become an empty-text item with id 0, so the
				// field shows blank.
				selItem = new SelItem(0,"",0);
			}
		}
		else if (id == R.id.txtSasidasiType) {
			// Any text other than exactly 個人 shows the corporate view.
			if(selItem.text.equals("個人")) {
				setScrollViewVisible(R.id.viewKojin);
			}
			else {
				setScrollViewVisible(R.id.viewHojin);
			}
		}
		// index is the value read back on save, for example as the print flag through index == 0.
		editItem.setText(selItem.text);
		editItem.index = selItem.id;
	}
	// 画面表示切り替え
	private void setScrollViewVisible(int id) {
		((ScrollView) findViewById(id)).setVisibility(View.VISIBLE);
		// Only one of the two forms is visible at a time. INVISIBLE hides the other one but keeps
		// its layout space.
		if(id == R.id.viewKojin) {
			((ScrollView) findViewById(R.id.viewHojin)).setVisibility(View.INVISIBLE);
		}
		else {
			((ScrollView) findViewById(R.id.viewKojin)).setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * 住所取得処理
	 * @param data 入力された郵便番号データ
	 * @param oldText 変更前の郵便番号
	 * @param hojin 法人用か
	 */
	private void runGetJyusyo(EditUserTextData data, String oldText, boolean hojin)
	{
		// 前と変化がある
		if (!oldText.equals(data.text)) {
			final int jyusyoId = hojin ? R.id.txtHojinSasidasiJyusyo1 : R.id.txtSasidasiJyusyo1;
			// 住所が入力されていない
			if (TextUtils.isEmpty(getEditItem(jyusyoId).getText())) {
				getJyusyo(data.text, jyusyoId);
			}
			// 住所が入力されている
			else {
				// Only the OK button has a listener. Cancel passes null, so the address is left as
				// it is.
				showDialog(
					getString(R.string.dlgGetJyusyoTitle),
					0,
					getString(R.string.dlgGetJyusyoInfo),
					getString(R.string.dlgGetJyusyobtnOK),
					new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
							getJyusyo(data.text, jyusyoId);
						}
					},
					getString(R.string.dlgGetJyusyobtnCancel),
					null);
			}
		}
	}
	/**
	 * 郵便番号から住所取得
	 * @param yubin_no 取得郵便番号
	 * @param txtJusyoID 設定するテキストID
	 */
	private void getJyusyo(final String yubin_no, final int txtJusyoID)
	{
		try {
			// The progress indicator is started before the thread and ended in that thread's
			// finally block, so it closes whether the lookup succeeds or fails.
			progressStart("住所検索中", "");
			startSimpleThread(new Runnable(){
				public void run() {
					try {
						// The network request runs on the worker thread started by
						// startSimpleThread.
						final DBGetJyusyoServiceData data = new AmanoHttpsData(getApplicationContext()).getJyusyoData(yubin_no);
						// When isReturnOK is false, nothing is written and the field keeps its
						// text.
						if (data.isReturnOK()) {
							mHandler.post(new Runnable(){
								public void run()
								{
									// The prefecture and the rest of the address are joined with
									// no separator. The update is posted through mHandler instead
									// of being made on the worker thread.
									getEditItem(txtJusyoID).setText(data.ken_name + data.jyusyo);
								}

							});
						}
					}
					catch (Exception e1) {
						// Lookup errors are only printed; the address field stays unchanged.
						e1.printStackTrace();
					}
					finally {
						// Runs in every outcome, so the progress indicator and the simple thread
						// are always released.
						progressEnd();
						closeSimpleThread();
					}
				}
			});
		}
		catch (Exception e) {
			// Errors from starting the progress indicator or the thread are swallowed here.
			e.getStackTrace();
		}
	}
	/**
	 * タイトルバーの完了ボタンクリック
	 */
	@Override
	public void onClick_btnTitleDone(View view)
	{
		// Which form is saved depends only on the type field's text being exactly 個人.
		boolean isKojin = getEditItem(R.id.txtSasidasiType).getText().equals("個人");
		String Tel1_1,  Tel1_2, Tel1_3, Tel2_1, Tel2_2, Tel2_3;
		String[] tel1, tel2;
		// The direction comes from the waku_kb stored before this edit, so the direction is kept
		// while the type or main subject changes.
		int direction = getDirectionKb();
		// 枠入力（個人）
		if (isKojin) {
			// Personal: vertical gives 1, horizontal gives 2, and anything else gives 3. A
			// direction of 0 from getDirectionKb therefore also becomes 3.
			if (direction == O501PreviewSasidasiActivity.TATE) {
				getSasidasiWakuData().waku_kb = 1;
			}
			else if (direction == O501PreviewSasidasiActivity.YOKO) {
				getSasidasiWakuData().waku_kb = 2;
			}
			else {
				getSasidasiWakuData().waku_kb = 3;
			}
			// Style settings come from the personal form's controls and getters. The corporate
			// branch uses the _Hojin and Hojin versions instead.
			getSasidasiWakuData().hyouji_flg = getEditItem(R.id.txtSasidasiIsSasidasi).index == 0;
			getSasidasiWakuData().font_color = selectedColor ;
			getSasidasiWakuData().font_kb = getFontType();
			getSasidasiWakuData().add_font_size = getFontSize();
			getSasidasiWakuData().storoke_type = getStrokeType();
			if(getEditItem(R.id.txtSasidasiTel1).getText().length() > 0) {
				// Splits the "a-b-c" form built on load. For example, "03-1234-5678" gives "03",
				// "1234" and "5678". A missing part is saved blank.
				tel1 = getEditItem(R.id.txtSasidasiTel1).getText().split("-");
				Tel1_1 = tel1[0];
				Tel1_2 = tel1.length > 1 ? tel1[1] : "";
				Tel1_3 = tel1.length > 2 ? tel1[2] : "";
			}
			else {
				Tel1_1 = "";
				Tel1_2 = "";
				Tel1_3 = "";
			}
			// The personal form has no second phone, so its parts are stored blank.
			Tel2_1 = "";
			Tel2_2 = "";
			Tel2_3 = "";
		} // 枠入力（法人）
		else {
			//枠種類は会社名と個人名主体と枠によって
			if  (getEditItem(R.id.txtHojinSasidasiShutai).getText().equals("会社名主体")) {
				// Company-main gives 4, 5 or 6 for vertical, horizontal or other. Name-main below
				// gives 7, 8 or 9 the same way. For example, the old waku_kb 2 with 法人 and 氏名主体
				// gives 8.
				if (direction == O501PreviewSasidasiActivity.TATE) {
					getSasidasiWakuData().waku_kb = 4;
				}
				else if (direction == O501PreviewSasidasiActivity.YOKO) {
					getSasidasiWakuData().waku_kb = 5;
				}
				else {
					getSasidasiWakuData().waku_kb = 6;
				}
			}
			else {  //氏名主体
				if (direction == O501PreviewSasidasiActivity.TATE)
					getSasidasiWakuData().waku_kb = 7;
				else if (direction == O501PreviewSasidasiActivity.YOKO)
					getSasidasiWakuData().waku_kb = 8;
				else
					getSasidasiWakuData().waku_kb = 9;
			}

			getSasidasiWakuData().hyouji_flg = getEditItem(R.id.txtHojinSasidasiIsSasidasi).index == 0;
			getSasidasiWakuData().font_color = selectedColor_Hojin ;
			getSasidasiWakuData().font_kb = getHojinFontType();
			getSasidasiWakuData().add_font_size = getHojinFontSize();
			getSasidasiWakuData().storoke_type = getHojinStrokeType();

			if(getEditItem(R.id.txtHojinSasidasiTel1).getText().length() > 0) {
				// This is the same split as the personal phone. Because Java's split drops
				// trailing empty strings, "03--" gives only "03", and the missing parts are saved
				// blank.
				tel1 = getEditItem(R.id.txtHojinSasidasiTel1).getText().split("-");
				Tel1_1 = tel1[0];
				Tel1_2 = tel1.length > 1 ? tel1[1] : "";
				Tel1_3 = tel1.length > 2 ? tel1[2] : "";
			}
			else {
				Tel1_1 = "";
				Tel1_2 = "";
				Tel1_3 = "";
			}
			if(getEditItem(R.id.txtHojinSasidasiTel2).getText().length() > 0) {
				// The second corporate phone is split the same way, with each missing part saved
				// blank.
				tel2 = getEditItem(R.id.txtHojinSasidasiTel2).getText().split("-");
				Tel2_1 = tel2[0];
				Tel2_2 = tel2.length > 1 ? tel2[1] : "";
				Tel2_3 = tel2.length > 2 ? tel2[2] : "";
			}
			else {
				Tel2_1 = "";
				Tel2_2 = "";
				Tel2_3 = "";
			}

		}

		// 差出人入力
		getSelectedSaveData().sasidasi_waku_data.sasidasi_data.setSasidasi(
			// 郵便番号・住所
			getEditItem( isKojin ? R.id.txtSasidasiYubin : R.id.txtHojinSasidasiYubin).getText(),							// 郵便番号
			getEditItem( isKojin ? R.id.txtSasidasiJyusyo1 : R.id.txtHojinSasidasiJyusyo1).getText(),						// 住所１
			getEditItem( isKojin ? R.id.txtSasidasiJyusyo2 : R.id.txtHojinSasidasiJyusyo2).getText(),						// 住所２
			// 電話
			getEditItem(isKojin ? R.id.txtSasidasiTel1Mae : R.id.txtHojinSasidasiTel1Mae).getText(),						// 電話前書き（代表）
			Tel1_1,	Tel1_2,	Tel1_3,							// 電話（代表）
			getEditItem(R.id.txtHojinSasidasiTel2Mae).getText(),						// 電話前書き（その２）
			Tel2_1, Tel2_2, Tel2_3,											// 電話（その２）
			//会社関連
			getEditItem(R.id.txtHojinSasidasiKaisha).getText(),							//会社
			getEditItem(R.id.txtHojinSasidasiBusho).getText(),							//部署
			getEditItem(R.id.txtHojinSasidasiYakushoku1).getText(),						//役職１
			getEditItem(R.id.txtHojinSasidasiYakushoku2).getText(),						//役職２
			getEditItem( isKojin ? R.id.txtSasidasiName : R.id.txtHojinSasidasiName1).getTextA(),			// 前氏名
			getEditItem( isKojin ? R.id.txtSasidasiNameHurigana : R.id.txtHojinSasidasiNameHurigana1).getTextA(),			// 前氏名ふりがな
			getEditItem(R.id.txtHojinSasidasiName2).getTextA(),							// 氏名

			getEditItem(R.id.txtHojinSasidasiNameHurigana2).getTextA(),                 // ふりがな
			getEditItem( isKojin ? R.id.txtSasidasiName : R.id.txtHojinSasidasiName1).getTextB(),			// 後氏名
			getEditItem( isKojin ? R.id.txtSasidasiNameHurigana : R.id.txtHojinSasidasiNameHurigana1).getTextB(),			// 後氏名ふりがな
			getEditItem( isKojin ? R.id.txtSasidasiMei1Kyusei : R.id.txtHojinSasidasiMei1Kyusei).getText(),					// 後氏名旧姓
			// 差出人名２～６
			isKojin ? getEditItem(R.id.txtSasidasiMei2).getText() : getEditItem(R.id.txtHojinSasidasiName2).getTextB(),						// 名２
			isKojin ? getEditItem(R.id.txtSasidasiMei2Hurigana).getText() : getEditItem(R.id.txtHojinSasidasiNameHurigana2).getTextB(),		// 名２ふりがな
			getEditItem( isKojin ? R.id.txtSasidasiMei2Kyusei : R.id.txtHojinSasidasiMei2Kyusei).getText(),					// 名２旧姓
			getEditItem(R.id.txtSasidasiMei3).getText(),						// 名３
			getEditItem(R.id.txtSasidasiMei3Hurigana).getText(),				// 名３ふりがな
			getEditItem(R.id.txtSasidasiMei3Kyusei).getText(),					// 名３旧姓
			getEditItem(R.id.txtSasidasiMei4).getText(),						// 名４
			getEditItem(R.id.txtSasidasiMei4Hurigana).getText(),				// 名４ふりがな
			getEditItem(R.id.txtSasidasiMei4Kyusei).getText(),					// 名４旧姓
			getEditItem(R.id.txtSasidasiMei5).getText(),						// 名５
			getEditItem(R.id.txtSasidasiMei5Hurigana).getText(),				// 名５ふりがな
			getEditItem(R.id.txtSasidasiMei5Kyusei).getText(),					// 名５旧姓
			getEditItem(R.id.txtSasidasiMei6).getText(),						// 名６
			getEditItem(R.id.txtSasidasiMei6Hurigana).getText(),				// 名６ふりがな
			getEditItem(R.id.txtSasidasiMei6Kyusei).getText(),					// 名６旧姓
			getEditItem(isKojin ? R.id.txtSasidasiMail1Mae : R.id.txtHojinSasidasiMail1Mae).getText(),								// ｅメール前書き（代表）
			getEditItem(isKojin ? R.id.txtSasidasiMail1 : R.id.txtHojinSasidasiMail1).getText(),						// ｅメール（代表）
			getEditItem(R.id.txtHojinSasidasiMail2Mae).getText(),							// ｅメール前書き（その２）
			getEditItem(R.id.txtHojinSasidasiMail2).getText()							// ｅメール（その２）
		);
		// The setSasidasi call above takes the personal or corporate field by isKojin where both
		// forms have one. It always reads the second phone and mail, company, department, titles
		// and the second person from the corporate form, and names 3 to 6 from the personal form.
		// For the corporate type, the second person's second part fills the name-2 slot. The
		// waku_kb chosen above is then passed to AppManager before saving and before
		// prevView(true).
		AppManager.setSasidasiType(getSasidasiWakuData().waku_kb);
		AppManager.saveToSelectedSaveData();
		prevView(true);
	}

	/*
	 * 枠の種類から方向区分（1～3、該当なしは0）を返す
	**/
	private  int getDirectionKb(){
		// Stays 0 for any waku_kb outside 1 to 9.
		int	direction = 0;
		// waku_kb is grouped by position in each set of three. For example, 5 is the second of 4
		// to 6, so it gives YOKO, and 9 gives YOKO_RIGHT.
		switch (getSasidasiWakuData().waku_kb){

			case  1:
			case  4:
			case  7:
				direction = O501PreviewSasidasiActivity.TATE;
				break;

			case  2:
			case  5:
			case  8:
				direction = O501PreviewSasidasiActivity.YOKO;
				break;

			case  3:
			case  6:
			case  9:
				direction = O501PreviewSasidasiActivity.YOKO_RIGHT;
				break;

			default:
				break;
		}
		return direction;

	}

}
