/*
 * Takes over address data from another source using a takeover ID and password, with a lockout
 * after repeated failed attempts. AppManager holds the failed-attempt count. The server supplies
 * the lock flag and the limit for the current order's customer. The lock test runs when the screen
 * opens and again before every verification. A locked state shows a dialog that returns to the
 * previous screen. A correct ID and password reset the count and, after the user confirms, run the
 * takeover on a second worker thread. A wrong pair raises the count and registers a lockout once
 * the count reaches the limit.
 */
package com.tellevex.amanosmpnengalib.sn05atena.A03AtenaHikitori;

import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.common.AppManager;
import com.tellevex.amanosmpnengalib.lib.base.SNBaseActivity;
import com.tellevex.amanosmpnengalib.lib.data.atena.AtenaHikitoriInitData;
import com.tellevex.amanosmpnengalib.lib.data.db.AmanoHttpsData;

import jp.co.albetro.library.util.UtilNet;

// 引取
public class A301AtenaHikitoriActivity extends SNBaseActivity {

    @Override
    public	View	getContentView()	throws	Exception	{
        return	getViewLayoutInflater(R.layout.a301_atena_hikitori);
    }

    /**
     * Each time the view is added, both input fields are cleared and the lock status is checked.
     */
    @Override
    public void onAddedView() {
        super.onAddedView();

        ((EditText)mView.findViewById(R.id.txtEditHikitoriId)).setText("");
        ((EditText)mView.findViewById(R.id.txtEditHikitoriPassword)).setText("");

        // ロック状態チェック
        checkLockStatus();
    }

    // ロック状態取得
    private void checkLockStatus(){
        progressStart("引取制限チェック中です･･･", "");
        startSimpleThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The same customer id is used for reading the lock state and for registering
                    // a lockout.
                    final int kokyaku_id = AppManager.getOrderData().kokyaku_id;
                    final AmanoHttpsData amanoHttpsData = new AmanoHttpsData(getApplicationContext());
                    final AtenaHikitoriInitData initData = amanoHttpsData.getAtenaHikitoriInitData(kokyaku_id);

                    // 認証失敗回数取得処理
                    int dmFailureCount = AppManager.getDmHikitoriFailureCount();

                    // The server lock flag is checked first. When it is not set, the local failure
                    // count is compared with the server limit: with limit 3, a count of 3
                    // registers a lockout, resets the count to 0 and shows the limit dialog, while
                    // a count of 2 leaves the screen usable.
                    if(!initData.isLocked){
                        if(initData.lock_limit_count <= dmFailureCount){
                            // ロックアウト登録
                            amanoHttpsData.insLockOut(kokyaku_id);

                            // 認証失敗回数をリセット
                            AppManager.setDmHikitoriFailureCount(0);

                            // Dialog表示
                            showErrorHikitoriLimit();
                        }
                    }else{
                        // Dialog表示
                        showErrorHikitoriLimit();
                    }
                } catch (Exception e) {
                    // Any failure while reading the lock state is handled as a lock, so the dialog
                    // sends the user back.
                    showErrorHikitoriLimit();
                } finally {
                    // プログレス非表示
                    progressEnd();
                    // The finally block ends the progress and the thread on every path, including
                    // after a dialog was posted.
                    closeSimpleThread();
                }
            }
        });
    }

    // 制限メッセージ
    private void showErrorHikitoriLimit(){
        // The dialog is posted to mHandler so worker threads can call this method. OK calls the
        // prevView override, which closes the keyboard and goes back.
        mHandler.post(new Runnable(){
            public void run() {
                showDialog("引取制限中", 0, "連続して認証に失敗した為\n暫くの間、宛名データの\n引取処理は行えません", "OK", new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int which) {
                        prevView();
                    }
                });
            }
        });
    }

    // 引取処理
    public void onClick_btnHikitori(View view){
        final EditText textId = (EditText)mView.findViewById(R.id.txtEditHikitoriId);
        // Only empty input is rejected; a whitespace-only ID passes. These checks run on the UI
        // thread before any progress or thread starts.
        if(textId.getText().length() <= 0){
            showDialog("引取IDを入力してください");
            return;
        }

        final EditText textPass = (EditText)mView.findViewById(R.id.txtEditHikitoriPassword);
        if(textPass.getText().length() <= 0){
            showDialog("パスワードを入力してください");
            return;
        }

        // Without a connection, a network settings message is shown and nothing is sent.
        if(!UtilNet.isConnected(this)) {
            showMessageSettingNetwork(null);
            return;
        }

        // プログレス表示
        progressStart("引取認証中です･･･", "");
        // 別スレッド起動
        startSimpleThread(new Runnable() {
            @Override
            public void run() {
                try {
                    final int kokyaku_id = AppManager.getOrderData().kokyaku_id;

                    final AmanoHttpsData amanoHttpsData = new AmanoHttpsData(getApplicationContext());
                    // The lock test of checkLockStatus is repeated here, so credentials are sent
                    // only when the server reports no lock and the local count is below the limit.
                    int nFailureCount = AppManager.getDmHikitoriFailureCount();
                    final AtenaHikitoriInitData initData = amanoHttpsData.getAtenaHikitoriInitData(kokyaku_id);

                    if(!initData.isLocked){
                        if(initData.lock_limit_count <= nFailureCount) {
                            // ロックアウト登録
                            amanoHttpsData.insLockOut(kokyaku_id);

                            // 認証失敗回数をリセット
                            AppManager.setDmHikitoriFailureCount(0);

                            // Dialog表示
                            showErrorHikitoriLimit();
                        }else{
                            // The field text is read on the worker thread when verification runs.
                            // textId and textPass are final so this Runnable can reach them.
                            final String hikitoriId = textId.getText().toString();
                            String password = textPass.getText().toString();
                            final int issue_id = amanoHttpsData.verifyAtenaHikitori(hikitoriId, password);

                            // An issue_id above 0 means the pair was accepted; 0 or below counts
                            // as a failed attempt.
                            if(issue_id  > 0){
                                // 引き取り認証成功
                                // 認証失敗回数をリセット
                                AppManager.setDmHikitoriFailureCount(0);

                                // メインスレッドに処理を戻す
                                mHandler.post(new Runnable(){
                                    // The confirmation dialog runs on the handler's thread.
                                    // Choosing はい starts its own progress and worker thread for
                                    // the takeover; いいえ is given no listener.
                                    public void run() {
                                        // 引き取りダイアログ表示
                                        showDialog("引取確認", 0, "宛名データの引取を行いますが、\nよろしいですか？", "はい", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                // プログレス表示
                                                progressStart("引取処理中です･･･", "");
                                                // 別スレッド起動
                                                startSimpleThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            // 引き取り処理
                                                            AmanoHttpsData amanoHttpsData = new AmanoHttpsData(getApplicationContext());
                                                            // takeOverAtena receives the issue_id from
                                                            // verification together with the ID and customer id.
                                                            // Its boolean decides between prevView(true) and a
                                                            // failure message.
                                                            final boolean isTakeOver = amanoHttpsData.takeOverAtena(issue_id, hikitoriId, kokyaku_id);

                                                            // プログレス非表示
                                                            progressEnd();
                                                            closeSimpleThread();

                                                            // メインスレッドに処理を戻す
                                                            mHandler.post(new Runnable(){
                                                                public void run() {
                                                                    // 引き取り後　処理
                                                                    if (isTakeOver) {
                                                                        prevView(true);
                                                                    } else {
                                                                        showDialog("引取処理に失敗しました");
                                                                    }
                                                                }
                                                            });
                                                        } catch (Exception e) {
                                                            // An exception during the takeover ends the progress
                                                            // and the thread and shows the same message as a
                                                            // false result.
                                                            progressEnd();
                                                            closeSimpleThread();
                                                            mHandler.post(new Runnable(){
                                                                public void run() {
                                                                    showDialog("引取処理に失敗しました");
                                                                }
                                                            });
                                                        }
                                                    }
                                                });
                                            }
                                        }, "いいえ", null, false);
                                    }
                                });
                            }else{
                                // 引き取り認証失敗
                                nFailureCount++;

                                // 認証失敗回数を保存
                                AppManager.setDmHikitoriFailureCount(nFailureCount);

                                // The count has already been raised and saved. With limit 3, a
                                // stored 1 becomes 2, and since 3 <= 2 is false the invalid
                                // message is shown. A stored 2 becomes 3, which registers a
                                // lockout, resets the count to 0 and shows the limit dialog.
                                if(initData.lock_limit_count <= nFailureCount){
                                    // 認証失敗回数が上限回数以上の場合
                                    // 引取処理禁止
                                    amanoHttpsData.insLockOut(kokyaku_id);

                                    // 認証失敗回数をリセット
                                    AppManager.setDmHikitoriFailureCount(0);

                                    // Dialog表示
                                    showErrorHikitoriLimit();

                                } else {
                                    // Dialog表示
                                    mHandler.post(new Runnable(){
                                        public void run() {
                                            showDialog("引取ID、パスワードが無効です");
                                        }
                                    });
                                }
                            }
                        }
                    }else {
                        // 処理禁止中に入った場合も
                        // Dialog表示
                        showErrorHikitoriLimit();
                    }
                } catch (Exception e) {
                    // Any exception in this attempt, including one while reading the lock state,
                    // is reported as an invalid ID or password rather than with the limit dialog
                    // that checkLockStatus uses.
                    mHandler.post(new Runnable(){
                        public void run() {
                            showDialog("引取ID、パスワードが無効です");
                        }
                    });
                } finally {
                    // Progress and the thread end here on every path of this attempt. The takeover
                    // itself runs later, on the thread started from the confirmation dialog.
                    progressEnd();
                    closeSimpleThread();
                }
            }
        });
    }

    // 共通処理
    // キィーボードを閉じる
    private void closeKeyBoard(){
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // Hides the soft keyboard through the window token of mView.
        imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
    }

    /**
     * Back navigation closes the keyboard and calls prevView(false); the OK button of the limit
     * dialog also comes through here.
     */
    @Override
    public	void	prevView(){
        // キィーボードをクローズ
        closeKeyBoard();

        // 戻る
        super.prevView(false);
    }
}
