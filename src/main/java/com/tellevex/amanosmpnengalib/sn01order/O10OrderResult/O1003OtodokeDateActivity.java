/*
 * Lets the user change the desired delivery date and time slot of the current order. When the view
 * is added, the allowed range runs from the order's nouki_date to 90 days after it, and the
 * current choice is loaded. The date field opens a date picker, and the time field opens a list
 * built from master time data. The picked values stay in this activity until the completion button
 * copies them to the order data.
 */
package com.tellevex.amanosmpnengalib.sn01order.O10OrderResult;

import android.app.DatePickerDialog;
import android.os.Build;
import android.view.View;
import android.widget.DatePicker;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.common.AppManager;
import com.tellevex.amanosmpnengalib.common.MasterDataManager;
import com.tellevex.amanosmpnengalib.lib.data.master.otodoke.OtodokeTimeData;
import com.tellevex.amanosmpnengalib.sn01order.edituser.BaseEditUserActivity;
import com.tellevex.amanosmpnengalib.sn01order.edituser.EditUserTextItemListener;
import com.tellevex.amanosmpnengalib.sn01order.edituser.SelList;

import java.util.Date;

import jp.co.albetro.library.util.UtilDate;

/**
 * お届け予定日・時間の変更画面
 */
public class O1003OtodokeDateActivity extends BaseEditUserActivity implements EditUserTextItemListener {
    /**
     * Holds the chosen delivery date as yyyyMMdd text, which showDateSelectDialog parses by
     * character position.
     */
    private String date = "";
    private Date   minDate;
    private Date   maxDate;
    /**
     * Time slots from MasterDataManager's otodokeTimeDataList, each id paired with its display
     * name, filled once in the constructor.
     */
    private final SelList timeList = new SelList();

    public O1003OtodokeDateActivity() {
        super();
        for(OtodokeTimeData data : MasterDataManager.getInstance().otodokeTimeDataList) {
            timeList.addItem(data.id, data.name);
        }
    }

    @Override
    public View getContentView() throws Exception {
        return getViewLayoutInflater(R.layout.o1003_otodoke_date);
    }

    @Override
    public void onAddedView() {
        super.onAddedView();

        minDate = UtilDate.getString2Date(AppManager.getOrderData().nouki_date);
        // The upper bound is 90 days after the earliest date; isDateEnabled accepts both bounds.
        maxDate = UtilDate.addDate(minDate, 90);

        date    = AppManager.getOrderData().kibou_day;
        getEditItem(R.id.txtEditDate).setText(AppManager.getOrderData().getKibouDateString());

        getEditItem(R.id.txtEditTime).setText(AppManager.getOrderData().kibou_time_name);
        getEditItem(R.id.txtEditTime).index = AppManager.getOrderData().kibou_time;
    }

    @Override
    public void onClick_txtEditItem(int id, String text, String textA, String textB) {
        if(id == R.id.txtEditDate) {
            showDateSelectDialog();

        } else if(id == R.id.txtEditTime) {
            showSelectDialog(R.id.txtEditTime, "お届け予定時間", timeList);
        }
    }

    /**
     * 納期日から90日以内で選べる日付選択ダイアログを表示する
     */
    public void showDateSelectDialog() {
        // Requires date to hold at least seven characters: the first four are the year, the next
        // two the month, and the rest the day. The month is reduced by one because
        // DatePickerDialog counts months from zero.
        int year  = Integer.parseInt(date.substring(0, 4));
        int month = Integer.parseInt(date.substring(4, 6)) - 1;
        int day   = Integer.parseInt(date.substring(6));

        DatePickerDialog dlgDatePicker = new DatePickerDialog(getParent(), new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The deprecated Date constructor takes years since 1900 and a zero-based month,
                // which matches the values the picker passes in.
                Date d = new Date(year - 1900, monthOfYear, dayOfMonth);
                // The range is checked again here because the picker limits below are applied only
                // on API 11 or newer, and any failure while applying them is ignored.
                if(isDateEnabled(d)) {
                    date = UtilDate.getDate2String(d, "yyyyMMdd");
                    getEditItem(R.id.txtEditDate).setText(UtilDate.getStringDateFormat(date, "yyyy/MM/dd'('E')'"));
                }
            }
        }, year, month, day);

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                DatePicker dp = dlgDatePicker.getDatePicker();
                dp.setMinDate(minDate.getTime());
                dp.setMaxDate(maxDate.getTime());
            }
        } catch (Exception e) {
        }

        dlgDatePicker.show();
    }

    private boolean isDateEnabled(Date date) {
        if (date.compareTo(minDate) < 0 || date.compareTo(maxDate) > 0) {
            showDialog("お届け予定日は\n" + UtilDate.getDate2String(minDate, "yyyy/MM/dd") + " から  "
                    + UtilDate.getDate2String(maxDate, "yyyy/MM/dd") + "\nの間を選択して下さい");
            return false;
        }
        return true;
    }

    public void onClick_btnTitleComplete(View v) {
        // Stores the time slot's index as kibou_time and its shown name as kibou_time_name.
        AppManager.getOrderData().kibou_day       = date;
        AppManager.getOrderData().kibou_time      = getEditItem(R.id.txtEditTime).index;
        AppManager.getOrderData().kibou_time_name = getEditItem(R.id.txtEditTime).getText();
        prevView();
    }
}
