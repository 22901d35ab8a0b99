/*
 * Login screen for the order flow: the mail and password fields start from the stored login, and
 * tapping a field opens EditUserTextActivity, whose returned text is written into the field with
 * the matching id. Logging in checks that both fields are filled and the network is up, then calls
 * the server on a worker thread and posts the result to the main thread. On success the
 * credentials are stored and the screen moves on to A101AtenaSelActivity when started with the
 * atenalogin extra, or else to O701CartListActivity.
 */
package com.tellevex.amanosmpnengalib.sn01order.O08Login;

import android.view.View;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.common.AppManager;
import com.tellevex.amanosmpnengalib.lib.Consts;
import com.tellevex.amanosmpnengalib.lib.base.SNBaseActivity;
import com.tellevex.amanosmpnengalib.lib.data.db.AmanoHttpsData;
import com.tellevex.amanosmpnengalib.sn01order.O07Cart.O701CartListActivity;
import com.tellevex.amanosmpnengalib.sn01order.edituser.EditUserTextActivity;
import com.tellevex.amanosmpnengalib.sn01order.edituser.EditUserTextData;
import com.tellevex.amanosmpnengalib.sn01order.edituser.EditUserTextItem;
import com.tellevex.amanosmpnengalib.sn01order.edituser.EditUserTextItemListener;
import com.tellevex.amanosmpnengalib.sn05atena.A01AtenaSel.A101AtenaSelActivity;

import jp.co.albetro.library.array.PutExtraList;
import jp.co.albetro.library.util.UtilIntent;
import jp.co.albetro.library.util.UtilNet;

public class O801LoginActivity extends SNBaseActivity implements EditUserTextItemListener {

	@Override
	public View getContentView() throws Exception {
		return getViewLayoutInflater(R.layout.o801_login);
	}

	@Override
	public void onAddedView() {
		super.onAddedView();
		((EditUserTextItem) mView.findViewById(R.id.txtEditMailLogin)).setText(AppManager.getLoginMail());
		((EditUserTextItem) mView.findViewById(R.id.txtEditPasswordLogin)).setText(AppManager.getLoginPassword());
		
	}

	/**
	 * param carries the text returned from the edit screen, and its id picks the field to fill.
	 */
	@Override
	public void onPreviewedView(Object param) {
		super.onPreviewedView(param);
		if (param != null) {
			EditUserTextData editUserTextData = (EditUserTextData) param;
			((EditUserTextItem) mView.findViewById(editUserTextData.id)).setText(editUserTextData.text);
		}
	}

	@Override
	public void onClick_txtEditItem(int id, String text, String textA, String textB) {
		PutExtraList putExtraList = new PutExtraList();
		putExtraList.addItem("ID", id);
		putExtraList.addItem("TEXT", text);
		addView(EditUserTextActivity.class, putExtraList);
	}

	public void onClick_btnLogin(View view) {
		final EditUserTextItem txtEditMailLogin = (EditUserTextItem) mView.findViewById(R.id.txtEditMailLogin);
		// An empty mail or password stops here with a message, before the network check.
		if (txtEditMailLogin.getText().length() <= 0) {
			showDialog("メールアドレスを入力してください");
			return;
		}
		final EditUserTextItem txtEditPasswordLogin = (EditUserTextItem) mView.findViewById(R.id.txtEditPasswordLogin);
		if (txtEditPasswordLogin.getText().length() <= 0) {
			showDialog("パスワードを入力してください");
			return;
		}
		// Without a connection no request is made and the network settings message is shown
		// instead.
		if (UtilNet.isConnected(this)) {
			progressStart("ログイン中です･･･", "");
			startSimpleThread(new Runnable() {
				@Override public void run() {
					try {
						AmanoHttpsData amanoHttpsData = new AmanoHttpsData(getApplicationContext());
						final Boolean loginSucceeded = amanoHttpsData.Login(txtEditMailLogin.getText(), txtEditPasswordLogin.getText());
						// Read from the launching intent; it defaults to false, which picks the
						// cart path.
						final Boolean atenaLogin = getIntent().getBooleanExtra("atenalogin", false);
						mHandler.post(new Runnable() {
							@Override public void run() {
								progressEnd();
								closeSimpleThread();

								if (loginSucceeded) {
									// Stored only after a successful login, so a failed attempt
									// leaves the saved values as they were.
									AppManager.setLoginData(txtEditMailLogin.getText(), txtEditPasswordLogin.getText());
									if (atenaLogin) {
										addView(A101AtenaSelActivity.class);
									}
									else {
										AppManager.setIsBunmenCompletionView(false);
										// Goes back to the top child view before opening the cart
										// list, forwarding savedata_id when the caller supplied
										// one.
										prevTopChildViewShow();
										if (getIntent().getStringExtra("savedata_id") != null) {
											PutExtraList putExtraList = new PutExtraList();
											putExtraList.addItem("savedata_id", getIntent().getStringExtra("savedata_id"));
											addView(O701CartListActivity.class, putExtraList);
										}
										else {
											addView(O701CartListActivity.class);
										}
									}
								}
								else {
									showDialog("ログインに失敗しました。\nメールアドレスとパスワードが正しいか確認してください");
								}
							}
						});
					} catch (Exception e) {
						progressEnd();
						closeSimpleThread();
						mHandler.post(new Runnable() {
							@Override public void run() {
								showDialog("ログインに失敗しました。\nメールアドレスとパスワードが正しいか確認してください");
							}
						});
					}
				}
			});
		} else {
			showMessageSettingNetwork(null);
		}
	}
	
	public void onClick_btnPasswordCheck(View view) {
		UtilIntent.accessURL(this, Consts.URL_KA_PASSWORDCONF);
	}
	
	public void onClick_btnEditUser(View view) {
		// The atenalogin flag is passed on unchanged to O802EditUserActivity.
		Boolean atenaLogin =getIntent().getBooleanExtra("atenalogin", false);
		PutExtraList putExtraList = new PutExtraList();
		putExtraList.addItem("atenalogin", atenaLogin);
		addView(O802EditUserActivity.class, putExtraList);
	}
	
	
}
