/*
 * Shows a splash layout, then after a delay opens the configured next screen and closes itself.
 * onCreate posts a splashHandler on the inherited mHandler, and onDestroy empties that handler's
 * queue, so an instance torn down early never starts the next screen. postDelayedMillSec is read
 * once, when the Runnable is posted, so a subclass must set it before this onCreate runs.
 * nextActivityClass is read only when the Runnable fires.
 */
package jp.co.albetro.library.base;

import android.os.Bundle;
import android.view.View;

import jp.co.albetro.library.R;

//---------------------------------------------------------------------
// 概要    : Splash画面の共通部分の処理
//---------------------------------------------------------------------
public class BaseSplashActivity extends BaseActivity {
	// 処理遅延時間(ms)
	public int postDelayedMillSec = 1500;

	// 次の画面クラス
	public Class<?> nextActivityClass = null;
	
    //=====================================================================
    // 処理  : OnCreate時のデータの設定
    // 引数   : Bundle savedInstanceState       アプリを起動したときに利用された情報が格納
    // 戻り値 : 
    //=====================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 指定した時間内にsplashHandlerを実行
        mHandler.postDelayed(new splashHandler(), this.postDelayedMillSec);
    }

    /**
     * Passing null to removeCallbacksAndMessages clears every pending callback and message on
     * mHandler, not only the splash Runnable.
     */
    @Override
    protected void onDestroy() {
        // 破棄された画面(回転などで作り直される画面)からは次画面を起動しない
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    //=====================================================================
    // 処理    : レイアウト読み込み
    // 処理説明: 見た目の設定
    // 引数    : 
    // 戻り値  : 
    //=====================================================================
    @Override
	public View getContentView() throws Exception {
        // 見た目設定
        return this.getViewLayoutInflater(R.layout.lib_splash);
    }

	//=====================================================================
    // 処理  : onBackPressed
    // 処理説明 : 戻るキーで何も処理をしない
    //=====================================================================
    @Override
    public void onBackPressed() {
    }

    //=====================================================================
    // 処理    : Splash 画面の表示
    // 処理説明: 初回スプラッシュ画面の表示
    //=====================================================================
    class splashHandler implements Runnable {
        //---------------------------------------------------------------------
    	// 処理    : 画面移動
        //---------------------------------------------------------------------
        @Override
        public void run() {
        	// 次画面起動
        	if (nextActivityClass != null) {
        		// With nextActivityClass left null, nothing is opened and the splash simply
        		// finishes; the back key cannot cut the wait short, because onBackPressed is
        		// empty.
        		addView(nextActivityClass);
        	}
            // 現在の画面を破棄
            finish();
        }
    }

	// バグレポートを表示しない
	@Override
	protected void showBugReportDialogIfExist() {
	}
}
