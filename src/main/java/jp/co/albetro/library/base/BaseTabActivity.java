/*
 * Base for tab-host screens in which each tab hosts an Activity started from an Intent. The custom
 * onCreate(Bundle, View, Boolean) must run first: it sets the content view, caches the Resources,
 * TabHost and TabWidget in fields, and scales the tab strip height to the screen width. The addTab
 * overloads and the tab switch and visibility methods all rely on those cached fields. The class
 * also manages one progress dialog that keeps the screen on while it is shown, and one tracked
 * daemon worker thread.
 */
package jp.co.albetro.library.base;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import jp.co.albetro.library.R;
import jp.co.albetro.library.component.dialog.CProgressDialog;
import jp.co.albetro.library.util.UtilString;
import jp.co.albetro.library.util.UtilWindow;

@SuppressWarnings("deprecation")
//---------------------------------------------------------------------
//概要    : TAB Activityの共通部分の処理
//---------------------------------------------------------------------
public class BaseTabActivity extends TabActivity {

    // デフォルト値
    private static int DEFAULT_TAB_WIDTH = 320;     // デフォルト幅
    /**
     * The tab strip height is DEFAULT_TAB_HEIGHT scaled by screen width over DEFAULT_TAB_WIDTH; on
     * a 720-pixel-wide screen the ratio is 2.25, so the height is (int)(49 * 2.25) = 110.
     */
    private static int DEFAULT_TAB_HEIGHT = 49;     // デフォルト高さ

	//=====================================================================
	// 処理  : Activiy全般の設定作成処理
	// 引数    : Bundle icicle          ActivityState
	//            : View view              表示するView
	//            : Boolean isNoTitle      タイトル非表示フラグ
	//=====================================================================
    public void onCreate(Bundle icicle, View view, Boolean isNoTitle) {

        // The no-title feature is requested after super.onCreate but before setContentView, the
        // order Android requires for window features; isNoTitle must not be null, since unboxing
        // it would throw.
        super.onCreate(icicle);

        // ビューの保存
        this.mView = view;

        // タイトル設定
        if (isNoTitle) {
            // ウインドウタイトルを非表示に
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        // レイアウトの設定
        setContentView(view);

        // These three fields stay null until this onCreate runs, so addTab, setCurrentTab and
        // setVisibleTab only work after it.
        mres = getResources();
        mtabHost = getTabHost();
        mtabWidget = getTabWidget();

        // TabHostのサイズ設定
        // ディスプレーサイズを取得
        float tabWidth = UtilWindow.getWindowSize(this).x;
        // サイズの比(画面サイズ/デフォルトサイズ)を計算
        float reSize = tabWidth / DEFAULT_TAB_WIDTH;
        // タブの高さを算出
        int tabHeight = (int) (DEFAULT_TAB_HEIGHT * reSize);
        // TabWidgetのLayout取得
        ViewGroup.LayoutParams tabLayout = mtabWidget.getLayoutParams();
        // LayoutのHeightを更新
        tabLayout.height = tabHeight;
        // 更新されたLayoutを反映する
        mtabWidget.setLayoutParams(tabLayout);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    //=====================================================================
    //処理		：addTab1
    //引数	：Class<?> cls			クラス
    //			：String tabName		タブ名称
    //			：String tabLabel		ラベル
    //			：int tabIcon			アイコン
    //戻り値	：なし
    //処理説明	：タブの追加
    //=====================================================================
    public void addTab(Class<?> cls, String tabName, String tabLabel, int tabIcon) {

    	// Each tab's content is an explicit Intent to cls, so the tab shows that Activity under
    	// tabName as its tag.
    	Intent mIntent = new Intent().setClass(this, cls);

    	// The indicator is a text label plus the drawable tabIcon, loaded through the cached
    	// Resources.
    	TabHost.TabSpec mTabSpec = mtabHost
                .newTabSpec(tabName)
                .setIndicator(tabLabel, mres.getDrawable(tabIcon))
                .setContent(mIntent);

    	mtabHost.addTab(mTabSpec);
    }

    //=====================================================================
    //処理		：addTab3
    //引数	：Class<?> cls			クラス
    //			：String tabName		タブ名称
    //			：int resId			リソースID
    //戻り値	：なし
    //処理説明：タブの追加
    //=====================================================================
    public void addTab(Class<?> cls, String tabName, int resId) {

    	Intent mIntent = new Intent().setClass(this, cls);

      	// The indicator is a _TabView holding the layout inflated from resId, instead of a label
      	// and an icon.
      	TabHost.TabSpec mTabSpec = mtabHost
                .newTabSpec(tabName)
                .setIndicator(new _TabView(this, resId))
                .setContent(mIntent);

    	mtabHost.addTab(mTabSpec);
    }

    //=====================================================================
    //処理		：addTabView
    //引数	：Class<?> cls			クラス
    //			：String tabName		タブ名称
    //			：View view				表示するView
    //戻り値	：なし
    //処理説明：タブの追加
    //=====================================================================
    public void addTab(Class<?> cls, String tabName, View view) {

    	Intent mIntent = new Intent().setClass(this, cls);

      	// The caller's View becomes the child of a _TabView, so it must not already have a parent,
      	// or addView throws.
      	TabHost.TabSpec mTabSpec = mtabHost
                .newTabSpec(tabName)
                .setIndicator(new _TabView(this, view))
                .setContent(mIntent);

    	mtabHost.addTab(mTabSpec);
    }

    //=====================================================================
    //処理		：setCurrentTab
    //引数	：String tag		タブタグ
    //戻り値	：なし
    //処理説明：指定タブに変更
    //=====================================================================
    public void setCurrentTab(String tag) {

        // tag is the tabName that was passed to addTab.
        mtabHost.setCurrentTabByTag(tag);
        getLocalActivityManager().getActivity(tag);

    }

    //=====================================================================
    //処理		：getTabActivity
    //引数	：String tag		タブタグ
    //戻り値	：Activity
    //処理説明：タブ用Activityを取得
    //=====================================================================
    public Activity getTabActivity(String tag) {
        // The local activity manager returns null for a tag that has no started Activity.
        return getLocalActivityManager().getActivity(tag);
    }

    //=====================================================================
    //処理		：setCurrentTab
    //引数	：index   対象のインデックス番号
    //戻り値	：なし
    //処理説明：指定タブに変更
    //=====================================================================
    public void setCurrentTab(int index) {
    	// index counts tabs in the order they were added, starting from 0.
    	mtabHost.setCurrentTab(index);
    }

    //=====================================================================
    // 処理		：setVisibleTab
    // 引数	：Boolean visible	表示フラグ
    // 戻り値	：なし
    // 処理説明：タブの表示/非表示を設定
    //=====================================================================
    public void setVisibleTab(Boolean visible) {
		// Hiding uses GONE rather than INVISIBLE, so the tab strip also gives up its space in the
		// layout.
		if (visible) {
			mtabWidget.setVisibility(View.VISIBLE);
		} else {
			mtabWidget.setVisibility(View.GONE);
		}
	}

	//=====================================================================
	// 処理		：メッセージ全般の設定
	// 処理説明 : 各種処理を行っているときに例外が発生したときのメッセージを作成
	// 引数		：String ErrMes,Exception e
	//=====================================================================
	public void ErrorMessage(String ErrMes, Exception e){
		// エラーメッセージの設定
		UtilString.append(ErrMes, getString(R.string.Err_Mes));
	}

	/** 内部変数 */
	protected CProgressDialog mProgDiarog = null;	// プログレスダイアログ
	/**
	 * mView is the layout given to onCreate; the progress dialog turns its keep-screen-on flag on
	 * and off.
	 */
	protected View mView;
    Resources mres;
    TabHost mtabHost;
    TabWidget mtabWidget;

	/**
	 * 新しいダイアログを返す
	 *
	 * @return CProgressDialog
	 */
	public CProgressDialog getNewProgDiarog() {
		// 処理中は画面を消灯させない
		if (mView != null) {
			// The screen stays on while the dialog exists; the dismiss listener below switches the
			// flag off again.
			mView.setKeepScreenOn(true);
		}
		// Each call replaces mProgDiarog with a new dialog, so progressEnd only reaches the one
		// made most recently.
		mProgDiarog = new CProgressDialog(this);
		// 進行状態非表示
		mProgDiarog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// 進行状態非表示
				try {
					// Any exception while clearing the flag is caught and ignored, so the
					// dismissal still completes.
					if (mView != null) {
						mView.setKeepScreenOn(false);
					}
				} catch (Exception e) {}
			}
		});
		return mProgDiarog;
	}

	/**
	 * 処理開始
	 */
	public void progressStart(String message, String title) {
		// getNewProgDiarog already stores the new dialog in mProgDiarog, so this assignment keeps
		// that same object.
		mProgDiarog = getNewProgDiarog();
		mProgDiarog.showStart(message, title);
	}

	/**
	 * 処理終了
	 */
	public void progressEnd() {
		// Does nothing when no dialog has been made yet or the current one is already hidden.
		if (mProgDiarog != null && mProgDiarog.isShowing()) {
			mProgDiarog.showEnd();
		}
	}

	// シンプルなスレッドの開始
	private Thread _openTask = null;
	/**
	 * Only the latest thread is kept in _openTask; starting another replaces the reference, so
	 * closeSimpleThread interrupts only the newest one.
	 */
	public Thread startSimpleThread(Runnable runnable) {
		// デーモンスレッドとして開始
		_openTask = new Thread(runnable);
		// As a daemon thread, it does not keep the process alive by itself.
		_openTask.setDaemon(true);
		_openTask.start();
		return _openTask;
	}

	// シンプルなスレッドの停止
	public void closeSimpleThread() {
		if (_openTask != null) {
			// interrupt only sets the thread's interrupt flag; the Runnable stops only if it
			// checks that flag or is blocked in an interruptible call.
			_openTask.interrupt();
			_openTask = null;
		}
	}

	//---------------------------------------------------------------------
	// 内部クラス    : _TabView
	// 概要 : タブのViewを制御するクラス
	//---------------------------------------------------------------------
	private	class _TabView extends FrameLayout {
		/**
		 * Inflates resId through a BaseView with no parent and adds the result as this frame's
		 * only child.
		 */
		public _TabView(Context context, int resId) {
			super(context);
			BaseView childeView = new BaseView(context, null, resId);
			addView(childeView.getContent());
		}
		public _TabView(Context context, View view) {
			super(context);
			addView(view);
		}
	}
}
