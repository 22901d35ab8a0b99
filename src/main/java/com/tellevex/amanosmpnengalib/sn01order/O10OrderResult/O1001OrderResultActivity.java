/*
 * Shows the final order confirmation screen: it refreshes the fee calculation and a caution image,
 * adjusts the desired delivery date, and then sends the order. A network check and retry dialog
 * gate each refresh, which runs inside startSimpleThread and posts its screen updates through
 * mHandler. The express toggle writes its flag onto every order line and starts a fresh refresh;
 * two boolean fields carry the follow-up work into the next update. Sending needs the confirmation
 * checkbox and a yes dialog, plus a store question for store pickup; success goes either to the
 * credit screen or to the order log and detail screen. The back key does nothing here.
 */
package com.tellevex.amanosmpnengalib.sn01order.O10OrderResult;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.common.AppManager;
import com.tellevex.amanosmpnengalib.common.BaseOrderResultActivity;
import com.tellevex.amanosmpnengalib.lib.Consts;
import com.tellevex.amanosmpnengalib.lib.data.db.AmanoHttpsData;
import com.tellevex.amanosmpnengalib.lib.data.db.DBOrderPrintServiceData;
import com.tellevex.amanosmpnengalib.lib.data.order.OrderDetailData;
import com.tellevex.amanosmpnengalib.sn01order.O09SiharaiSel.O901SiharaiSelActivity;
import com.tellevex.amanosmpnengalib.sn01order.edituser.EditUserTextActivity;

import java.io.IOException;
import java.util.Date;

import jp.co.albetro.library.array.PutExtraList;
import jp.co.albetro.library.util.UtilBitmap;
import jp.co.albetro.library.util.UtilDate;
import jp.co.albetro.library.util.UtilImage;
import jp.co.albetro.library.util.UtilNet;

public class O1001OrderResultActivity extends BaseOrderResultActivity {

    /**
     * Express state, 0 or 1; it picks the express button image and is copied to every line's
     * express_flg when toggled.
     */
    private int tokkyuFlg = 0;
    /**
     * Set by the express toggle so the next update overwrites kibou_day even when it is not
     * earlier than nouki_date; cleared once that overwrite happens.
     */
    private boolean isTokkuChange = false;
    /**
     * Set only when express is switched on for a takuhai order; the next update's finally shows
     * the delivery-date-changed dialog once and clears it.
     */
    private boolean isNetTokkuChangeOn = false;


    @Override
    public View getContentView() throws Exception {
        return getViewLayoutInflater( R.layout.o1001_order_result);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The fetch runs on every resume, so fee and dates are recalculated each time the screen
        // comes to the front.
        startGetDB();

        // If any order line already carries express_flg 1, the toggle starts in the on state; this
        // loop only raises the flag and never resets it to 0.
        for (OrderDetailData meisaidata : AppManager.getOrderData().meisaiData) {
            if (meisaidata.express_flg == 1) {
                tokkyuFlg = 1;
                changeTokkyuBtnImag();
                break;
            }
        }
    }

    @Override
    public void onAddedView() {

        // 確認チェックの高さを画像の縦横比に合わせて調整
        CheckBox chk = (CheckBox) mView.findViewById(R.id.chkIsAllOk);
        // Height is the checkbox's current width times the image's height/width ratio; for example
        // a 600x200 image gives 0.333, so a 900-pixel-wide checkbox becomes 300 pixels high. This
        // relies on the checkbox already having its width when the method runs.
        float ratio;
        Drawable drawable = getResources().getDrawable(R.drawable.o1001_confirm);
        ratio = (float) (drawable.getIntrinsicHeight()) / drawable.getIntrinsicWidth();
        ViewGroup.LayoutParams params = chk.getLayoutParams();
        params.height = (int) (chk.getWidth() * ratio);
        chk.setLayoutParams(params);

        // Records in the shared AppManager state that the final confirmation view is now shown.
        AppManager.setIsFinalConfirmationView(true);
    }

    @Override
    public void addView(Class<?> nextview, PutExtraList putextra) {
        super.addView(nextview, putextra);
    }

    @Override
    public void onPreviewedView(Object previewExtra) {
        // Runs the same connection check and refresh as onResume, so changes made on a screen
        // opened from here (coupon, delivery target, date) show up in the fee and dates.
        startGetDB();
    }

    // ---------------------------------------------------------------------------------
    /*
     * 各種情報取得
     */
    // ---------------------------------------------------------------------------------

    private void startGetDB() {
        // A visible progress dialog means a fetch is already running, so a second start is
        // ignored; the retry button below calls this method again until a connection is found.
        if (mProgDiarog.isShowing()) return;
        // ネット接続チェック
        if (UtilNet.isConnected(this)) {
            // ネット接続有 => 処理継続
            updateView();
        }
        else {
            // ネット接続無し => 中断案内
            showDialog(
                    "ネット未接続",
                    0,
                    getString(R.string.dlgGetDBDataNoNetConnect),
                    getString(R.string.btnLabel_Retry),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startGetDB();
                        }
                    }
            );
        }
    }

    // 表示更新処理
    @Override
    protected void updateView() {

        // The same guard as startGetDB, since updateView is an override and can be entered
        // directly.
        if (mProgDiarog.isShowing()) return;

        // オーダーデータの取得
        orderData = AppManager.getOrderData();

        // The progress dialog opened here is also the busy marker checked by both guards; the
        // finally of the Runnable ends it.
        progressStart("注文明細情報取得中です...", "");
        startSimpleThread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {

                            // 料金計算結果取得
                            Boolean isOkRyoukinGet = false;
                            try {
                                AmanoHttpsData ahd = new AmanoHttpsData(getApplicationContext());
                                isOkRyoukinGet = ahd.getCalculateFee();
                            }
                            catch (Error e1) {
                                isOkRyoukinGet = false;
                            }

                            // Returning here skips the image download and the screen update, but
                            // the finally below still ends the progress and closes the thread.
                            if (!isOkRyoukinGet) {
                                // 取得できなかった
                                errorGetRyoukinData();
                                // 処理を抜ける
                                return;
                            }

                            // 注文注意画像取得
                            final Bitmap bmpOrderCaution = UtilBitmap.getBitmapFromURL(Consts.IMAGE_URL_ORDER_CAUTION, Bitmap.Config.ARGB_8888);

                            // 明細更新完了情報メッセージ表示
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // For delivery or mail orders, the desired day is replaced
                                        // with nouki_date when it is missing, when its string
                                        // sorts before nouki_date, or when express was just
                                        // toggled; store-pickup orders keep their value.
                                        if ((orderData.isTakuhai() || orderData.isMail())
                                         && (orderData.kibou_day == null || (orderData.kibou_day.compareTo(orderData.nouki_date) < 0) || isTokkuChange)) {
                                            // 希望日未入力の場合、自動的に最短納期の日付を入れておく
                                            orderData.kibou_day = orderData.nouki_date;
                                            // AM対応：納期の3日後を希望日とする
                                            if (Consts.isCompany_AM()) {
                                                // For the AM case the desired day becomes three days
                                                // after nouki_date; addDate does the calendar step,
                                                // so a nouki on the last day of a month gives a day
                                                // early in the next month, written back in yyyyMMdd
                                                // form.
                                                Date nouki = UtilDate.getString2Date(orderData.nouki_date);
                                                nouki = UtilDate.addDate(nouki, 3);
                                                orderData.kibou_day = UtilDate.getDate2String(nouki, "yyyyMMdd");
                                            }
                                            // Clearing here means a later plain refresh no longer
                                            // forces the date, unless the desired day again sorts
                                            // before nouki_date.
                                            isTokkuChange = false;
                                        }

                                        // 共通注文お届け・お届け予定日他の更新
                                        O1001OrderResultActivity.super.updateView();

                                        // クーポンボタン切り替え
                                        Button btnChangeCoupon = (Button) mView.findViewById(R.id.txtChangeEditCoupon);
                                        Button btnClearCoupon = (Button) mView.findViewById(R.id.txtClearEditCoupon);
                                        // Exactly one of the two coupon buttons is visible: clear
                                        // when a coupon code is set, change when it is null or
                                        // empty.
                                        if (!TextUtils.isEmpty(orderData.coupon_cd)) {
                                            btnChangeCoupon.setVisibility(View.GONE);
                                            btnClearCoupon.setVisibility(View.VISIBLE);
                                        }
                                        else {
                                            btnChangeCoupon.setVisibility(View.VISIBLE);
                                            btnClearCoupon.setVisibility(View.GONE);
                                        }

                                        // 注文確定ボタン切り替え
                                        if (orderData.isCredit()) {
                                            setImageBtnOrderComplete(R.drawable.o1001_btn_ok_takuhai);
                                        } else {
                                            setImageBtnOrderComplete(R.drawable.o1001_btn_ok_tentou);
                                        }

                                        // 画像を設定
                                        ((ImageView) mView.findViewById(R.id.imgOrderCaution)).setImageBitmap(bmpOrderCaution);

                                        // 特急ボタンの切り替え
                                        if (orderData.isExpressPossible) {
                                            setVisibleTokkyuBtn(View.VISIBLE);
                                        }
                                        else {
                                            setVisibleTokkyuBtn(View.GONE);
                                        }

                                        // Saves the adjusted order, including the possibly
                                        // replaced kibou_day.
                                        AppManager.saveOrderData();
                                    }
                                    catch (Exception e) {
                                        e.getStackTrace();
                                        // 料金情報と同じく再取得を尋ねる
                                        errorGetRyoukinData();
                                    }
                                    finally {
                                        progressEnd();
                                        // 納期変わったからお届予定一度絶対に指定してねダイアログ
                                        if (isNetTokkuChangeOn) {
                                            // Cleared before the dialog is shown so the prompt
                                            // appears once per express switch-on.
                                            isNetTokkuChangeOn = false;
                                            showDialog(
                                                    "お届け予定日が変更されました", 0,
                                                    "再度、希望するお届け予定日を指定してください",
                                                    "確認", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            // ボタン選択実行
                                                            addView(O1003OtodokeDateActivity.class, null);
                                                        }
                                                    });
                                        }
                                    }
                                }


                            });
                        }
                        catch (Exception e) {
                            // 料金情報が取得できなかった
                            errorGetRyoukinData();
                        }
                        finally {
                            // Runs on every exit path of the Runnable, including the early return
                            // after a failed fee fetch.
                            progressEnd();
                            closeSimpleThread();
                        }
                    }
                }
        );
    }

    /**
     * Sets the given image on the order complete button and shows it; the image is chosen from the
     * payment type in updateView.
     */
    private void setImageBtnOrderComplete(int btnOrderCompleteImagID) {
        ImageView view = (ImageView) mView.findViewById(R.id.btnOrderComplete);
        view.setImageResource(btnOrderCompleteImagID);
        ((ImageView) mView.findViewById(R.id.btnOrderComplete)).setVisibility(View.VISIBLE);

    }

    /**
     * Shows or hides the whole express layout, which contains the express button.
     */
    private void setVisibleTokkyuBtn(int visibility) {
        ((LinearLayout)findViewById(R.id.tokkyuLayout)).setVisibility(visibility);
    }


    // 料金取得失敗
    private void errorGetRyoukinData() {
        // The progress dialog is ended first because startGetDB ignores calls while it is showing,
        // so the retry button would otherwise do nothing. The dialog is posted through mHandler,
        // so this method can be called from inside the fetch Runnable.
        progressEnd();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                showDialog("取得失敗", 0,
                        getString(R.string.dlgError_GetAgain, "注文明細情報"),
                        getString(R.string.btnLabel_Retry),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startGetDB();
                            }
                        }
                );
            }
        });
    }

    // ---------------------------------------------------------------------------------
    /*
     * クーポン変更／クリア
     */
    // ---------------------------------------------------------------------------------
    public void onClick_txtChangeEditCoupon(View view) {
        // Opens the text editor for the coupon code, passing the target view id and an empty
        // starting text; the refresh on return applies the entered code.
        PutExtraList putextra = new PutExtraList();
        putextra.addItem("ID", R.id.txtEditCouponCD);
        putextra.addItem("TEXT", "");
        addView(EditUserTextActivity.class, putextra);
    }

    public void onClick_txtClearEditCoupon(View view) {
        // After the coupon is removed, a fresh fee calculation is needed, so the full fetch runs
        // again.
        AppManager.getOrderData().clearCoupon();

        startGetDB();
    }

    // ---------------------------------------------------------------------------------
    /*
     * お受け取り方法に戻る
     */
    // ---------------------------------------------------------------------------------
    public void onClick_txtChangeEditUketori(View view) {
        // 画像解放
        UtilImage.recycleBitmap((ImageView) mView.findViewById(R.id.imgOrderCaution));
        PutExtraList putextra = new PutExtraList();
        putextra.addItem(O901SiharaiSelActivity.IS_FROM_RESULT, true);
        addView(O901SiharaiSelActivity.class, putextra);
    }

    // ---------------------------------------------------------------------------------
    /*
     * お届け先変更
     */
    // ---------------------------------------------------------------------------------
    public void onClick_txtChangeEditOtodoke(View view) {
        addView(O1002ChangeOtodokeActivity.class, null);
    }

    // ---------------------------------------------------------------------------------
    /*
     * お届け予定日選択
     */
    // ---------------------------------------------------------------------------------
    public void onClick_txtChangeEditOtodokeYotei(View view) {
        addView(O1003OtodokeDateActivity.class, null);
    }


    // ---------------------------------------------------------------------------------
    /*
    * 特急
    */
    // ---------------------------------------------------------------------------------
    public void onClick_btnTokkyu(View view) {
        // Switching off only clears the flag; switching on also asks for the delivery-date prompt,
        // but only for takuhai orders.
        if (1 == tokkyuFlg) {
            tokkyuFlg = 0;
        }
        else {
            tokkyuFlg = 1;
            if (orderData.isTakuhai()) {
                isNetTokkuChangeOn = true;
            }
        }
        changeTokkyuBtnImag();

        // 全明細に特急フラグを反映
        for (OrderDetailData meisaidata : AppManager.getOrderData().meisaiData) {
            // Every order line gets the same flag, so express applies to the whole order.
            meisaidata.express_flg = tokkyuFlg;
        }

        // 特急切り替え後に明細情報を再取得
        isTokkuChange = true;
        startGetDB();

        // スクロールバー一番上に
        final ScrollView sv = (ScrollView) findViewById(R.id.orderResultScrollView);
        // Posted so the scroll to the top happens after the view has processed its pending layout.
        sv.post(new Runnable() {
            public void run() {
                sv.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    private void changeTokkyuBtnImag() {
        ImageView imageView = (ImageView) findViewById(R.id.btnTokkyu);
        // Any value other than 0 shows the on image.
        if (0 == tokkyuFlg) {
            imageView.setImageResource(R.drawable.o1001_btn_tokkyu_off);
        }
        else {
            imageView.setImageResource(R.drawable.o1001_btn_tokkyu_on);
        }
    }

    // ---------------------------------------------------------------------------------
    /*
     * 注文確定
     */
    // ---------------------------------------------------------------------------------
    public void onClick_btnOrderComplete(View view) {
        // 確認チェックが入っていない場合は案内のみ
        CheckBox chk = (CheckBox) mView.findViewById(R.id.chkIsAllOk);
        // Without the confirmation checkbox only a hint is shown and nothing is sent.
        if (!chk.isChecked()) {
            showDialog(" [ 上記内容を確認しました ] をタッチすることで注文確定が可能になります。");
            return;
        }

        // 注文確定
        showDialog(
                "注文確定",
                0,
                (AppManager.getOrderData().isCredit()
                        ? "入力された注文を確定します、よろしいですか？"
                        + "\n\n注文確定後、オンライン決済処理を行います。"
                        : "入力された注文を確定します、よろしいですか？"
                ),
                "はい",
                getOnClickDialogOk(),
                "いいえ",
                null
        );
    }

    /**
     * 注文確定ダイアログの「はい」押下時のリスナーを取得
     * @return 注文登録を開始するリスナー
     */
    public DialogInterface.OnClickListener getOnClickDialogOk() {
        // Also used as the retry listener of the send error dialog, so a retry goes through the
        // same store check again.
        return new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Dismissed first so the next dialog or the progress dialog is not stacked on
                    // top of it.
                    dialog.dismiss();

                    // 注文登録処理を開始
                    if (AppManager.getOrderData().isTentou()) {

                        // 利用店舗と受取店舗が異なる
                        if (!AppManager.getOrderData().riyou_tenpo_cd.equals(AppManager.getOrderData().uketen_cd)) {
                            // 次回からの利用店舗にするか確認

                            showDialog(
                                    "利用店舗確認",
                                    0,
                                    "今回の受取店舗を、次回からも利用されますか？",
                                    "はい",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            AppManager.getOrderData().riyou_tenpo_cd = AppManager.getOrderData().uketen_cd;
                                            _sendStart();
                                        }
                                    },
                                    "いいえ",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            _sendStart();
                                        }
                                    }
                            );
                            // Returns so the order is sent only from the dialog answer, not a
                            // second time below.
                            return;
                        }
                        else {
                            // 利用店舗と受取店舗が同じ
                            AppManager.getOrderData().riyou_tenpo_cd = AppManager.getOrderData().uketen_cd;
                        }
                    }

                    _sendStart();

                }
            };
    }

    /**
     * 注文送信開始
     */
    private void _sendStart() {
        // The progress dialog stays up until the posted result block's finally, or the catch path,
        // ends it.
        progressStart(
                "注文登録中です\nしばらくお待ちください",
                ""
        );

        startSimpleThread(
            new Runnable() {
                @Override
                public void run() {
                    try {

                        AmanoHttpsData ahd = new AmanoHttpsData(getApplicationContext());
                        // The registration request runs inside the startSimpleThread Runnable; its
                        // result is handled on mHandler because the outcome changes dialogs and
                        // screens.
                        final DBOrderPrintServiceData data = ahd.registerOrder();

                        mHandler.post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // On success the server's order_date is stored on the
                                        // order before the completion step uses it.
                                        if (data.isReturnOK()) {
                                            // 注文登録完了
                                            AppManager.getOrderData().order_date = data.order_date;

                                            // Credit orders go straight to completion, which opens
                                            // the credit screen.
                                            if (AppManager.getOrderData().isCredit()) {
                                                // クレジットは素直にクレジット処理へ移行
                                                onComplete();
                                            }
                                            else {
                                                // メール注文の場合メール送信ステータスも確認
                                                if (data.mail_status.equals("0")) {
                                                    // メール送信成功時
                                                    onComplete();
                                                }
                                                else {
                                                    // メール送信に失敗した場合は案内後に完了処理
                                                    showDialog(
                                                        "",
                                                        0,
                                                        getString(R.string.dlgOrderMailError),
                                                        "OK",
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int id) {
                                                                // A completion failure after the notice is reported
                                                                // with the send error dialog.
                                                                try {
                                                                    // 完了処理
                                                                    onComplete();
                                                                }
                                                                catch (Exception ex) {
                                                                    // 完了処理で失敗
                                                                    _sendError();
                                                                }
                                                            }
                                                        }
                                                    );
                                                }
                                            }
                                        }
                                        else {
                                            // A response that is not OK is treated like a send
                                            // failure.
                                            _sendError();
                                        }
                                    }
                                    catch (Exception ex) {
                                        _sendError();
                                    }
                                    finally {
                                        progressEnd();
                                        closeSimpleThread();
                                    }
                                }
                            }
                        );
                    }
                    catch (Exception e) {
                        // Exceptions from the request itself are handled on mHandler, which ends
                        // the progress and shows the send error dialog.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressEnd();
                                _sendError();
                            }
                        });
                    }
                }
            }
        );
    }

    /**
     * 注文送信失敗時処理
     */
    private void _sendError() {
        // Retry reuses getOnClickDialogOk, so the whole send starts again; cancel has no listener
        // and leaves the user on this screen.
        showDialog(
                getString(R.string.dlgErrOrderTitle),
                0,
                getString(R.string.dlgErrOrderInfo),
                getString(R.string.dlgSendbtnRetry),
                getOnClickDialogOk(),
                getString(R.string.dlgSendbtnCancel),
                null
        );
    }

    /**
     * Frees the caution image before leaving this screen on either path.
     */
    private void onComplete() throws IOException {
        // 注文注意画像解放
        UtilImage.recycleBitmap((ImageView) mView.findViewById(R.id.imgOrderCaution));

        // Credit orders are saved unchanged and passed to the credit screen, so the order data
        // stays available there.
        if (AppManager.getOrderData().isCredit()) {
            // クレジット処理へ移行
            AppManager.saveOrderData();
            addView(O1004CreditActivity.class, null);
        }
        else {
            // 注文ログに追加
            getOrderLogDataList().addOrder(AppManager.getOrderData());
            // The order is appended to the log and the log saved before clearing, since addOrder
            // takes the current order data from AppManager.
            AppManager.saveOrderLogDataList();

            // オーダーデータをクリア
            AppManager.clearOrderData();
            // 注文完了画面へ移行
            addView(O1005DetailActivity.class, null);
        }
    }

    /**
     * The empty body ignores the back key, so this screen is left only through its own buttons.
     */
    @Override
    public void onBackPressed() {
        // バックキーの無効化
    }
}
