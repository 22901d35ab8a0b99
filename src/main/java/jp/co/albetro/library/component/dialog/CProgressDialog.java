/*
 * A spinner progress dialog the user cannot dismiss: it is non-cancelable and consumes every key,
 * so only showEnd closes it. showStart switches it to a horizontal bar when maxValue is positive,
 * then sets the title and message and shows it.
 */
package jp.co.albetro.library.component.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

public class CProgressDialog extends ProgressDialog {

	public CProgressDialog(Context context) {
		super(context);
		setProgressStyle(ProgressDialog.STYLE_SPINNER);
		setCancelable(false);

		// メニューボタンでの処理停止を許可しない
		setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Returning true consumes every key, including back.
				return true;
			}
		});
	}

	public void setProgressMax(int nowPos, int maxValue) {
		setProgressStyle(STYLE_HORIZONTAL); // プログレスバー表示スタイルを変更
		setProgress(nowPos);
		setMax(maxValue);
	}

	public void showStart(String message, String title, int nowPos, int maxValue) {
		// A maxValue of zero or less keeps the spinner; showStart(message, title) passes 0, 0 for
		// this.
		if (maxValue > 0) {
			setProgressMax(nowPos, maxValue);
		}

		if (title.length() > 0) {
			setTitle(title);
		}

		setMessage(message);
		show();
	}

	public void showStart(String message, String title) {
		showStart(message, title, 0, 0);
	}

	public void showEnd() {
		if (isShowing()) {
			// プログレスダイアログがすでに表示されていたら非表示にする
			dismiss();
		}
	}
}
