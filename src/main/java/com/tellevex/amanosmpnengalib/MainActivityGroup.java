/*
 * Root activity group: it sets HTTPS connection defaults once when the class loads, initializes
 * AppManager and MasterDataManager, and starts on T101TopActivity. It forwards title-bar next
 * clicks to the current child activity and runs a background version check on each restart.
 */
package com.tellevex.amanosmpnengalib;

import android.os.Bundle;
import android.view.View;

import com.tellevex.amanosmpnengalib.common.AppManager;
import com.tellevex.amanosmpnengalib.common.MasterDataManager;
import com.tellevex.amanosmpnengalib.lib.base.SNBaseActivity;
import com.tellevex.amanosmpnengalib.lib.base.SNBaseActivityGroup;
import com.tellevex.amanosmpnengalib.lib.data.db.AmanoHttpsData;
import com.tellevex.amanosmpnengalib.lib.data.db.DBGetVersionServiceData;
import com.tellevex.amanosmpnengalib.sn00top.T01Top.T101TopActivity;

import jp.co.albetro.library.net.https.SSLCertsManager;
import jp.co.albetro.library.util.UtilIntent;

public class MainActivityGroup extends SNBaseActivityGroup {
	static {
		SSLCertsManager.setHttpsURLConnectionDefaults();	//HTTPS接続の既定設定
	}

	//アプリマネージャーの生成
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Each init has its own try, so an AppManager failure does not stop MasterDataManager or
		// the top screen; a failure partway through AppManager.init leaves the instance with later
		// fields unset.
		try {
			AppManager.init(this);
		} catch (Exception e1 ) {/*握りつぶし*/}
		try {
			MasterDataManager.init(this);
		} catch (Exception e1 ) {/*握りつぶし*/}
		super.onCreate(savedInstanceState, T101TopActivity.class, null);	//トップ画面から開始
	}

	/*
	 * クリックリスナ
	 */
	/**
	 * 現在のActivityの「onClick_btnTitleNext」メソッドへ処理を渡す
	 */
	public void onClick_btnTitleNext( View v ) throws Exception {
		// The cast assumes the current child extends SNBaseActivity; a failed cast or an exception
		// from its handler is ignored.
		try {
			( (SNBaseActivity) this.getCurrentActivity()).onClick_btnTitleNext(v);
		} catch ( Exception e1 ) {/*握りつぶし*/}
	}

	/*
	 * 上書き
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		AppManager.getInstance().isPopupInfoFLG = false;
		versionCheck();
	}

	/*
	 * 新規メソッド
	 */
	//アプリバージョンチェック
	public void versionCheck() {
		// The HTTPS version request runs on a daemon worker thread, and only an OK result is
		// posted to mHandler for UtilIntent.versionCheck; errors and non-OK results show nothing.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final DBGetVersionServiceData result = new AmanoHttpsData(MainActivityGroup.this.getApplicationContext()).getVersion(); //アマノHTTPS処理へgo
					if ( result.isReturnOK() ) {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								UtilIntent.versionCheck(MainActivityGroup.this, result.version, result.url);
							}
						});
					}
				} catch (Exception e1) {
					e1.getStackTrace();
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
	}
}
