/*
 * Offers two static ways to let the user share text. showDialog puts a ShareAppDialogControl icon
 * panel into a dialog built by AlertDialogManager; showListDialog lists seven named targets and
 * maps the tapped row to a UtilIntent call or a plain send intent. Both add one button that only
 * dismisses, and both run the optional afterRun from a dismiss listener, so it fires however the
 * dialog closes.
 */
package jp.co.albetro.library.component.share;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import jp.co.albetro.library.R;
import jp.co.albetro.library.component.dialog.AlertDialogManager;
import jp.co.albetro.library.util.UtilIntent;

public class ShareAppDialog {
	public static void showDialog(Context context, String sendText, boolean isBtnVisibleTwitter,
			boolean isBtnVisibleFaceBook, boolean isBtnVisibleLINE, boolean isBtnVisibleMail) {
		showDialog(context, sendText, isBtnVisibleTwitter, isBtnVisibleFaceBook, isBtnVisibleLINE, isBtnVisibleMail,
				null);
	}

	public static void showDialog(final Context context, String sendText, boolean isBtnVisibleTwitter,
			boolean isBtnVisibleFaceBook, boolean isBtnVisibleLINE, boolean isBtnVisibleMail, final Runnable afterRun) {

		ShareAppDialogControl shareControl = new ShareAppDialogControl(context);
		shareControl.setSendText(sendText);
		// Text and visibility are set on the panel before it is placed in the dialog; its click
		// handlers read sendText when tapped.
		shareControl.setEnableShareButton(isBtnVisibleTwitter, isBtnVisibleFaceBook, isBtnVisibleLINE, isBtnVisibleMail);

		AlertDialogManager alertDialogManager = new AlertDialogManager(context);
		String dialogTitle = context.getString(R.string.dlgShareTitle);
		int iconResourceId = 0;
		String message = "";
		String okStr = context.getString(R.string.dlgSharebtnOK);
		String cancelStr = "";
		// The seven-argument overload makes the dialog cancelable with back; the empty cancel
		// label adds no negative button.
		AlertDialog dialog = alertDialogManager.getCreateDialog(dialogTitle, iconResourceId, message, okStr,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}, cancelStr, null);
		if (afterRun != null) {
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					afterRun.run();
				}
			});
		}
		// The view is set on the built dialog before show(), which AlertDialog accepts.
		dialog.setView(shareControl);
		dialog.show();
	}

	public static void showListDialog(final Context context, final String sendText, final String pinShareUrl, final String pinMediaUrl) {
		showListDialog(context, sendText, pinShareUrl, pinMediaUrl, null);
	}

	public static void showListDialog(final Context context, final String sendText, final String pinShareUrl, final String pinMediaUrl, final Runnable afterRun) {
		// Row order must stay in step with the case numbers in the click switch below: index 2 is
		// Pinterest and 6 is the generic send. Every icon is 0, which draws no image.
		final ListItem[] items = { new ListItem("FaceBook", 0), new ListItem("Twitter", 0),new ListItem("Pinterest", 0), new ListItem("google+", 0), new ListItem("LINE", 0),
				new ListItem("mail", 0), new ListItem("other...", 0) };

		final ListAdapter adapter = new ListAdapter(context, items);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.dlgShareTitle));
		builder.setPositiveButton(context.getString(R.string.dlgSharebtnOK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch(which){
				case 0:
					UtilIntent.shareFaceBook(context, sendText);
					break;

				case 1:
					UtilIntent.shareTwitter(context, sendText);
					break;

				case 2:
					UtilIntent.sharePinterest(context, pinShareUrl, pinMediaUrl, sendText);
					break;

				case 3:
					UtilIntent.shareGooglePlus(context, sendText);
					break;

				case 4:
					UtilIntent.shareLINE(context, sendText);
					break;

				case 5:
					UtilIntent.openMail(context, "", sendText, "");
					break;

				// Sends an ACTION_SEND intent with text/plain content and lets the system resolve
				// a handler.
				case 6:
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_TEXT, sendText);

					context.startActivity(intent);
					break;
				}

				// Dismissing after the share call also triggers the afterRun listener set below.
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();

		if (afterRun != null) {
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					afterRun.run();
				}
			});
		}
		dialog.show();
	}

	// アイコン付きの選択項目を表示するアダプタ
	private static class ListAdapter extends ArrayAdapter<ListItem> {
		/**
		 * Kept for reading the display density in getView.
		 */
		private Context mContext = null;
		public ListAdapter(Context context, final ListItem[] items) {
			super(context, android.R.layout.select_dialog_item, android.R.id.text1, items);
			mContext = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListItem item = this.getItem(position);

			// super.getView fills text1 with the item's toString, its display name; the icon is
			// then added to the left of that text.
			View view = super.getView(position, convertView, parent);
			TextView textView = (TextView) view.findViewById(android.R.id.text1);

			// put the image on the text view
			textView.setCompoundDrawablesWithIntrinsicBounds(item.icon, 0, 0, 0);

			// add margin between image and text (support various screen densities)
			int dp5 = (int) (5 * mContext.getResources().getDisplayMetrics().density + 0.5f);
			// dp5 converts 5 dp to pixels with rounding: density 1.5 gives 7.5 + 0.5 = 8 px,
			// density 2.0 gives 10.5, truncated to 10 px.
			textView.setCompoundDrawablePadding(dp5);

			return view;
		}
	}

	// ダイアログの選択項目に添付するアイコンと表示名のデータセット
	private static class ListItem {
		/**
		 * The Integer icon is unboxed into the int field, so it must not be null.
		 */
		public ListItem(final String text, Integer res) {
			this.text = text;
			this.icon = res;
		}
		public final String text;
		public final int icon;

		@Override
		public String toString() {
			// ArrayAdapter shows this text in each row.
			return text;
		}
	}
}
