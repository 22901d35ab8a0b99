/*
 * Runs the credit card payment for the current order inside a WebView. onAddedView posts the
 * order's customer id, order number, amount and company code to Consts.URL_NICOS. A WebViewClient
 * then checks each finished page URL to decide the outcome. A completed payment records the order
 * in the order log and moves to the detail screen, while a failed or cancelled one returns to the
 * previous view. The back key does nothing while this screen is shown.
 */
package com.tellevex.amanosmpnengalib.sn01order.O10OrderResult;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.common.AppManager;
import com.tellevex.amanosmpnengalib.lib.Consts;
import com.tellevex.amanosmpnengalib.lib.base.SNBaseActivity;
import com.tellevex.amanosmpnengalib.lib.data.order.OrderData;

/**
 * クレジット決済画面
 * 決済が完了すると注文ログに追加して詳細画面へ移る
 */
public class O1004CreditActivity extends SNBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View getContentView() throws Exception {
        return (LayoutInflater.from(getParent())).inflate(R.layout.o1004_credit, null);
    }

    @Override
    public void onAddedView() {
        super.onAddedView();

        WebView  credit = (WebView)mView.findViewById(R.id.webCreditView);

        // JavaScript is turned on for the payment pages loaded here.
        credit.getSettings().setJavaScriptEnabled(true);
        credit.setVerticalScrollbarOverlay(true);
        credit.getSettings().setPluginState(WebSettings.PluginState.ON);

        credit.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError err) {
                super.onReceivedSslError(view, handler, err);
                showToast("決済処理に失敗しました。\n再度、注文登録からやり直して下さい。");
                prevView();
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                try {
                    // Outcomes are matched by substring of the finished URL; ec0111_mail_ng.php
                    // does not contain ec0111.php, so these two cases never both fire.
                    if (url.indexOf("ec0111.php") >= 0) {
                        _addViewDetail();
                    }

                    if (url.indexOf("ec0111_mail_ng.php") >= 0) {
                        // Here the payment went through but a mail step did not; the order is
                        // still recorded once the user presses OK.
                        showDialog("", 0, getString(R.string.dlgOrderMailError), "OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    _addViewDetail();
                                } catch (Exception e) {
                                    showToast("決済処理に失敗しました。\n再度、注文登録からやり直して下さい。");
                                    prevView();
                                }
                            }
                        });
                    }

                    if (url.indexOf("ec0112.php") >= 0) {
                        showToast("決済処理に失敗しました。\n再度、注文登録からやり直して下さい。");
                        prevView();
                    }

                    // ec0113.php only returns to the previous view, with no message.
                    if (url.indexOf("ec0113.php") >= 0) {
                        prevView();
                    }

                    // Runs after every finished page, whatever outcome was handled above.
                    webView.requestFocus(View.FOCUS_DOWN);
                    super.onPageFinished(webView, url);
                } catch (Exception e) {
                    showToast("決済処理に失敗しました。\n再度、注文登録からやり直して下さい。");
                    prevView();
                }
            }

            /*
             * "決済" を終えて PHP の　"ec0111" を終了した場合ログデータを作成して詳細出力に移行する
             */
            private void _addViewDetail() throws Exception {
                // The order must be added to the log before clearOrderData, because it is read
                // from AppManager's current order data; the detail screen then reads the order
                // number from this log.
                getOrderLogDataList().addOrder(AppManager.getOrderData());
                AppManager.saveOrderLogDataList();
                AppManager.clearOrderData();
                addView(O1005DetailActivity.class, null);
            }
        });

        OrderData  ord = AppManager.getOrderData();
        StringBuilder sb = new StringBuilder();
        // Builds a form body of key=value pairs joined by &, in the form
        // in_kokyaku_id=...&in_chumon_no=...; bunrui_cd is always SMPR.
        sb.append("in_kokyaku_id=").append(ord.kokyaku_id).append("&");
        sb.append("in_chumon_no=").append(ord.order_no).append("&");
        sb.append("bunrui_cd=").append("SMPR").append("&");
        sb.append("in_kingaku=").append(ord.goukei).append("&");
        sb.append("in_company_cd=").append(Consts.COMPANY_CD);
        String data = sb.toString();

        String url = Consts.URL_NICOS;
        // Sent as a POST body, with the text encoded in the platform default charset.
        credit.postUrl(url, data.getBytes());
        credit.requestFocus(View.FOCUS_DOWN);
    }

    @Override
    public void onBackPressed() {
        /* クレジット画面では戻るボタンは押せない。*/
    }

    /*********************************************************************************************************
     * <pre>
     * S S L Alert Dialog
     *   [YES] ではそのまま読み込みを続け、[NO] だと読み込みを中止する
     * </PRE>
     *********************************************************************************************************/
    public class SslAlertDialog {
        /**
         * Both fields stay null unless the constructor received a non-null handler and a non-null
         * activity, so show() needs both to have been given.
         */
        private SslErrorHandler handler = null;
        private AlertDialog dialog      = null;

        public SslAlertDialog(SslErrorHandler handler, Activity activity) {
            if(handler != null && activity != null) {
                this.handler = handler;
                AlertDialog.Builder  dlg = new AlertDialog.Builder(activity);
                dlg.setMessage("ssl証明書が正しくありません。ページを開きますか？");
                dlg.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Yes lets the WebView go on loading despite the certificate error; no
                        // cancels the load.
                        SslAlertDialog.this.handler.proceed();
                    }
                });
                dlg.setNegativeButton("no", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SslAlertDialog.this.handler.cancel();
                    }
                });
                dialog = dlg.create();
            }
        }

        public void show() {
            dialog.show();
        }
    }
}
