/*
 * Collects a new customer's registration details, registers them and then logs them in. Each field
 * on the form is an EditUserTextItem. Tapping gender or postcard fields opens a choice dialog
 * built from this class's lists, and tapping any other field opens EditUserTextActivity. The
 * complete button checks that every field in idList has text. It then calls insKokyaku and Login
 * on a worker thread and posts the result back through mHandler. On success it shows either the
 * address selection screen or the cart, depending on the "atenalogin" intent extra.
 */
package com.tellevex.amanosmpnengalib.sn01order.O08Login;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.common.AppManager;
import com.tellevex.amanosmpnengalib.lib.data.db.AmanoHttpsData;
import com.tellevex.amanosmpnengalib.sn01order.O07Cart.O701CartListActivity;
import com.tellevex.amanosmpnengalib.sn01order.edituser.BaseEditUserActivity;
import com.tellevex.amanosmpnengalib.sn01order.edituser.EditUserTextActivity;
import com.tellevex.amanosmpnengalib.sn01order.edituser.EditUserTextItem;
import com.tellevex.amanosmpnengalib.sn01order.edituser.EditUserTextItemListener;
import com.tellevex.amanosmpnengalib.sn01order.edituser.SelItem;
import com.tellevex.amanosmpnengalib.sn01order.edituser.SelList;
import com.tellevex.amanosmpnengalib.sn05atena.A01AtenaSel.A101AtenaSelActivity;

import jp.co.albetro.library.array.PutExtraList;
import jp.co.albetro.library.util.UtilString;

/**
 * 新規ユーザー登録画面クラス
 */
public class O802EditUserActivity extends BaseEditUserActivity implements EditUserTextItemListener{

	/**
	 * Gender choices. Each id is the value that ends up in the field's index, and that index is
	 * what insKokyaku receives as 性別.
	 */
	private final SelList		seibetuList;
	/**
	 * Postcard choices. Id 1 is listed first and is the default set in onAddedView, so a user who
	 * never opens the dialog still sends 1.
	 */
	private final SelList		uketoriList;
	public O802EditUserActivity(){
		//性別リスト
		seibetuList = new SelList();
		seibetuList.addItem(0, "選択しない");
		seibetuList.addItem(1, "男性");
		seibetuList.addItem(2, "女性");
		
		//受け取りリスト
		uketoriList = new SelList();
		uketoriList.addItem(1, "受け取る");
		uketoriList.addItem(0, "受け取らない");
		
		// idList is the set of required fields that onClick_btnTitleComplete checks, in the order
		// their labels are reported. Gender, postcard, the hint answer's companion txtEditJyusyo2
		// and any other field not added here are never checked for emptiness.
		idList = new SelList();
		idList.addItem(R.id.txtEditMail, "メールアドレス");
		idList.addItem(R.id.txtEditMail2, "メールアドレス確認");
		idList.addItem(R.id.txtEditPassword, "パスワード");
		idList.addItem(R.id.txtEditPassword2, "パスワード確認");
		idList.addItem(R.id.txtEditHint, "パスワードを忘れた時のヒント");
		idList.addItem(R.id.txtEditHintAns, "ヒントの答え");
		idList.addItem(R.id.txtEditName, "お名前");
		idList.addItem(R.id.txtEditNameKana, "お名前(全角カナ)");
		idList.addItem(R.id.txtEditYubin, "郵便番号");
		idList.addItem(R.id.txtEditKen, "都道府県名");
		idList.addItem(R.id.txtEditJyusyo1, "都市区＋町名番地");
		idList.addItem(R.id.txtEditTel, "電話番号");
	}

	@Override
	public View getContentView() throws Exception {
		return getViewLayoutInflater(R.layout.o802_edit_user);
	}

	@Override
	public void onAddedView(){
		super.onAddedView();
		//性別を設定
		getEditItem(R.id.txtEditSeibetu).setText("選択しない");
		getEditItem(R.id.txtEditSeibetu).index = 0;
		//クーポンを設定
		getEditItem(R.id.txtEditCoupon).setText("受け取る");
		getEditItem(R.id.txtEditCoupon).index = 1;
	}
	
	/**
	 * 項目をクリック
	 * @param viewID
	 * @param text
	 * @param textA
	 * @param textB
	 */
	@Override
	public void onClick_txtEditItem(int viewID,String text,String textA,String textB) {
		PutExtraList list = new PutExtraList();

		// Choice fields open a dialog and return before any extras are built, so they never reach
		// the text edit screen.
		if(viewID == R.id.txtEditSeibetu){
			showSelectDialog(R.id.txtEditSeibetu, "性別", seibetuList);
			return;
		}
		else if(viewID == R.id.txtEditCoupon){
			showSelectDialog(R.id.txtEditCoupon, "ハガキ受け取り", uketoriList);
			return;
		}else if(viewID == R.id.txtEditMail2){
			// For a confirmation field, the text of the first field goes along under TEXT_CONF as
			// well as the confirmation field's own text.
			list.addItem("TEXT_CONF", getEditItem(R.id.txtEditMail).getText());
		}
		else if(viewID == R.id.txtEditPassword2){
			list.addItem("TEXT_CONF", getEditItem(R.id.txtEditPassword).getText());
		}
		list.addItem("ID", viewID);
		list.addItem("TEXT", text);
		
		addView(EditUserTextActivity.class,list);
	}

	
	/**
	 * 完了
	 * @param v
	 */
	public void onClick_btnTitleComplete(final View v){

		//入力チェック
		StringBuilder emptyList = new StringBuilder();
		// Builds a comma-separated list of labels for every empty required field. For example, if
		// mail and phone are empty the message lists "メールアドレス, 電話番号".
		for(SelItem item:idList){
			if(TextUtils.isEmpty(getEditItem(item.id).getText())){
				//未入力の項目あり
				if(emptyList.length() != 0){
					emptyList.append(", ");
				}
				emptyList.append(item.text);
			}
		}
		if(emptyList.length() > 0){
			showDialog("未入力の項目があります", 0, "以下の項目を入力して下さい\n" + emptyList.toString());
			return;
		}
		
		// The progress indicator stays up until the finally block or the UI branch ends it.
		progressStart("登録しています\uff65\uff65\uff65", "");

		startSimpleThread(new Runnable() {
			public void run() {			
				//会員登録トライ
				try {
					final EditUserTextItem txtEditMail = getEditItem(R.id.txtEditMail);
					final EditUserTextItem txtEditPassword = getEditItem(R.id.txtEditPassword);
					AmanoHttpsData db = new AmanoHttpsData(getApplicationContext());
					// A false return from insKokyaku is turned into an exception, so it shares the
					// catch block's "顧客登録に失敗しました" dialog with network or parsing failures.
					if(	!db.insKokyaku(
							txtEditMail.getText(),								//メールアドレス
							txtEditPassword.getText(),							//パスワード
							getEditItem(R.id.txtEditHint).index,	//パスワードヒントID
							getEditItem(R.id.txtEditHintAns).getText(),	//パスワードヒントに対する返答
							getEditItem(R.id.txtEditName).getText(),	//氏名
							getEditItem(R.id.txtEditNameKana).getText(),	//氏名フリガナ
							getEditItem(R.id.txtEditSeibetu).index,	//性別
							getEditItem(R.id.txtEditTel).getText(),	//電話番号
							UtilString.replaceAll(getEditItem(R.id.txtEditYubin).getText(),"-",""),	//郵便番号
							getEditItem(R.id.txtEditKen).index,	//都道府県ID
							getEditItem(R.id.txtEditJyusyo1).getText(),	//都市区＋町名番地
							getEditItem(R.id.txtEditJyusyo2).getText(),	//丁目
							getEditItem(R.id.txtEditCoupon).index	//クーポン受け取り
							)
							){
						// Throwing here skips the Login call, so a failed registration never
						// attempts to log in.
						throw new Exception();
					}
					//ログインする
					final Boolean loginSucceeded = db.Login(txtEditMail.getText(), 
							txtEditPassword.getText());

					//UIスレット
					mHandler.post(new Runnable(){
						// The mail and password items are read here on the UI thread; they are
						// captured as finals so this posted block sees the same items the worker
						// used.
						public void run() {
							AppManager.setLoginData(txtEditMail.getText(), txtEditPassword.getText());

							// loginSucceeded is a Boolean object, and it is unboxed here to choose
							// between the next-screen path and the retry dialog.
							if(loginSucceeded){
								//ログイン情報セット
								AppManager.setLoginData(txtEditMail.getText(), txtEditPassword.getText());

								//宛名からのログイン時は宛名選択、それ以外はお買い物カゴを表示させる
								if(getIntent().getBooleanExtra("atenalogin", false)){
									// An "atenalogin" extra of true marks entry from the address
									// flow; that flow continues with address selection and skips
									// the cart.
									addView(A101AtenaSelActivity.class);
								}
								else{
									progressEnd();
									closeSimpleThread();
									AppManager.setIsBunmenCompletionView(false);
									prevTopChildViewShow();
									//お買い物カゴ一覧へ遷移
									addView(O701CartListActivity.class);
								}
							}
							else {
								//ログイン失敗を表示
								showDialog("", 
										0, 
										"ログインに失敗しました。\nログイン画面からやり直してください", 
										"OK", new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										//戻る
										onBackPressed();
									}
								}, "", null, false);
						    }
						}
					});
				}
				catch (Exception e) {
					//UIスレット
					mHandler.post(new Runnable(){
						public void run() {
							showDialog("顧客登録に失敗しました");
						}
					});
				}
				finally{
					// This runs on the worker thread right after the post is queued, so it can
					// finish before the posted UI block runs.
					progressEnd();
					closeSimpleThread();
				}
			};
		});
	}
}
