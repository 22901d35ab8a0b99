/*
 * Builds configured AlertDialog objects for one Context without showing them. Every overload
 * funnels into the nine-argument getCreateDialog, filling in empty strings, zero, null or the
 * localized OK label for the parts it leaves out. That method adds each part only when given,
 * always adds a positive button, adds a negative button only for a non-empty cancel label, and
 * sets cancel behavior from one flag. Callers get the dialog back and must call show() themselves.
 */
package jp.co.albetro.library.component.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import jp.co.albetro.library.R;

public class AlertDialogManager {
	/**
	 * Context used for each Builder and for looking up the OK label string; it is held for the
	 * manager's lifetime.
	 */
	private Context _context;

	public AlertDialogManager(Context context) {
		_context = context;
	}

	/**
	 * 引数からダイアログオブジェクトを生成<br>
	 * 全引数<br>
	 * @return 生成したAlertDialog<br>
	 */
	public AlertDialog getCreateDialog(String title, int iconResourceId, String message, String okBtnStr,
			DialogInterface.OnClickListener okClickListener, String cancelBtnStr,
			DialogInterface.OnClickListener cancelClickListener, boolean isEnableCanselButton, View customView) {
		AlertDialog.Builder builder = new AlertDialog.Builder(_context);

		// title, message and cancelBtnStr must not be null; an empty string means the part is left
		// off, which is why the shorter overloads pass "".
		if (title.length() > 0) {
			builder.setTitle(title);
		}
		if (iconResourceId != 0) {
			builder.setIcon(iconResourceId);
		}
		if (message.length() > 0) {
			builder.setMessage(message);
		}
		{
			DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			};

			// A null okClickListener falls back to a listener that only dismisses, so the OK
			// button always closes the dialog.
			if (okClickListener != null) {
				onClickListener = okClickListener;
			}

			builder.setPositiveButton(okBtnStr, onClickListener);
		}

		DialogInterface.OnCancelListener onCancelListener = null;
		if (cancelBtnStr.length() > 0) {
			DialogInterface.OnClickListener onClickListener = cancelClickListener;
			if (onClickListener == null) {
				onClickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				};
			}
			builder.setNegativeButton(cancelBtnStr, onClickListener);

			// When cancelling is allowed, a back-key cancel goes to the same negative-button
			// listener, called with which = 0, so both paths run the same code. With an empty
			// cancel label no cancel listener is registered, even if the flag is true.
			if (isEnableCanselButton) {
				final DialogInterface.OnClickListener cListener = onClickListener;
				onCancelListener = new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						cListener.onClick(dialog, 0);
					}
				};
				builder.setOnCancelListener(onCancelListener);
			}
		}

		if (customView != null) {
			builder.setView(customView);
		}

		AlertDialog dialog = builder.create();
		// Touching outside never cancels; only the back key can, and only when
		// isEnableCanselButton is true.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(isEnableCanselButton);
		return dialog;
	}

	/**
	 * 引数からダイアログオブジェクトを生成<br>
	 * 全引数<br>
	 * @return 生成したAlertDialog<br>
	 */
	public AlertDialog getCreateDialog(String title, int iconResourceId, String message, String okBtnStr,
			DialogInterface.OnClickListener okClickListener, String cancelBtnStr,
			DialogInterface.OnClickListener cancelClickListener, boolean isEnableCanselButton) {

		return getCreateDialog(title, iconResourceId, message, okBtnStr, okClickListener, cancelBtnStr,
				cancelClickListener, isEnableCanselButton, null);
	}

	/**
	 * 引数からダイアログオブジェクトを生成<br>
	 * 全引数<br>
	 * @return 生成したAlertDialog<br>
	 */
	public AlertDialog getCreateDialog(String title, int iconResourceId, String message, String okBtnStr,
			DialogInterface.OnClickListener okClickListener, String cancelBtnStr,
			DialogInterface.OnClickListener cancelClickListener) {

		// Defaults to cancelable, so createDialog(title, icon, message, ok) closes with back,
		// while the five-argument createDialog passes false and does not.
		return getCreateDialog(title, iconResourceId, message, okBtnStr, okClickListener, cancelBtnStr,
				cancelClickListener, true);
	}

	/**
	 * 引数からダイアログオブジェクトを生成<br>
	 * OKBtnのみ表示<br>
	 * @return 生成したAlertDialog<br>
	 */
	public AlertDialog createDialog(String title, int iconResourceId, String message, String okBtnStr,
			DialogInterface.OnClickListener okClickListener) {
		return getCreateDialog(title, iconResourceId, message, okBtnStr, okClickListener, "", null, false);
	}

	/**
	 * 引数からダイアログオブジェクトを生成<br>
	 * OKBtnのみ表示<br>
	 * @return 生成したAlertDialog<br>
	 */
	public AlertDialog createDialog(String title, int iconResourceId, String message, String okBtnStr) {
		return getCreateDialog(title, iconResourceId, message, okBtnStr, null, "", null);
	}

	/**
	 * 引数からダイアログオブジェクトを生成<br>
	 * OKBtnのみ表示<br>
	 * @param title タイトル<br>
	 * @param iconResourceId アイコンのResourceID<br>
	 * @param message メッセージ<br>
	 * @return 生成したAlertDialog<br>
	 */
	public AlertDialog createDialog(String title, int iconResourceId, String message) {
		return createDialog(title, iconResourceId, message, _context.getString(R.string.btnLabel_OK));
	}

	/**
	 * 引数からダイアログオブジェクトを生成<br>
	 * OKBtnのみ表示<br>
	 * @param message メッセージ<br>
	 * @return 生成したAlertDialog<br>
	 */
	public AlertDialog createDialog(String message) {
		return createDialog("", 0, message, _context.getString(R.string.btnLabel_OK));
	}

	/**
	 * 引数からダイアログオブジェクトを生成<br>
	 * OKBtnのみ表示<br>
	 * @param customView ダイアログに組み込むView<br>
	 * @return 生成したAlertDialog<br>
	 */
	public AlertDialog createDialog(View customView) {
		String title = "";
		int iconResourceId = 0;
		String message = "";
		String okBtnStr = _context.getString(R.string.btnLabel_OK);

		// The custom-view variant is cancelable and has only an OK button, since the cancel label
		// is empty.
		return getCreateDialog(title, iconResourceId, message, okBtnStr, null, "", null, true, customView);
	}
}
