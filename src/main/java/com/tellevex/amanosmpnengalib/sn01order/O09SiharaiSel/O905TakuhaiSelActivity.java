/*
 * Lets the user choose a delivery method and a payment method for home delivery, with web pages
 * explaining each. Two spinners hold fixed items whose ids are what gets saved. onAddedView
 * restores the earlier choices from the order data, then _updateView applies the limits. Orders
 * with more items than the mail limit are forced to hand delivery, and mail delivery forces online
 * payment. The next button stores both ids and opens the coupon dialog.
 */
package com.tellevex.amanosmpnengalib.sn01order.O09SiharaiSel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.common.AppManager;
import com.tellevex.amanosmpnengalib.common.MasterDataManager;
import com.tellevex.amanosmpnengalib.lib.Consts;
import com.tellevex.amanosmpnengalib.lib.base.SNBaseActivity;
import com.tellevex.amanosmpnengalib.lib.component.ItemSpinner;
import com.tellevex.amanosmpnengalib.lib.data.spinner.SpinnerAdapter;

import jp.co.albetro.library.util.UtilView;

public class O905TakuhaiSelActivity extends SNBaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // For company YG the delivery spinner and its web page are hidden, but the spinner still
        // holds a selection, which the next button saves.
        if (Consts.isCompany_YG()){
            mView.findViewById(R.id.spnOtodoke).setVisibility(View.GONE);
            mView.findViewById(R.id.webviewTakuhai).setVisibility(View.GONE);
        }
    }

    @Override
    public View getContentView() throws Exception {
        // Inflated with the parent activity as context.
        return LayoutInflater.from(getParent()).inflate(R.layout.o905_takuhai_sel, null);
    }


    private ItemSpinner getSpnOtodoke(){
        return (ItemSpinner)mView.findViewById(R.id.spnOtodoke);
    }
    private ItemSpinner getSpnSiharai(){
        return (ItemSpinner)mView.findViewById(R.id.spnSiharai);
    }

    @Override
    public void onAddedView() {
        super.onAddedView();


        final SpinnerAdapter adapterOtodoke = new SpinnerAdapter(getParent());
        // Ids are the stored values; positions differ, so position 0 is id 2 (hand delivery) and
        // position 1 is id 3 (mail).
        adapterOtodoke.addItem(2, "宅配便(手渡し)");
        adapterOtodoke.addItem(3, "メール便(ポスト投函)");



        final ItemSpinner spnOtodoke = getSpnOtodoke();
        spnOtodoke.setAdapter(adapterOtodoke);
        // Re-applies the limits each time the delivery choice changes.
        spnOtodoke.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                _updateView();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        final SpinnerAdapter adapterSiharai = new SpinnerAdapter(getParent());
        // Position 0 is id 3 (online) and position 1 is id 2 (cash on delivery), so position 0
        // always means online payment.
        adapterSiharai.addItem(3, "オンライン決済");
        adapterSiharai.addItem(2, "代引き決済");

        final ItemSpinner spnSiharai = getSpnSiharai();
        spnSiharai.setAdapter(adapterSiharai);



        // Web pages are loaded only after the view has been laid out.
        UtilView.afterViewRun(mView, new Runnable() {
            @Override
            public void run() {
                setWebView(R.id.webviewTakuhai, MasterDataManager.getInstance().url_takuhai_sel);
                setWebView(R.id.webviewSiharai, MasterDataManager.getInstance().url_siharai_sel);
            }
        });


        // Any saved state other than mail falls back to hand delivery.
        if (AppManager.getOrderData().isMail()){
            spnOtodoke.setSelection(1);
        }
        else if (AppManager.getOrderData().isTakuhai()){
            spnOtodoke.setSelection(0);
        }
        else{
            spnOtodoke.setSelection(0);
        }

        // Any saved state other than cash on delivery falls back to online payment.
        if (AppManager.getOrderData().isCredit()){
            spnSiharai.setSelection(0);
        }
        else if (AppManager.getOrderData().isDaibiki()){
            spnSiharai.setSelection(1);
        }
        else{
            spnSiharai.setSelection(0);
        }


        // Applies the limits to the restored choices, for example a saved mail choice on an order
        // that now exceeds the mail limit.
        _updateView();
    }

    private void setWebView(int viewID, String url){
        WebView webView = (WebView)mView.findViewById(viewID);


        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setAppCacheEnabled( false );
        webView.getSettings().setJavaScriptEnabled(true);
        // Cache and history are cleared so the page is fetched fresh on each load.
        webView.clearCache(true);
        webView.clearHistory();

        webView.loadUrl(url);
    }

    /**
     * Saves the ids of the two selected items, assuming both spinners hold a selection.
     */
    @Override
    public void onClick_btnTitleNext(View v) {
        //何か選択されたとして、処理する
        AppManager.getOrderData().setUketoriSiharai(getSpnOtodoke().getSelectedItem().id, getSpnSiharai().getSelectedItem().id);


        showCouponDialog();
    }



    private void _updateView(){
        ItemSpinner spnOtodoke = getSpnOtodoke();
        ItemSpinner spnSiharai = getSpnSiharai();


        // With 5 items and a mail limit of 3, hand delivery is forced and locked; with exactly 3
        // items, mail can still be chosen.
        if (AppManager.getOrderData().getAllOrderSu() > AppManager.getOrderData().getMailLimitSu()){
            //メール宅配便の制限を超える冊数の場合

            //宅配便に限定する
            spnOtodoke.setSelection(0);


            spnOtodoke.setEnabled(false);
        }
        else{
            //メール宅配便の対象の冊数の場合

            spnOtodoke.setEnabled(true);
        }


        //支払い方法の選択
        if (spnOtodoke.getSelectedItem().id==3){
            //メール便の場合

            //代金引換を選択不可にする
            spnSiharai.setSelection(0);


            // Cash on delivery is not offered with mail, so online payment is selected and locked.
            spnSiharai.setEnabled(false);
        }
        else{
            // Payment becomes selectable again when hand delivery is chosen.
            spnSiharai.setEnabled(true);
        }

    }
}
