/*
 * A PopupWindow that acts like a toast. create inflates a message layout into the popup, and each
 * show posts this object on the Handler so run() dismisses it after duration milliseconds. The
 * animation style is remembered in a field and re-applied at every show. dismiss first removes any
 * pending run, so a manual dismiss also cancels the timer. The Handler is created with the object,
 * so it binds to the Looper of the creating thread.
 */
package jp.co.albetro.library.common;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import jp.co.albetro.library.R;
import jp.co.albetro.library.base.BaseView;

//---------------------------------------------------------------------
//処理説明 ：Toastもどきのクラス<br>
// カスタマイズ可能なToast<br>
//TODO:あまりにも支障が無ければ他でも利用可能に処理変更を行う
//---------------------------------------------------------------------
public class ToastCustom extends PopupWindow implements Runnable {

	// アニメーション値
	protected int userDefinedAnimationStyle = -1;

	// 表示時間１秒
	protected int duration = 1000;

	// ハンドラ
	protected Handler handler = new Handler();

	//---------------------------------------------------------------------
	//コンストラクタ
	//---------------------------------------------------------------------
	public ToastCustom(View contentView, int width, int height) {
		super(contentView, width, height);
	}

 	//---------------------------------------------------------------------
	//処理		: create
	//引数設定	: Context context
	//			: String strMessage
	//			: int duration
	//処理説明	: メッセージを設定したToastCustomを作成<br>
	//---------------------------------------------------------------------
 	public static ToastCustom create(Context context, String strMessage, int duration) {

		// View(Toast用画面独自定義想定)の読み込み
 		BaseView pview = new BaseView(context, null, R.layout.toast_custom);
 		// メッセージの設定
 		((TextView)pview.getContent().findViewById(R.id.txtToastMessage)).setText(strMessage);
 		// 共通部部分の作成と設定
 		ToastCustom mToastCustom = new ToastCustom(pview.getContent() , ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT);
 		// This goes through the override, so the style is also recorded for re-use at show time.
 		mToastCustom.setAnimationStyle(R.style.toast_animation);
 		// 表示時間の設定
 		mToastCustom.setDuration(duration);
 		// 画面外へのはみ出しを許可
 		mToastCustom.setClippingEnabled(false);
 		return mToastCustom;
	}

	/**
	 * Posted by the show methods; it runs on the Handler's thread once duration has passed.
	 */
	public void run() {
		Log.v("run","自動非表示");
		dismiss();
	}

	/**
   	 * アニメーションスタイルを設定します.
   	 * 設定値は表示時にも再適用されます.
   	 *
   	 * @param anim   アニメーション値
   	 */
  	@Override
  	public void setAnimationStyle(int anim) {
  		userDefinedAnimationStyle = anim;
  		super.setAnimationStyle(anim);
  	}

  	/**
  	 * 指定されたRootViewの位置を指定してWindowを表示します.<br>
  	 * ToastCustomの主目的機能はこのメソッド内で必要な処理を行いつつ<br>
  	 * PopopWindowのshowAtLocationを呼び表示されます.
  	 *
  	 * @param parent  　親となるView
  	 * @param gravity 　アラインの配置
  	 * @param x 　X座標
  	 * @param y 　Y座標
  	 */
  	@Override
  	public void showAtLocation(View parent, int gravity, int x, int y) {

		Log.v("showAtLocation()" , "表示");

  		// アニメーション設定
  		if (userDefinedAnimationStyle != -1) {
			// The style is re-applied because dismissNow resets it to -1 without changing the
			// stored field.
			super.setAnimationStyle(userDefinedAnimationStyle);
		}

		// 非表示ハンドラ設定(指定の時間表示したら自動的に非表示にするためのハンドラ)
		if (duration > 0) {
			// A duration of 0 or less posts nothing, so the popup stays until it is dismissed.
			handler.postDelayed(this, duration);
		}
  		super.showAtLocation(parent, gravity, x, y);
	}
  	
 	/**
  	 * ポップアップを親についてgravity＝81（中心下）の位置に表示します。
  	 * 位置は調整されています。
  	 * トーストライクな現象を表現したい場合は呼び出し先で
  	 * アニメーション効果を設定してください<br>
  	 *
  	 * @param parent
  	 */
  	public void showAtLocation(View parent) {
		Log.v("showAtLocation()" , "表示");

  		// アニメーション設定
  		if (userDefinedAnimationStyle != -1) {
			super.setAnimationStyle(userDefinedAnimationStyle);
		}

		// 非表示ハンドラ設定(指定の時間表示したら自動的に非表示にするためのハンドラ)
		if (duration > 0) {
			handler.postDelayed(this, duration);
		}
  		// This goes through the four-argument override, which re-applies the style and posts the
  		// timer as well; removeCallbacks in dismiss clears every queued posting of this object.
  		showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 120);
	}

  	/**
  	 * 自動非表示のハンドラを解除してポップアップを非表示にします.
  	 */
  	@Override
  	public void dismiss() {
		// Removing the callbacks first means a later timed run cannot fire on a popup that is
		// already closed.
		Log.v("dismiss()" , "非表示");

		// ハンドラの削除
		handler.removeCallbacks(this);

  		super.dismiss();
  	}

  	/**
  	 * ポップアップを即非表示という状態にします。
  	 */
  	public void dismissNow() {
		// The style is reset to -1, the platform default animation, and update() applies it before
		// dismissing; the field keeps the caller's style, so the next show restores it.
		Log.v("dismissNow()" , "ただちに非表示");

		// アニメーション設定の初期化
		super.setAnimationStyle(-1);
		// ビューを更新
		update();
		// ポップアップを非表示
		dismiss();
  	}

  	/**
  	 * @return duration を戻します。
  	 */
  	public int getDuration() {
  		return duration;
  	}

  	/**
  	 * @param duration duration を設定。
  	 */
  	public void setDuration(int duration) {
  		// Read at show time, so a new value applies to the next show, not to a timer already
  		// posted.
  		this.duration = duration;
  	}

}
