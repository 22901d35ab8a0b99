/*
 * Base screen activity whose content view comes from getContentView. Its dialogs are bound to
 * _mainActivity, which is the parent BaseActivityGroup when the screen is hosted in one and the
 * activity itself otherwise. Navigation calls (addView, prevView, prevTopChildViewShow, back) are
 * handed to that parent group when there is one, and otherwise fall back to startActivity or the
 * default back behavior. The group calls onAddedView and onPreviewedView back on the child when it
 * stacks or restores it. The class also offers progress, toast and message-dialog helpers, one
 * tracked background thread, and delayed execution routed back to the main-thread handler.
 */
package jp.co.albetro.library.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import jp.co.albetro.library.R;
import jp.co.albetro.library.array.PutExtraList;
import jp.co.albetro.library.common.ToastCustom;
import jp.co.albetro.library.component.dialog.AlertDialogManager;
import jp.co.albetro.library.component.dialog.CProgressDialog;
import jp.co.albetro.library.event.BaseActivityEventListener;
import jp.co.albetro.library.util.UtilNet;
import jp.co.albetro.library.util.UtilString;

/**
 * <PRE>
 * 基本画面Activityの機能を有するクラスです
 * 
 * 【必須】
 * ManifestのActivityタグへ以下のように android:theme を追記すると宣言されます。
 * 
 * &lt;activity
 *     android:name="*******"
 *     android:theme="@style/BaseActivityTheme" &gt;
 * </PRE>
 */
public class BaseActivity extends FragmentActivity implements BaseActivityEventListener {

    /** 親となるViewを選択します(Progプログレスダイアログ用) */
    protected View mView;
    /** プログレスダイアログ */
    protected CProgressDialog mProgDiarog = null;
    /** メッセージダイアログ */
    protected AlertDialog mDialog = null;
    /** メッセージトースト */
    protected ToastCustom mToast = null;
    /** 空のハンドラ(日付/時間更新などに使用) */
    protected final Handler mHandler = new Handler();
    /** スレッド用 応急処置 */
    private Thread _openTask;
    /**
     * Static, so one scheduler thread is shared by every BaseActivity. It only counts the delays
     * in afterDelay; the work itself is posted back through each activity's mHandler.
     */
    private static final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();
    /** AlertDialog */
    private AlertDialogManager _alertDialogManager = null;

    /**
     * 親画面があるか見る重要な箇所
     * 
     * @return
     */
    public Activity _mainActivity() {
        // Dialogs are created with the returned activity as their context, so a child screen
        // inside a group attaches them to the group's top-level window rather than to its own
        // embedded one.
        if (_isParentBaseActivityGroup() == true) {
            return this.getParent();
        } else {
            return this;
        }
    }
    
    /**
     * BaseActivityGroupが親要素として渡されたかチェック
     */
    private boolean _isParentBaseActivityGroup() {
        // instanceof is false for a null parent, so an activity that was started normally reports
        // no group.
        if (this.getParent() instanceof BaseActivityGroup) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 画面のViewを返します
     * @return View
     */
    @Override
    public View getContentView() throws Exception {
        // Subclasses must override this. With the default, onCreate catches the exception, sets no
        // content, and leaves the dialog managers unset.
        throw new Exception();
    }

    /**
     * onCreate
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //インスタンスフィールド（変数）を生成。画面任意のView変数へ代入しておきましょう。
        try {
            // mView must be assigned before any progress dialog is created, because
            // getNewProgDiarog toggles keep-screen-on on it. If getContentView throws, the
            // following lines are skipped and _alertDialogManager and mProgDiarog stay null.
            mView = this.getContentView();    //画面のViewを保持
            this.setContentView(mView);    //画面のViewを設定（自動関連付け無効化）
            //ダイアログを初期化
            _alertDialogManager = new AlertDialogManager(_mainActivity());
            //プログレスダイアログを初期化
            mProgDiarog = new CProgressDialog(_mainActivity());
        } catch (Exception e) {
            //画面の初期化に失敗
            this.ErrorMessageDialog(this.getString(R.string.Err_Mes_Initializing), e);
        }
    }
    
    /**
     * onStart
     */
    @Override
    public void onStart() {
        super.onStart();
        // For a top-level screen, the bug-report hook runs only when neither the progress dialog
        // nor the last message dialog is showing. Child screens inside a group never run it, and
        // any exception here is swallowed.
        try {
            // BaseActivityGroupが呼ばれていなければ（つまり、親要素がなければ）呼ばれる
            if (_isParentBaseActivityGroup() == false) {
                //処理中ならメニューを閉じる
                if (this.isProcessing() == false) {
                    //（オーバーライド可能に変更）
                    this.showBugReportDialogIfExist();
                }
            }
        } catch (Exception e) {
            //onStartでエラーが発生しました
        }
    }
    
    /**
     * onDetachedFromWindow
     */
    @Override
    public void onDetachedFromWindow() {
        //最後にToast回収
        this.cancelToast();
        //Super化
        super.onDetachedFromWindow();
    }

    /**
     * onDestroy
     */
    @Override
    protected void onDestroy() {
        // Interrupting the tracked thread only sets its interrupt flag; the runnable stops only if
        // it checks that flag or is blocked in an interruptible call.
        try {
            //実行中のスレッドをリセット
            this.closeSimpleThread();
            //各種変数による領域を開放
            mView = null;
            mProgDiarog = null;
            mDialog = null;
            mToast = null;
            _alertDialogManager = null;
            _openTask = null;
            System.gc();
            //Superへ
            super.onDestroy();
        } catch (Exception e) {
        }
    }

    /**
     * LayoutInflater化を担う重要な処理
     * @param resourceID
     * @return inflatedView
     */
    public View getViewLayoutInflater(int resourceID) {
        //ベースアクティビティ及び親クラスにおけるLayoutInflater化を担う
        LayoutInflater inflater = LayoutInflater.from(this);
        // With a null root, the layout_* attributes of the inflated root are not applied until the
        // view is added to a parent.
        View inflatedView = inflater.inflate(resourceID, null);
        return(inflatedView);
    }

    /**
     * (BaseActivityGroupからのLayoutInflaterも可能) 新しく画面を重ねる
     * 
     * @param nextClass
     */
    public void addView(Class<?> nextClass) {
        // Same as the full version, with no extras and without resetting an existing instance.
        this.addView(nextClass, null);
    }
    
    /**
     * (BaseActivityGroupからのLayoutInflaterも可能) 新しく画面を重ねる
     * 
     * @param nextClass
     * @param objArray
     */
    public void addView(Class<?> nextClass, PutExtraList objArray) {
        // resetToTop false lets the group reuse an existing child activity registered under the
        // same class name.
        this.addView(nextClass, objArray, false);
    }

    /**
     * (BaseActivityGroupからのLayoutInflaterも可能) 新しく画面を重ねる
     * 
     * ★★★画面を重ねる重要な処理★★★
     * 
     * @param nextClass
     * @param objArray
     * @param resetToTop
     */
    public void addView(Class<?> nextClass, PutExtraList objArray, boolean resetToTop) {
        // BaseActivityGroupが呼ばれていたら「呼び出し元」に対してこの処理を任せる！！！
        if (this.getParent() instanceof BaseActivityGroup) {
            ((BaseActivityGroup)this.getParent()).addChildView(nextClass, objArray, resetToTop);
        } else {
            //通常の処理（呼び出し元がBaseActivityGroupなしの場合も可能にした）
            this.startActivity(new BaseIntent(this.getApplication(), nextClass, objArray));
        }
    }

    /**
     * BaseActivityGroupの前の画面一枚を見せる
     */
    public void prevView() {
        // BaseActivityGroupが呼ばれていたら「呼び出し元」に対してこの処理を任せる！！！
        if (this.getParent() instanceof BaseActivityGroup) {
            ((BaseActivityGroup)this.getParent()).prevChildViewShow(null);
        } else {
            //通常の処理
            super.onBackPressed();
        }
    }

    /**
     * BaseActivityGroupの前の画面一枚を見せる
     * 
     * @param resultObj
     */
    public void prevView(Object resultObj) {
        // BaseActivityGroupが呼ばれていたら「呼び出し元」に対してこの処理を任せる！！！
        if (this.getParent() instanceof BaseActivityGroup) {
            ((BaseActivityGroup)this.getParent()).prevChildViewShow(resultObj);
        } else {
            //通常の処理
            super.onBackPressed();
        }
    }
    
    /**
     * BaseActivityGroupの前の画面を見せる
     * (レイアウト回収処理付き)
     * 
     * @param prevCount
     */
    public void prevView(int prevCount) {
        // BaseActivityGroupが呼ばれていたら「呼び出し元」に対してこの処理を任せる！！！
        if (this.getParent() instanceof BaseActivityGroup) {
            ((BaseActivityGroup)this.getParent()).prevChildViewsFromCount(prevCount, null, true);
        }
    }

    /**
     * BaseActivityGroupの最前面の画面を見せる
     */
    public void prevTopChildViewShow() {
        // By default, returning to the first screen does not call onPreviewedView.
        this.prevTopChildViewShow(false);
    }

    /**
     * BaseActivityGroupの最前面の画面を見せる<br/>
     * boolean notifyPreviewed
     * @param notifyPreviewed
     */
    public void prevTopChildViewShow(boolean notifyPreviewed) {
        // BaseActivityGroupが呼ばれていたら「呼び出し元」に対してこの処理を任せる！！！
        if (this.getParent() instanceof BaseActivityGroup) {
            ((BaseActivityGroup)this.getParent()).prevTopChildViewShow(notifyPreviewed);
        }
    }

    /**
     * ★【戻るボタンへの対応処理】
     * BaseActivityGroupの前の画面を一枚見せる、もしくは終了する
     */
    @Override
    public void onBackPressed() {
        // prevView calls super.onBackPressed rather than this method, so there is no loop. Inside
        // a group, a back press pops one child screen, or leads to the exit confirmation when the
        // group's history is empty.
        this.prevView();
    }

    /**
     * パッケージ情報を返します
     * @return
     */
    public PackageInfo getPackageInfo() {
        PackageManager packageManager = this.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // GET_ACTIVITIES also fills the activities array of the returned info. If the package
            // is not found, the stack trace is printed and null is returned.
            packageInfo = packageManager.getPackageInfo(this.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }
    
    /**
     * アプリのバージョンを返します
     * @return
     */
    public String getAppVersion() {
        // versionName is the version string from the manifest, read from the package info above.
        return this.getPackageInfo().versionName;
    }

    /**
     * OSのバージョンを返します
     * @return バージョン
     */
    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 製品モデルを返します
     * @return 製品モデル
     */
    public String getProductModel() {
        return Build.MODEL;
    }

    /**
     * オプションメニューをタップし、何かしらの処理中ならオプションメニューを表示しない
     * 
     * @return boolean
     */
    public boolean isProcessing() {
        // Closes the options menu as a side effect on every call, whatever the result. The method
        // returns true while the progress dialog or the most recent message dialog is showing.
        this.closeOptionsMenu();
        if (mProgDiarog.isShowing() || (mDialog != null && mDialog.isShowing())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * プログレスダイアログ（画面ONロック状態）を新しく生成する
     * 
     * @return 新しく生成されたプログレスダイアログ
     */
    public CProgressDialog getNewProgDiarog() {
        // The screen is kept on from creation until the dialog is dismissed, and the dismiss
        // listener below turns it off again. Each call replaces mProgDiarog, so callers check
        // isShowing before asking for a new one.
        mView.setKeepScreenOn(true);
        mProgDiarog = new CProgressDialog(this._mainActivity());
        mProgDiarog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                try {
                    // onDestroy may already have cleared mView by the time the dialog is
                    // dismissed, hence the null check.
                    if (mView != null) {
                        //CViewが開放されたり等の対応
                        mView.setKeepScreenOn(false);
                    }
                } catch (Exception e) {}
            }
        });
        return mProgDiarog;
    }

    /**
     * プログレスダイアログを最初に表示する
     * 
     * @param message
     * @param note
     */
    public void progressStart(String message, String note){
        // When a dialog is already showing, only its message is updated and note is ignored.
        if (mProgDiarog == null || !mProgDiarog.isShowing()) {
            //プログレス(画面ONロック状態)を生成
            mProgDiarog = this.getNewProgDiarog();
            //プログレスを表示
            mProgDiarog.showStart(message, note);
        } else {
            //更新処理
            progressUpd(message);
        }
    }

    /**
     * プログレスダイアログで「～を取得しています」を表示する
     */
    public void progressGetStart(String targetName){
        //プログレスを表示
        this.progressStart(getString(R.string.dlgMessage_Get, targetName), "");
    }

    /**
     * プログレスダイアログを最初に表示する（処理件数の表示）
     * 
     * @param message
     * @param note
     * @param allCount
     * @param currentCount
     */
    public void progressStart(String message, String note, int allCount, int currentCount){
        //プログレス(画面ONロック状態)を生成（表示中ならそのダイアログを更新する）
        if (mProgDiarog == null || !mProgDiarog.isShowing()) this.mProgDiarog = this.getNewProgDiarog();
        //プログレスを表示（showStartは現在値、最大値の順）
        this.mProgDiarog.showStart(message, note, currentCount, allCount);
    }

    /**
     * プログレスダイアログを更新して表示する
     * 
     * @param message
     * @param currentCount(-1なら無視)
     */
    public void progressUpd(String message, int currentCount) {
        // Does nothing unless a progress dialog is currently showing.
        if (mProgDiarog == null || !mProgDiarog.isShowing()) return;
        // An empty message keeps the current text, and any negative count keeps the current
        // progress. For example, progressUpd(5) becomes progressUpd("", 5), which sets only the
        // progress to 5.
        if (message.length() > 0) mProgDiarog.setMessage(message);
        if (currentCount > -1) mProgDiarog.setProgress(currentCount);
    }

    /**
     * プログレスダイアログを更新して表示する
     * 
     * @param message
     */
    public void progressUpd(String message) {
        // -1 leaves the progress value untouched.
        this.progressUpd(message, -1);
    }

    /**
     * プログレスダイアログを更新して表示する
     * 
     * @param currentCount
     */
    public void progressUpd(int currentCount) {
        // The empty string leaves the message untouched.
        this.progressUpd("", currentCount);
    }

    /**
     * プログレスダイアログを終了する
     */
    public void progressEnd(){
        // showEnd is called only on a dialog that is showing, so repeated calls are harmless.
        if (this.mProgDiarog != null && this.mProgDiarog.isShowing()) {
            this.mProgDiarog.showEnd();
        }
    }

    /**
     * トーストを表示する
     */
    public void showToast(final String message, final int displayTime){
        // Posting to mHandler lets worker threads call this method, because the toast is created
        // and shown on the handler's thread. Cancelling first means mToast always holds the single
        // latest toast.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                //以前のトーストは解除
                cancelToast();
                //トーストを表示
                mToast = ToastCustom.create(BaseActivity.this, message, displayTime);
                // A child screen closed right after asking (prevView) has no view left; its group shows the toast.
                mToast.showAtLocation(mView != null ? mView : getParent().getWindow().getDecorView());
            }
        });
    }

    /**
     * トーストを表示する（表示時間2000ミリ秒）
     */
    public void showToast(String message){
        this.showToast(message, 2000);
    }

    /**
     * トーストを停止する
     */
    public void cancelToast() {
        // The field is cleared whether or not the toast was showing, so a later call starts from
        // nothing.
        if (mToast != null && mToast.isShowing()) {
            //前のトーストを停止
            mToast.dismissNow();
        }
        mToast = null;
    }
    
    /**
     * ダイアログを表示します。
     */
    private void _showDialog(AlertDialog dialog){
        // Only the latest dialog is remembered, and isProcessing checks only that one.
        mDialog = dialog;
        mDialog.show();
    }
    
    /**
     * ＊＊＊ダイアログの呼び出しでは、２回呼び出すと落ちるので注意
     */
    public void showDialog(String title, int iconId, String message,
            String positive, DialogInterface.OnClickListener listenerPositive,
            String negative, DialogInterface.OnClickListener listenerNegative,
            boolean cancelable) {
        // Every showDialog variant builds its dialog through the manager created in onCreate with
        // the _mainActivity context.
        this._showDialog(_alertDialogManager.getCreateDialog(title, iconId, message, positive, listenerPositive, negative, listenerNegative, cancelable));
    }

    /**
     * ＊＊＊ダイアログの呼び出しでは、２回呼び出すと落ちるので注意
     */
    public void showDialog(String title, int iconId, String message,
            String positive, DialogInterface.OnClickListener listenerPositive,
            String negative, DialogInterface.OnClickListener listenerNegative) {
        this._showDialog(_alertDialogManager.getCreateDialog(title, iconId, message, positive, listenerPositive, negative, listenerNegative));
    }
    
    /**
     * ＊＊＊ダイアログの呼び出しでは、２回呼び出すと落ちるので注意
     */
    public void showDialog(String title, int iconId, String message,
            String positive, DialogInterface.OnClickListener listenerPositive) {
        this._showDialog(_alertDialogManager.createDialog(title, iconId, message, positive, listenerPositive));
    }
    
    /**
     * ＊＊＊ダイアログの呼び出しでは、２回呼び出すと落ちるので注意
     */
    public void showDialog(String title, int iconId, String message,
            String positive) {
        this._showDialog(_alertDialogManager.createDialog(title, iconId, message, positive));
    }

    /**
     * ＊＊＊ダイアログの呼び出しでは、２回呼び出すと落ちるので注意
     */
    public void showDialog(String title, int iconId, String message) {
        this._showDialog(_alertDialogManager.createDialog(title, iconId, message));
    }

    /**
     * ＊＊＊ダイアログの呼び出しでは、２回呼び出すと落ちるので注意
     */
    public void showDialog(String message) {
        this._showDialog(_alertDialogManager.createDialog(message));
    }
    
    /**
     * ネットワーク切断メッセージを表示する
     * @param runnable
     */
    public void showMessageSettingNetwork(Runnable runnable) {
        // Uses _mainActivity so the message attaches to the top-level window when the screen is
        // inside a group.
        UtilNet.showMessageSettingNetwork(_mainActivity(), runnable);
    }
    
    /**
     * ネットワークの有効判定
     * @return
     */
    public boolean isConnectedShowMessage() {
        // Returns false after showing the network-settings message with no follow-up runnable, so
        // the caller only needs to stop its own work.
        if (UtilNet.isConnected(this)) {
            return true;
        } else {
            this.showMessageSettingNetwork(null);
            return false;
        }
    }

    /**
     * エラーメッセージを組み立てる（表示はしない）
     * 
     * @param method
     * @param e
     */
    public void ErrorMessageDialog(String method, Exception e) {
        UtilString.append(method, getString(R.string.Err_Mes));
    }
    
    /**
     * Toastでエラーメッセージを表示する
     * @param method
     * @param e
     */
    public void ErrorMessageToast(String method, Exception e) {
        // The text is the given method label joined with the common error string, and it is shown
        // as a 2000 ms toast.
        String message = UtilString.append(method, getString(R.string.Err_Mes));
        this.showToast(message);
    }
    
    /**
     * アクティビティ内簡易スレッドを実行する（スレッドを回収して実行）
     * 
     * @param runnable
     * @return
     */
    public Thread startSimpleThread(final Runnable runnable) {
        // Only the latest thread is tracked: starting another replaces the reference, so
        // closeSimpleThread interrupts only the most recent one. As a daemon, the thread does not
        // keep the process alive.
        _openTask = new Thread(runnable);
        _openTask.setDaemon(true);//アプリ終了時、バックグランドなスレッドは回収されるようにする（他円満な回収処理は設けない）
        _openTask.start();
        return _openTask;
    }

    /**
     * アクティビティ内簡易スレッドをクローズする（スレッドを停止、初期化）
     */
    public void closeSimpleThread() {
        if (_openTask != null) {
            _openTask.interrupt();
            _openTask = null;
        }
    }

    /**
     * 遅らせて処理を実行する
     * @param runnable
     * @param delayMillis
     */
    public void afterDelay(final Runnable runnable, long delayMillis) {
        // The delay is counted on the shared scheduler thread, and then the runnable is posted to
        // mHandler so it runs on this activity's main thread. Nothing here cancels it when the
        // activity is destroyed.
        worker.schedule(new Runnable() {
            public void run() {
                mHandler.post(runnable);
            }
        }, delayMillis, TimeUnit.MILLISECONDS);
    }
    
    /**
     * バイブレーション
     * @param milliseconds ミリ秒
     */
    public void vibrate(long milliseconds) {
        // Needs the VIBRATE permission in the manifest.
        Vibrator vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }
    
    /**
     * バイブレーション
     * @param milliseconds ミリ秒（パターン）
     */
    public void vibrate(long... milliseconds) {
        Vibrator vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
        // The pattern alternates wait and vibrate durations, starting with a wait, and -1 means no
        // repeat. For example, vibrate(0, 200, 100, 200) gives two 200 ms pulses with a 100 ms
        // gap.
        vibrator.vibrate(milliseconds, -1);
    }
    
    // ##########################################################################################
    // ##########################################################################################
    // ##########################################################################################

    /**
     * 画面が重ねられた時にキックされる処理をミックス
     */
    public void onAddedView(){
    }

    /**
     * 画面が戻された時にキックされる処理をミックス
     */
    public void onPreviewedView(Object resultObj){
    }

    // ##########################################################################################
    // ##########################################################################################
    // ##########################################################################################

    /**
     * バグレポートをIntent取得しダイアログ表示する際、Overrideしてなにこれの処理を加えましょう
     */
    protected void showBugReportDialogIfExist() {
    }
}
