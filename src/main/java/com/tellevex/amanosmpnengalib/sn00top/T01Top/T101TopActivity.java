/*
 * Top screen. It shows a web page in a WebView and turns its custom-scheme links into navigation
 * to the other screens. On start and on return it fetches initial data on a worker thread, then
 * may offer to resume an unfinished flow. onPreviewedView fetches quietly with getInitData(false),
 * while onAddedView and onRestart use true, which adds a progress dialog and the resume check.
 * Worker results reach the UI through mHandler posts.
 */
package com.tellevex.amanosmpnengalib.sn00top.T01Top;

import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.common.AppManager;
import com.tellevex.amanosmpnengalib.lib.Consts;
import com.tellevex.amanosmpnengalib.lib.base.SNBaseActivity;
import com.tellevex.amanosmpnengalib.lib.data.db.AmanoHttpsData;
import com.tellevex.amanosmpnengalib.lib.data.order.CartDataList;
import com.tellevex.amanosmpnengalib.sn01order.O01DesignSel.O101SyohinSelActivity;
import com.tellevex.amanosmpnengalib.sn01order.O02ImageSel.O201ImageSelActivity;
import com.tellevex.amanosmpnengalib.sn01order.O06Preview.O602CompleteActivity;
import com.tellevex.amanosmpnengalib.sn01order.O07Cart.O701CartListActivity;
import com.tellevex.amanosmpnengalib.sn01order.O07Cart.O702SendActivity;
import com.tellevex.amanosmpnengalib.sn01order.O08Login.O801LoginActivity;
import com.tellevex.amanosmpnengalib.sn01order.O09SiharaiSel.O901SiharaiSelActivity;
import com.tellevex.amanosmpnengalib.sn01order.O10OrderResult.O1001OrderResultActivity;
import com.tellevex.amanosmpnengalib.sn01order.O10OrderResult.O1005DetailActivity;
import com.tellevex.amanosmpnengalib.sn02save.S01SaveData.S101SaveListActivity;
import com.tellevex.amanosmpnengalib.sn03log.L01LogData.L101LogListActivity;
import com.tellevex.amanosmpnengalib.sn04help.H01Help.H101HelpListActivity;

import java.io.IOException;

import jp.co.albetro.library.array.PutExtraList;
import jp.co.albetro.library.util.UtilIntent;

public class T101TopActivity extends SNBaseActivity {

	@Override
	public View getContentView() throws Exception {
		return this.getViewLayoutInflater(R.layout.t101_top);
	}

	@Override
	public void onPreviewedView(Object pArgument) {
		super.onPreviewedView(pArgument);

		// The call with false only refreshes the data: no progress dialog and no resume prompt are
		// shown.
		AppManager.clearSelectedSaveData();

		this.getInitData(false);
	}

	@Override
	public void onAddedView() {
		super.onAddedView();

		WebView wWebView = (WebView)mView.findViewById(R.id.webview);

		wWebView.getSettings().setUseWideViewPort(true);
		wWebView.getSettings().setLoadWithOverviewMode(true);
		// Caching is off and the cache and history are cleared, so each build of the view fetches
		// the top page fresh.
		wWebView.getSettings().setAppCacheEnabled(false);
		wWebView.getSettings().setJavaScriptEnabled(true);
		wWebView.clearCache(true);
		wWebView.clearHistory();

		wWebView.loadUrl(Consts.APP_TOP_URL);
		wWebView.setWebViewClient(new WebViewClient() {
			// Set by onReceivedError and read when the page finishes. The retry button re-runs
			// onAddedView, which rebuilds the settings and the client and calls getInitData(true)
			// again.
			private Boolean mIsFailure = false;
			@Override
			public void onPageFinished(WebView view, String url) {
				if(mIsFailure){
					view.setVisibility(View.GONE);
					showDialog("画面表示失敗", 0, "読み込みに失敗しました。\r\n電波状況が良いところでアプリをご利用ください。", "もう一度", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mIsFailure = false;
							onAddedView();
						}
					});
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				mIsFailure = true;
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				openURL(url,view);
				return true;
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				openURL(request.getUrl().toString(),view);
				return true;
			}

			private void openURL(String url,WebView view){
				// Stripping the "#!/" fragment marker and the site base leaves a string whose
				// scheme names the action. A link with no scheme is dropped like any other.
				Uri wUri = Uri.parse(url.replaceAll("#!/","").replaceAll(Consts.NENGA_URL_BASE,""));

				String wScheme = wUri.getScheme();
				String wQuery = wUri.getQuery();
				wUri.getAuthority();
				wUri.getPath();

				switch (wScheme != null ? wScheme : ""){
					case "button_click":
						// A name other than btn01 to btn06 matches no case and does nothing.
						switch (wQuery.replaceAll("name=","")){
							case "btn01" :
								T101TopActivity.this.onClick_btnBunsho(null);
								break;
							case "btn02":
								T101TopActivity.this.onClick_btnAtena(null);
								break;
							case "btn03":
								T101TopActivity.this.addWebView(T101TopActivity.this.getString(R.string.txtTopService),Consts.NENGA_DESIGN_URL);
								break;
							case "btn04":
								T101TopActivity.this.onClick_btnSave(null);
								break;
							case "btn05":
								T101TopActivity.this.onClick_btnHistory(null);
								break;
							case "btn06":
								T101TopActivity.this.onClick_btnHelp(null);
								break;
						}
						break;
					case "open_link":
						// Whatever remains of the query after "link=" is removed is opened as the
						// target URL.
						String wLink = wQuery.replaceAll("link=","");
						UtilIntent.accessURL(T101TopActivity.this, wLink);
						break;
					default :
						break;
				}
			}
		});

		this.getInitData(true);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		//画面に戻ってきたとき再度初期化を行う。
		this.getInitData(true);
	}

	@Override
	protected void onDestroy() {
		// The WebView is stopped and cleared before super.onDestroy tears the activity down.
		WebView wWebView = (WebView)mView.findViewById(R.id.webview);
		wWebView.stopLoading();
		wWebView.clearCache(true);
		wWebView.clearHistory();

		super.onDestroy();
	}

	private void getInitData(final boolean pIsDialog) {
		// Nothing is fetched unless isConnectedShowMessage returns true, and that case schedules
		// no retry.
		if (this.isConnectedShowMessage()) {
			if (pIsDialog) {
				this.progressStart("初期情報を取得しています...", "");
			}
			this.startSimpleThread(new Runnable() {
				@Override
				public void run() {
					try {
						AmanoHttpsData wAmano = new AmanoHttpsData(getApplicationContext());
						if (wAmano.getInitData()) {
							if (pIsDialog) {
								// Evaluated on the worker thread and held in a final local, so the
								// posted Runnable can read it.
								final boolean wIsOrdered = wAmano.DBGetIsOrderedCredit(AppManager.getOrderData().order_no);
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										// Only the first case that matches is offered, in this
										// order: text completion, selected save data, a cart with
										// an order number, a non-empty cart, then a pending order.
										if (AppManager.getIsBunmenCompletionView()) {
											showConfDialog("文面作成",O602CompleteActivity.class);
										} else if (T101TopActivity.this.getSelectedSaveData() != null) {
											showConfDialog("年賀状作成",O201ImageSelActivity.class);
										} else {
											CartDataList wCartDataList = AppManager.getCartDataList();
											if (wCartDataList != null) {
												// A cart with an order number resumes at sending,
												// and a non-empty cart resumes at quantity entry.
												// Both return before the order check. An empty cart
												// without a number is cleared and falls through to
												// the order check.
												if (!TextUtils.isEmpty(wCartDataList.order_no)) {
													showConfDialog("注文画像送信",O702SendActivity.class);
													return;
												} else if (wCartDataList.size() > 0) {
													showConfDialog("注文枚数入力",O701CartListActivity.class);
													return;
												} else {
													AppManager.clearCartDataList();
												}
											}
											if (AppManager.getOrderData().isData()) {
												// When online payment is already done, confirming
												// the dialog logs the order, saves the log, clears
												// the order and opens its detail screen.
												if (wIsOrdered) {
													showDialog("確認", 0, "前回の注文のオンライン決済が完了しています。\n注文完了処理を行います。", "OK", new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int which) {
															try {
																T101TopActivity.this.getOrderLogDataList().addOrder(AppManager.getOrderData());
																AppManager.saveOrderLogDataList();
																AppManager.clearOrderData();
																T101TopActivity.this.addView(O1005DetailActivity.class,null);
															} catch (IOException ex) {

															}
														}
													});
												} else {
													// The final-confirmation flag picks which screen the
													// pending order resumes on.
													if (AppManager.getIsFinalConfirmationView()) {
														// 注文結果画面から再開
														T101TopActivity.this.showConfDialog("注文", O1001OrderResultActivity.class);
													} else {
														// 支払い選択画面から再開
														T101TopActivity.this.showConfDialog("注文", O901SiharaiSelActivity.class);
													}
												}
											}
										}
									}
								});
							}
						} else {
							// A failed fetch offers a retry that repeats the call with the same
							// pIsDialog value.
							showErrorDialog(pIsDialog);
						}
					} catch (Exception ex) {
						Log.d("nenga_err", String.valueOf(ex.getMessage()));
						showErrorDialog(pIsDialog);
					} finally {
						// Runs after success and failure alike, so the thread slot is released and
						// progress ends whether or not progressStart was called.
						T101TopActivity.this.closeSimpleThread();
						T101TopActivity.this.progressEnd();
					}
				}
			});
		}
	}

	private void showErrorDialog(final boolean pIsDialog) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				T101TopActivity.this.showDialog("初期情報取得失敗", 0, "初期情報取得の取得に失敗しました", "再取得", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						T101TopActivity.this.getInitData(pIsDialog);
					}
				});
			}
		});
	}

	/**
	 * "Resume" opens pViewClass. The image-select screen goes through addViewImageSel instead of
	 * addView. "Start over" clears the selected save data and the order data, and resets both view
	 * flags so the next check offers nothing.
	 */
	private void showConfDialog(String pTitle,final Class<?> pViewClass) {
		T101TopActivity.this.showDialog(pTitle + " 確認", 0, "前回の情報が残っています。\nつづきから再開しますか？", "再開", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(pViewClass == O201ImageSelActivity.class){
					T101TopActivity.this.addViewImageSel();
				}else{
					T101TopActivity.this.addView(pViewClass);
				}
			}
		}, "最初からやり直す", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				AppManager.clearSelectedSaveData();
				clearOrderDataToFile();
				AppManager.setIsFinalConfirmationView(false);
				AppManager.setIsBunmenCompletionView(false);
			}
		}, false);
	}

	public void onClick_btnBunsho(View pView) {
		this.addView(O101SyohinSelActivity.class);
	}

	/**
	 * Opens the login screen with atenalogin=true as an extra.
	 */
	public void onClick_btnAtena(View pView) {
		PutExtraList wExtraList = new PutExtraList();
		wExtraList.addItem("atenalogin",true);
		this.addView(O801LoginActivity.class,wExtraList);
	}

	public void onClick_btnSave(View pView) {
		this.addView(S101SaveListActivity.class);
	}

	public void onClick_btnHistory(View pView) {
		this.addView(L101LogListActivity.class);
	}

	public void onClick_btnHelp(View pView) {
		this.addView(H101HelpListActivity.class);
	}
}
