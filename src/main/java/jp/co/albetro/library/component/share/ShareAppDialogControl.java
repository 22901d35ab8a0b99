/*
 * A view holding four image buttons that share sendText through Twitter, Facebook, LINE or mail
 * via UtilIntent. The constructor wires each button to a listener, then adds the inherited mView
 * as this view's child; setSendText and setEnableShareButton configure it afterward. Each listener
 * reads the sendText field at click time, so text set after construction is still used.
 */
package jp.co.albetro.library.component.share;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import jp.co.albetro.library.R;
import jp.co.albetro.library.base.BaseView;
import jp.co.albetro.library.util.UtilIntent;

public class ShareAppDialogControl extends BaseView {
	/**
	 * Shared by all four listeners; null until setSendText is called or the field is assigned.
	 */
	public String sendText;

	public ShareAppDialogControl(Context context) {
		super(context, null, R.layout.share_app_dialog_control);

		// Each id must name an ImageView inside mView, or the lookup or cast fails.
		setOnClickListenerToImageView(R.id.imgBtnTwitter, getOnClickListenerTwitter());
		setOnClickListenerToImageView(R.id.imgBtnFaceBook, getOnClickListenerFaceBook());
		setOnClickListenerToImageView(R.id.imgBtnLINE, getOnClickListenerLINE());
		setOnClickListenerToImageView(R.id.imgBtnMail, getOnClickListenerMail());

		addView(mView);
	}

	private void setOnClickListenerToImageView(int componentsResource, OnClickListener clickListener) {
		((ImageView) mView.findViewById(componentsResource)).setOnClickListener(clickListener);
	}

	private OnClickListener getOnClickListenerTwitter() {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				UtilIntent.shareTwitter(mContext, sendText);
			}
		};
	}

	private OnClickListener getOnClickListenerFaceBook() {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				UtilIntent.shareFaceBook(mContext, sendText);

			}
		};
	}

	private OnClickListener getOnClickListenerLINE() {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				UtilIntent.shareLINE(mContext, sendText);
			}
		};
	}

	private OnClickListener getOnClickListenerMail() {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any exception from opening mail is dropped, so a failed tap does nothing.
				try {
					UtilIntent.openMail(mContext, "", sendText, "");
				} catch (Exception e) {
				}
			}
		};
	}

	public void setSendText(String sendText) {
		this.sendText = sendText;
	}

	public void setEnableShareButton(boolean isBtnVisibleTwitter, boolean isBtnVisibleFaceBook,
			boolean isBtnVisibleLINE, boolean isBtnVisibleMail) {
		setVisibilityButton(R.id.imgBtnTwitter, isBtnVisibleTwitter);
		setVisibilityButton(R.id.imgBtnFaceBook, isBtnVisibleFaceBook);
		setVisibilityButton(R.id.imgBtnLINE, isBtnVisibleLINE);
		setVisibilityButton(R.id.imgBtnMail, isBtnVisibleMail);
	}

	/**
	 * GONE rather than INVISIBLE, so hidden buttons take no space and the rest close up.
	 */
	private void setVisibilityButton(int componentsResource, boolean powerFlag) {
		((ImageView) mView.findViewById(componentsResource)).setVisibility(powerFlag ? View.VISIBLE : View.GONE);
	}

}
