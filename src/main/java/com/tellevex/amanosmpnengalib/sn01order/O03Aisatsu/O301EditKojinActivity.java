/*
 * Edits the personal notice fields for two people: relation, surname and given name, month and day
 * of death, year, and, for the first person only, the send-out month. These values live in the
 * selected save data's aisatsu_waku_data. onAddedView fills the edit items from the saved values.
 * Tapping a month, day or send-out month opens a single-choice dialog backed by a SelList; any
 * other item opens EditKojinTextActivity, whose result comes back through onPreviewedView.
 * onClick_btnTitleNext copies the items back, rebuilds the greeting text from the sample when
 * needed, saves, and moves on to the preview screen.
 */
package com.tellevex.amanosmpnengalib.sn01order.O03Aisatsu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.common.AppManager;
import com.tellevex.amanosmpnengalib.common.MasterDataManager;
import com.tellevex.amanosmpnengalib.lib.data.master.aisatsu.AisatsuData;
import com.tellevex.amanosmpnengalib.lib.data.save.AisatsuWakuData;
import com.tellevex.amanosmpnengalib.lib.data.save.SaveData;
import com.tellevex.amanosmpnengalib.sn01order.BaseTextEditActivity;
import com.tellevex.amanosmpnengalib.sn01order.edituser.EditKojinTextActivity;
import com.tellevex.amanosmpnengalib.sn01order.edituser.EditUserTextData;
import com.tellevex.amanosmpnengalib.sn01order.edituser.EditUserTextItem;
import com.tellevex.amanosmpnengalib.sn01order.edituser.EditUserTextItemListener;
import com.tellevex.amanosmpnengalib.sn01order.edituser.SelItem;
import com.tellevex.amanosmpnengalib.sn01order.edituser.SelList;

import jp.co.albetro.library.array.PutExtraList;

/**
 * Android用：個人挨拶文入力Activity
 *
 */
public class O301EditKojinActivity extends BaseTextEditActivity implements EditUserTextItemListener {
    // リスト
    private final SelList monthList;
    /**
     * Day choices are id 0 for unspecified, then 1 to 31, where each id equals its label.
     */
    private final SelList dateList;
    private final SelList sasidasiMonthList;

    /**
     * The three choice lists are built once per activity. In each list, id 0 is the "指定なし" (not
     * specified) entry, which setSelectData turns into a blank item. The send-out month list is
     * added in the order 11, 12, 01, 02, so its ids are not in list order, and only 1 and 2 carry
     * a zero-padded label.
     */
    public O301EditKojinActivity() {
        this.monthList = new SelList();
        monthList.addItem(0, "指定なし");
        for (int i = 1; i <= 12; i++) {
            monthList.addItem(i, String.valueOf(i));
        }
        this.dateList = new SelList();
        dateList.addItem(0, "指定なし");
        for (int i = 1; i <= 31; i++) {
            dateList.addItem(i, String.valueOf(i));
        }
        this.sasidasiMonthList = new SelList();
        sasidasiMonthList.addItem(0, "指定なし");
        sasidasiMonthList.addItem(11, "11");
        sasidasiMonthList.addItem(12, "12");
        sasidasiMonthList.addItem(1, "01");
        sasidasiMonthList.addItem(2, "02");
    }

    @Override
    public View getContentView() throws Exception {
        return this.getViewLayoutInflater(R.layout.o301_edit_kojin);
    }

    @Override
    public void onAddedView() {
        super.onAddedView();

        AisatsuWakuData data = this.getAisatsuWakuData();

        // The name item takes surname and given name as two separate parts. Every other item takes
        // a single text.
        this.getEditItem(R.id.txtKojinZokugara).setText(data.mo_zokugara);
        this.getEditItem(R.id.txtKojinName).setText(data.mo_sei, data.mo_mei);
        this.getEditItem(R.id.txtKojinMonth).setText(data.mo_month);
        this.getEditItem(R.id.txtKojinDate).setText(data.mo_date);
        this.getEditItem(R.id.txtKojinKyounen).setText(data.mo_year);
        this.getEditItem(R.id.txtKojinSasidasiMonth).setText(data.mo_sasidasi_month);

        // 喪中になる場合の表示
        TextView txtMessage = (TextView) mView.findViewById(R.id.txtKojinMochu2Message);
        // This message comes from the MasterDataManager singleton's mochu_2_message, not from the
        // save data.
        txtMessage.setText(MasterDataManager.getInstance().mochu_2_message);

        // The second person's block reads the mo_2_ fields into their own items, mirroring the
        // first block. It has no send-out month.
        this.getEditItem(R.id.txtKojinZokugara2).setText(data.mo_2_zokugara);
        this.getEditItem(R.id.txtKojinName2).setText(data.mo_2_sei, data.mo_2_mei);
        this.getEditItem(R.id.txtKojinMonth2).setText(data.mo_2_month);
        this.getEditItem(R.id.txtKojinDate2).setText(data.mo_2_date);
        this.getEditItem(R.id.txtKojinKyounen2).setText(data.mo_2_year);
    }

    @Override
    public void onPreviewedView(Object result) {
        super.onPreviewedView(result);

        // A null result leaves every item as it was.
        if(result != null){
            EditUserTextData data = (EditUserTextData) result;
            EditUserTextItem item = this.getEditItem(data.id);
            item.setText(data.text);

            // 氏名項目の場合は、姓と名をセット
            if(data.id == R.id.txtKojinName || data.id == R.id.txtKojinName2) {
                item.setText(data.textA, data.textB);
            }
        }
    }

    /**
     * Every read and write on this screen goes through getSelectedSaveData, so edits land directly
     * in the currently selected save record.
     */
    private AisatsuWakuData getAisatsuWakuData(){
        return this.getSelectedSaveData().aisatsu_waku_data;
    }

    /**
     * Looks the item up in mView by id on each call. The cast requires every id passed here to be
     * an EditUserTextItem in this layout.
     */
    private EditUserTextItem getEditItem(int id){
        return (EditUserTextItem) mView.findViewById(id);
    }

    @Override
    public void onClick_txtEditItem(int id, String text, String textA, String textB) {
        // Month, day and send-out month are picked from fixed lists. Every other item (relation,
        // name, year) opens the free-text editor with its id and current text parts as the extras
        // "ID", "TEXT", "TEXT_A" and "TEXT_B".
        if(id == R.id.txtKojinMonth){
            this.showSelectDialog(R.id.txtKojinMonth, "没月", this.monthList);
        }
        else if(id == R.id.txtKojinDate){
            this.showSelectDialog(R.id.txtKojinDate, "没日", this.dateList);
        }
        else if(id == R.id.txtKojinSasidasiMonth){
            this.showSelectDialog(R.id.txtKojinSasidasiMonth, "差出月", this.sasidasiMonthList);
        }
        else if(id == R.id.txtKojinMonth2){
            this.showSelectDialog(R.id.txtKojinMonth2, "没月", this.monthList);
        }
        else if(id == R.id.txtKojinDate2){
            this.showSelectDialog(R.id.txtKojinDate2, "没日", this.dateList);
        }
        else {
            PutExtraList listData = new PutExtraList();
            listData.addItem("ID", id);
            listData.addItem("TEXT", text);
            listData.addItem("TEXT_A", textA);
            listData.addItem("TEXT_B", textB);
            this.addView(EditKojinTextActivity.class, listData);
        }
    }

    /**
     * 選択ダイアログを表示する
     */
    protected void showSelectDialog(final int id, String title, final SelList list){
        EditUserTextItem item = this.getEditItem(id);

        // The preselected row is looked up from the item's stored index, which holds the chosen
        // list id, not its text. The parent activity serves as the dialog's context.
        new AlertDialog.Builder(this.getParent())
                .setTitle(title + "を選択してください")
                .setSingleChoiceItems(list.getCharList(), list.indexOfId(item.index), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 選択項目をセット
                        dialog.dismiss();

                        // which is the tapped row position, mapped back to its SelItem through
                        // list.get.
                        O301EditKojinActivity.this.setSelectData(id, list.get(which));
                    }
                }
                ).show();
    }

    private void setSelectData(int itemId, SelItem item){
        EditUserTextItem editItem = this.getEditItem(itemId);
        // A null choice or the id-0 "not specified" choice is replaced by a blank item with id 0,
        // so the edit item shows no text.
        if(item == null || item.id == 0) {
            item = new SelItem(0, "", 0);
        }
        // index keeps the numeric id so the next dialog can preselect it. For example, choosing
        // "01" in the send-out list stores text "01" and index 1.
        editItem.setText(item.text);
        editItem.index = item.id;
    }

    @Override
    public void onClick_btnTitleNext(View view) {
        SaveData data = this.getSelectedSaveData();
        // isChanged must be computed before the saved fields are overwritten below. It becomes
        // true if any one of the thirteen compared fields differs from its edit item.
        Boolean isChanged = !data.aisatsu_waku_data.mo_zokugara.equals(this.getEditItem(R.id.txtKojinZokugara).getText())
                || !data.aisatsu_waku_data.mo_sei.equals(this.getEditItem(R.id.txtKojinName).getTextA())
                || !data.aisatsu_waku_data.mo_mei.equals(this.getEditItem(R.id.txtKojinName).getTextB())
                || !data.aisatsu_waku_data.mo_month.equals(this.getEditItem(R.id.txtKojinMonth).getText())
                || !data.aisatsu_waku_data.mo_date.equals(this.getEditItem(R.id.txtKojinDate).getText())
                || !data.aisatsu_waku_data.mo_year.equals(this.getEditItem(R.id.txtKojinKyounen).getText())
                || !data.aisatsu_waku_data.mo_sasidasi_month.equals(this.getEditItem(R.id.txtKojinSasidasiMonth).getText())
                || !data.aisatsu_waku_data.mo_2_zokugara.equals(this.getEditItem(R.id.txtKojinZokugara2).getText())
                || !data.aisatsu_waku_data.mo_2_sei.equals(this.getEditItem(R.id.txtKojinName2).getTextA())
                || !data.aisatsu_waku_data.mo_2_mei.equals(this.getEditItem(R.id.txtKojinName2).getTextB())
                || !data.aisatsu_waku_data.mo_2_month.equals(this.getEditItem(R.id.txtKojinMonth2).getText())
                || !data.aisatsu_waku_data.mo_2_date.equals(this.getEditItem(R.id.txtKojinDate2).getText())
                || !data.aisatsu_waku_data.mo_2_year.equals(this.getEditItem(R.id.txtKojinKyounen2).getText())
                ;

        // Copies every item back into the save data, taking name items as surname (textA) and
        // given name (textB).
        data.aisatsu_waku_data.mo_zokugara = this.getEditItem(R.id.txtKojinZokugara).getText();
        data.aisatsu_waku_data.mo_sei = this.getEditItem(R.id.txtKojinName).getTextA();
        data.aisatsu_waku_data.mo_mei = this.getEditItem(R.id.txtKojinName).getTextB();
        data.aisatsu_waku_data.mo_month = this.getEditItem(R.id.txtKojinMonth).getText();
        data.aisatsu_waku_data.mo_date = this.getEditItem(R.id.txtKojinDate).getText();
        data.aisatsu_waku_data.mo_year = this.getEditItem(R.id.txtKojinKyounen).getText();
        data.aisatsu_waku_data.mo_sasidasi_month = this.getEditItem(R.id.txtKojinSasidasiMonth).getText();

        data.aisatsu_waku_data.mo_2_zokugara = this.getEditItem(R.id.txtKojinZokugara2).getText();
        data.aisatsu_waku_data.mo_2_sei = this.getEditItem(R.id.txtKojinName2).getTextA();
        data.aisatsu_waku_data.mo_2_mei = this.getEditItem(R.id.txtKojinName2).getTextB();
        data.aisatsu_waku_data.mo_2_month = this.getEditItem(R.id.txtKojinMonth2).getText();
        data.aisatsu_waku_data.mo_2_date = this.getEditItem(R.id.txtKojinDate2).getText();
        data.aisatsu_waku_data.mo_2_year = this.getEditItem(R.id.txtKojinKyounen2).getText();

        // 一部でも変更していれば、編集箇所は未編集と同じ扱いにする
        if(isChanged || data.aisatsu_waku_data.text.equals(data.aisatsu_waku_data.sample_text)) {
            // The greeting text is rebuilt from sample_text with all thirteen values when any
            // field changed or the text still equals the sample. Otherwise, text already edited
            // away from the sample is kept as it is.
            data.aisatsu_waku_data.text = AisatsuData.replaceKojinText(
                    data.aisatsu_waku_data.sample_text
                    , data.aisatsu_waku_data.mo_zokugara
                    , data.aisatsu_waku_data.mo_sei
                    , data.aisatsu_waku_data.mo_mei
                    , data.aisatsu_waku_data.mo_month
                    , data.aisatsu_waku_data.mo_date
                    , data.aisatsu_waku_data.mo_year
                    , data.aisatsu_waku_data.mo_sasidasi_month
                    , data.aisatsu_waku_data.mo_2_zokugara
                    , data.aisatsu_waku_data.mo_2_sei
                    , data.aisatsu_waku_data.mo_2_mei
                    , data.aisatsu_waku_data.mo_2_month
                    , data.aisatsu_waku_data.mo_2_date
                    , data.aisatsu_waku_data.mo_2_year
            );
        }

        // Saves before opening the preview, which reads this same selected save data.
        AppManager.saveToSelectedSaveData();

        this.addView(O302PreviewAisatsuActivity.class);
    }
}
