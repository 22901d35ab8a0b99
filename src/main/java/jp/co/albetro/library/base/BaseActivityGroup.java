/*
 * Hosts a stack of child activities inside one LinearLayout container through
 * LocalActivityManager, using each child's class name as its id. onCreate starts the first child.
 * addChildView saves the currently shown view into the history together with the added and
 * previous ids, then starts the next child. prevChildViewsFromCount pops history entries, destroys
 * the popped children, and puts the saved view back. Back presses go to the current child, whose
 * BaseActivity.prevView calls back into the group, and with an empty history they end in an exit
 * confirmation.
 */
package jp.co.albetro.library.base;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import jp.co.albetro.library.R;
import jp.co.albetro.library.array.PutExtraList;
import jp.co.albetro.library.array.ViewHistoryItem;
import jp.co.albetro.library.array.ViewHistoryList;
import jp.co.albetro.library.component.dialog.CProgressDialog;
import jp.co.albetro.library.event.BaseActivityGroupEventListener;
import jp.co.albetro.library.util.UtilString;
import jp.co.albetro.library.util.UtilView;

/** 
 * <PRE>
 * 基本画面ActivityGroupの機能を有するクラスです
 * （中に表示されるViewを重ねる基本動作を有しています・戻るボタンも中身のViewを管理しています）
 * </PRE>
 */
public class BaseActivityGroup extends ActivityGroup implements BaseActivityGroupEventListener {

	/** 要素を重ねた後の後処理を遅延させる */
	public static final int ADD_VIEW_AFTER_DELAY_MILLIS = 10;
	/** ベースとなるViewを選択します */
	protected View mView;
	/** 出力メインとなるViewContainerを保持します */
	private LinearLayout mContainer;
	/** 空のハンドラ */
	protected Handler mHandler = new Handler();
	/** 履歴（戻る処理等で使用するため) */
	private final ViewHistoryList mHistory = new ViewHistoryList();
	/** プログレスダイアログ */
	protected CProgressDialog mProgDiarog = null;
	/** 親画面 BaseTabActivity有無 */
	private boolean _isParent = false;
	/** 直近のBaseActivityを保持します(LocalActivityManagerから取得できない場合に返されます) */
	private BaseActivity _currentActivity;
	/** スレッド用 応急処置 */
	private Thread _openTask;

	/**
	 * 画面のViewを返します（必須）
	 * @return View
	 */
	@Override
	public View getContentView() throws Exception {
		// Subclasses must override this; the exception is caught in onCreate and reported through
		// ErrorMessage.
		throw new Exception("getContentView()が未定義です！");
	}

	/**
	 * 表示コンテナーを返します（必須・メイン出力用）
	 * @return LinearLayout
	 */
	@Override
	public LinearLayout getContainer() throws Exception {
		// Must return the LinearLayout inside mView that will hold the child screens; every add
		// and restore goes through it.
		throw new Exception("getContainer()が未定義です！");
	}

	/**
	 * onCreate
	 */
	protected void onCreate(Bundle savedInstanceState, Class<?> nextClass, PutExtraList objArray) {
		// This overload is not called by the framework, so a subclass's onCreate(Bundle) has to
		// call it with the first screen's class and extras.
		super.onCreate(savedInstanceState);
		//インスタンスフィールド（変数）を生成。画面任意のView変数へ代入しておきましょう。
		try {
			mView = this.getContentView();	//画面のViewを保持
		} catch (Exception e) {
			//画面の初期化に失敗
			ErrorMessage("画面表示に失敗しました", e);
		}
		// Runs even if getContentView failed, and the content has to be set before getContainer
		// looks up views inside it.
		this.setContentView(mView);	//画面のViewを設定（自動関連付け無効化）

		//親画面 BaseTabActivity有無
		_isParent = (this.getParent() instanceof BaseTabActivity);

		//ContainerのViewを取得
		try {
			// Must succeed before the first _addView, which adds the child's decor view to
			// mContainer.
			mContainer = this.getContainer();
		} catch (Exception e) {
			ErrorMessage("画面表示に失敗しました", e);
		}

		//最初のViewを追加
		this._addView(nextClass, objArray, true);
	}
	
	/**
	 * onStart
	 */
	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * onDestroy
	 */
	@Override
	protected void onDestroy() {
		try {
			//各種変数による領域を開放
			mView = null;
			mHandler = null;
			_isParent = false;
			mContainer = null;
			_currentActivity = null;
			// mHandler is cleared here as well, so nothing may post to it after destruction.
			System.gc();
			//Superへ
			super.onDestroy();
		} catch (Exception e) {
		}
	}

	/**
	 * 直近のActivityを返します
	 * 
	 * @return BaseActivity
	 */
	@Override
	public BaseActivity getCurrentActivity() {
		//Super化
		final BaseActivity act = (BaseActivity)super.getCurrentActivity();
		//値がnullの場合フィールド変数を代用する
		return (act == null) ? _currentActivity: act;
	}
	
	/**
	 * 画面が追加された際に呼ばれるメソッド
	 * 
	 * 【注】 BaseActivityへの処理は任意で、BaseActivityを継承してください
	 */
	private void _onAddedView(){
		// getCurrentActivity casts to BaseActivity, so every child started in this group must
		// extend it.
		this.getCurrentActivity().onAddedView();
	}

	/**
	 * 画面が戻された際に呼ばれるメソッド
	 * 
	 * 【注】 BaseActivityへの処理は任意で、BaseActivityを継承してください
	 */
	private void _onPreviewedView(Object resultObj){
		// The same cast applies here; resultObj is passed through unchanged to the restored
		// screen.
		this.getCurrentActivity().onPreviewedView(resultObj);
	}

	/**
	 * LocalActivityManagerを介しViewを重ねる<br/>
	 * Activity名のViewを破棄して新しく重ねることも可能にする<br/>
	 * 
	 * boolean resetToTop
	 * 
	 * @param nextClass
	 * @param objArray
	 * @param resetToTop
	 */
	public void addChildView(Class<?> nextClass, PutExtraList objArray, boolean resetToTop){
		//現在見ているViewをバックアップ
		mHistory.addItem(mContainer.getChildAt(0), nextClass.getName(), this.getCurrentActivity().getClass().getName());
		//現在見ているViewを失い
		mContainer.removeAllViews();
		//新たなViewを追加する
		this._addView(nextClass, objArray, resetToTop);
	}

	/**
     * LocalActivityManagerを介しViewを破棄して新しく重ねる<br/>
     * boolean resetToTop
     * 
     * @param nextClass
     * @param objArray
     * @param resetToTop
     */
	protected void _addView(Class<?> nextClass, PutExtraList objArray, boolean resetToTop){
        // Destroying the id first makes startActivity create a fresh instance; otherwise the
        // manager can hand back the live activity already registered under that class name.
        if (resetToTop) this.destroy(nextClass.getName());
        BaseIntent intent = new BaseIntent(this, nextClass, objArray);
        // The class name doubles as the activity id, so at most one live child per class exists,
        // and the history entries refer to children by these ids.
        Window window = getLocalActivityManager().startActivity(nextClass.getName(), intent);
        // Both the window and its decor view are sized to fill the container.
        window.setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        View childView = window.getDecorView();
        childView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        //内容が変わるViewをmContainerとする（Containerをまず生成。すべてのViewを格納しているわけではない）
        mContainer.addView(childView);
        //引き続き処理
        UtilView.afterViewRun(childView, new Runnable() {
			// onAddedView is called through UtilView.afterViewRun on the new child view rather
			// than straight away.
			@Override
			public void run() {
				//エラーにならないようにするための処理
				_onAddedView();
			}
		});
	}

	/**
	 * 前の画面を見せる
	 */
	public void prevChildViewShow(Object resultObj) {
		//指定カウント前へ戻る
		this.prevChildViewsFromCount(1, resultObj, true);
	}

	/**
	 * 前の画面を見せる
	 * (レイアウト回収処理付き)
	 * 
	 * @param prevCount
	 */
	public void prevChildViewsFromCount(int prevCount, final Object resultObj, boolean notifyPreviewed) {
		//対象画面なし
		if (mHistory.size() <= 0) {
			// With an empty history, onBackPressed takes the else branch and shows the exit
			// confirmation.
			this.onBackPressed();
			return;
		}
		// Each history item holds the view that was shown, the id of the screen added over it
		// (addActivityId), and the id of the screen that was showing (prevActivityId). Example:
		// with history [A→B, B→C] and prevCount 2, the first pass pops B→C and destroys C, the
		// second pops A→B and destroys B, and the loop ends with A's saved view and id.
		ViewHistoryItem prevView = null;
		//指定はカウントした分だけ実行
		for (int i = 0; i < prevCount; i++) {
            //前の画面　ビューを取得
            prevView = mHistory.getLastView();
            //回収した画面を履歴から削除
            mHistory.removeLastView();
            //破棄
            this.destroy(prevView.addActivityId);
		}
        // The container is emptied before the restored view is added, so exactly one child view is
        // shown.
        mContainer.removeAllViews();
		//前のViewへ差し替え
        if (prevView != null) {
        	//最後の履歴から現在のBaseActivityを設定
        	_currentActivity = (BaseActivity)this.getLocalActivityManager().getActivity(prevView.prevActivityId);
			//前の画面　ビューを変数へ代入
			View prev = prevView.view;	//前の画面　ビュー
			//エラーチェック（nullだと落ちるので）
			if (prev == null) {
				// When no view was saved, the restored activity's decor view is used and sized to
				// fill the container.
				prev = _currentActivity.getWindow().getDecorView();
				prev.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			}
			//これで復帰！！！
			mContainer.addView(prev);
        	//previewedViewを実行する場合は
        	if (notifyPreviewed) {
                //引き続き処理（戻る処理時に、resultObjectを送りつけましょう）
                UtilView.afterViewRun(prev, new Runnable() {
    				// The result object reaches onPreviewedView of the restored screen only when
    				// notifyPreviewed is true.
    				@Override
    				public void run() {
                        //エラーにならないようにするための処理
                        _onPreviewedView(resultObj);
    				}
    			});
        	}
		}
	}

	/**
	 * 最初に開いた画面を見せる
	 */
	public void prevTopChildViewShow() {
		// Returning to the first screen does not notify it by default.
		this.prevTopChildViewShow(false);
	}

	/**
	 * 最初に開いた画面を見せる
	 * @param notifyPreviewed
	 */
	public void prevTopChildViewShow(boolean notifyPreviewed) {
		//対象画面あり
		if (mHistory.size() > 0) {
			//対象カウント数へ戻る
			this.prevChildViewsFromCount(mHistory.size(), null, notifyPreviewed);
		}
	}
	
	/**
	 * 戻るボタンへの対応処理
	 */
	@Override
	public void onBackPressed() {
		//対象画面あり
		if (mHistory.size() > 0) {
			//前のBaseActivityの戻るボタン処理へ
			this.getCurrentActivity().onBackPressed();
		} else {
			//この地点の戻るボタン処理へ
			this.InParentViewOnBackPressed();
		}
	}

	/**
	 * この地点の戻るボタン処理を終了確認にする
	 */
	public void InParentViewOnBackPressed() {
		// The dialog is shown through the current child's helper. OK finishes the whole group, and
		// Cancel has no listener, so it only closes the dialog.
		this.getCurrentActivity().showDialog(
            	this.getString(R.string.dlgExitTitle),
				0,
            	this.getString(R.string.dlgExitInfo),
            	this.getString(R.string.dlgExitbtnOK),
            	new DialogInterface.OnClickListener() {//[OK]
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						//親Activityを終了する
                        finish();
					}
            	},
            	this.getString(R.string.dlgExitbtnCancel),
            	null);
	}

	/**
	 * ▼▼▼ Activityを破棄 ▼▼▼<br/>
	 * 
	 * Android4.0以上のActivityGroupについて<br/>
	 * 動的にアクティビティを破棄する場合に不具合が発生するため<br/>
	 * 破棄メソッド実行後にActivityManagerのフィールドより<br/>
	 * 破棄したアクティビティの情報を削除する必要があります。<br/>
	 * 
	 * アクティビティを破棄します<br/>
	 * 実験段階の削除処理です
	 * 
	 * @param activityId
	 */
	public boolean destroy(String activityId) {
		// After destroyActivity, the manager's private mActivities map and mActivityArray list are
		// edited by reflection so the same id can be started fresh again. true is returned
		// whenever a manager exists, even if the reflective cleanup failed; false only when there
		// is no manager or destroyActivity throws.
		try {
			LocalActivityManager manager = this.getLocalActivityManager();
			if (manager != null) {
				//Destroy
				manager.destroyActivity(activityId, true);
				//LocalActivityManagerから破棄したアクティビティの情報を削除する
				try {
					Field activities = LocalActivityManager.class.getDeclaredField("mActivities");
					if (activities != null) {
						activities.setAccessible(true);
						Map<?, ?> map = (Map<?, ?>) activities.get(manager);
						if (map != null) {
							map.remove(activityId);
						}
					}
					Field activityArray = LocalActivityManager.class.getDeclaredField("mActivityArray");
					if (activityArray != null) {
						activityArray.setAccessible(true);
						ArrayList<?> list = (ArrayList<?>) activityArray.get(manager);
						if (list != null) {
							for (Object activityRecord : list) {
								Field id = activityRecord.getClass().getDeclaredField("id");
								if (id != null) {
									id.setAccessible(true);
									String idStr = (String) id.get(activityRecord);
									if (activityId.equals(idStr)) {
										// Stopping right after removing the record avoids
										// continuing the for-each over a list that was just
										// modified, which would throw
										// ConcurrentModificationException.
										list.remove(activityRecord);
										break;
									}
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * LayoutInflaterを返します
	 * 
	 * @param layoutId
	 * @return view
	 */
	public View getViewLayoutInflater(int layoutId) {
		//ベースアクティビティ及び親クラスにおけるLayoutInflater化を担う
		LayoutInflater inflater = LayoutInflater.from(this);
		// As in BaseActivity, a null root means the root's layout_* attributes are applied only
		// once the view is added to a parent.
		View layoutInflated = inflater.inflate(layoutId, null);
		return(layoutInflated);
	}

	/**
	 * エラーメッセージを組み立てる（表示はしない）
	 * 
	 * @param method
	 * @param e
	 */
	public void ErrorMessage(String method, Exception e) {
		UtilString.append(method, getString(R.string.Err_Mes));
	}

	/**
	 * プログレスダイアログ（画面ONロック状態）を新しく生成する
	 * 
	 * @return 新しく生成されたプログレスダイアログ
	 */
	public CProgressDialog getNewProgDiarog() {
		mView.setKeepScreenOn(true);
		// Uses the group itself as context, because it is the top-level window.
		mProgDiarog = new CProgressDialog(this);
		mProgDiarog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				try {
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
		//プログレス(画面ONロック状態)を生成
		mProgDiarog = this.getNewProgDiarog();
		//プログレスを表示
		mProgDiarog.showStart(message,note);
	}

	/**
	 * プログレスダイアログを終了する
	 */
	public void progressEnd(){
		// showEnd is called only on a showing dialog; note that progressStart in this class always
		// creates a new dialog.
		if (mProgDiarog != null && mProgDiarog.isShowing()) {
			mProgDiarog.showEnd();
		}
	}

	//アクティビティ内簡易スレッド ***********************************************************

	/**
	 * アクティビティ内簡易スレッドを実行する（スレッドを回収して実行）
	 * 
	 * @param runnable
	 * @return
	 */
	public Thread startSimpleThread(final Runnable runnable) {
		// Only the latest thread is tracked, and as a daemon it does not keep the process alive.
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

}
