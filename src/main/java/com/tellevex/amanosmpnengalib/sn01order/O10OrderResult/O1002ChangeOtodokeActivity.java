/*
 * Edits the delivery address of the current order held by AppManager. When the view is added, the
 * fields are filled from the order data. Tapping any field opens EditUserTextActivity with that
 * field's id and text. The completion button writes the fields back only when every required field
 * in idList is filled, then returns to the previous view. The name and phone are shown as single
 * strings and are split back into their parts on save.
 */
package com.tellevex.amanosmpnengalib.sn01order.O10OrderResult;

import android.text.TextUtils;
import android.view.View;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.common.AppManager;
import com.tellevex.amanosmpnengalib.sn01order.edituser.BaseEditUserActivity;
import com.tellevex.amanosmpnengalib.sn01order.edituser.EditUserTextActivity;
import com.tellevex.amanosmpnengalib.sn01order.edituser.EditUserTextItemListener;
import com.tellevex.amanosmpnengalib.sn01order.edituser.SelItem;
import com.tellevex.amanosmpnengalib.sn01order.edituser.SelList;

import jp.co.albetro.library.array.PutExtraList;
import jp.co.albetro.library.util.UtilString;

/**
 * お届け先の変更画面
 */
public class O1002ChangeOtodokeActivity extends BaseEditUserActivity implements EditUserTextItemListener {

    public O1002ChangeOtodokeActivity() {
        super();
        // These are the required fields, with the labels used in the missing-items dialog;
        // txtEditJyusyo2 is left out, so the second address line may stay empty.
        idList = new SelList();
        idList.addItem(R.id.txtEditName,   "お名前");
        idList.addItem(R.id.txtEditYubin, "郵便番号");
        idList.addItem(R.id.txtEditKen, "都道府県名");
        idList.addItem(R.id.txtEditJyusyo1, "都市区＋町名番地");
        idList.addItem(R.id.txtEditTel, "ご連絡先");
    }

    @Override
    public View getContentView() throws Exception {
        return getViewLayoutInflater(R.layout.o1002_change_otodoke);
    }

    @Override
    public void onAddedView() {
        super.onAddedView();
        getEditItem(R.id.txtEditName).setText(AppManager.getOrderData().getNameString());
        getEditItem(R.id.txtEditYubin).setText(AppManager.getOrderData().nou_yuubin_no);
        getEditItem(R.id.txtEditKen).setText(AppManager.getOrderData().nou_ken_name);
        // The prefecture keeps its code in index next to the shown name, and that code is what
        // gets saved back as nou_ken_cd.
        getEditItem(R.id.txtEditKen).index = AppManager.getOrderData().nou_ken_cd;
        getEditItem(R.id.txtEditJyusyo1).setText(AppManager.getOrderData().nou_jyusyo_1);
        getEditItem(R.id.txtEditJyusyo2).setText(AppManager.getOrderData().nou_jyusyo_2);
        getEditItem(R.id.txtEditTel).setText(AppManager.getOrderData().getTelString());
    }

    @Override
    public void onClick_txtEditItem(int id, String text, String textA, String textB) {
        // Every tapped field opens the same text editor, passing its view id and its shown text.
        PutExtraList putExtraList = new PutExtraList();
        putExtraList.addItem("ID",  id);
        putExtraList.addItem("TEXT", text);
        addView(EditUserTextActivity.class, putExtraList);
    }

    public void onClick_btnTitleComplete(View v) {
        // Collects the labels of all empty required fields in idList order, joined by a comma and
        // a space; for example, an empty name and phone give お名前, ご連絡先.
        StringBuilder error = new StringBuilder();
        for(SelItem item : idList) {
            if(TextUtils.isEmpty(getEditItem(item.id).getText())) {
                if(error.length() != 0) {
                    error.append(", ");
                }
                error.append(item.text);
            }
        }
        // If any required field is missing, nothing is written to the order data and the screen
        // stays open.
        if(error.length() > 0) {
            showDialog("未入力の項目があります", 0, "以下の項目を入力して下さい\n" + error.toString());
            return;
        }

        // The name is expected as family and given name separated by one half-width space. Part 0
        // goes to nou_sei_name and part 1 to nou_mei_name (blank when missing).
        String[] words = getEditItem(R.id.txtEditName).getText().split(" ");
        AppManager.getOrderData().nou_sei_name      = words[0];
        AppManager.getOrderData().nou_mei_name      = words.length > 1 ? words[1] : "";
        // Hyphens are removed from the postal code, so 123-4567 is saved as 1234567.
        AppManager.getOrderData().nou_yuubin_no     = UtilString.replaceAll(getEditItem(R.id.txtEditYubin).getText(), "-", "");
        AppManager.getOrderData().nou_ken_name      = getEditItem(R.id.txtEditKen).getText();
        AppManager.getOrderData().nou_ken_cd        = getEditItem(R.id.txtEditKen).index;
        AppManager.getOrderData().nou_jyusyo_1      = getEditItem(R.id.txtEditJyusyo1).getText();
        AppManager.getOrderData().nou_jyusyo_2      = getEditItem(R.id.txtEditJyusyo2).getText();

        // The phone is expected as three hyphen-separated parts. For example, "03-1234-5678" gives
        // "03", "1234" and "5678". A missing part is saved blank.
        words = getEditItem(R.id.txtEditTel).getText().split("-");

        AppManager.getOrderData().nou_tel_1         = words[0];
        AppManager.getOrderData().nou_tel_2         = words.length > 1 ? words[1] : "";
        AppManager.getOrderData().nou_tel_3         = words.length > 2 ? words[2] : "";

        // Returns to the previous view only after every field has been stored in the order data.
        prevView();
    }
}
