/*
 * Edits the comment's text, font size, colour, stroke and font type. The controls are loaded from
 * comment_waku_data when the view is set up. Text editing is delegated to O402_01EditTextActivity,
 * which receives the current text as the "comment_text" extra and returns a String that
 * onPreviewedView shows. The choices are written back to comment_waku_data only on Done, and the
 * text is then returned through prevView.
 */
package com.tellevex.amanosmpnengalib.sn01order.O04Comment;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.lib.data.save.CommentWakuData;
import com.tellevex.amanosmpnengalib.sn01order.BaseTextEditActivity;
import com.tellevex.amanosmpnengalib.sn01order.edituser.EditUserTextItemListener;

import jp.co.albetro.library.array.PutExtraList;

public class O402EditCommentActivity extends BaseTextEditActivity implements EditUserTextItemListener {

	/**
	 * Holds the working text, which starts empty and is replaced from the saved data in
	 * onAddedView.
	 */
	private String comment_text = "";

	@Override
	public View getContentView() throws Exception {
		return getViewLayoutInflater(R.layout.o402_edit_comment);
	}

	@Override
	public void onAddedView() {
		super.onAddedView();

		// The seek bar position is offset by 3 from the stored additional font size
		((SeekBar) mView.findViewById(R.id.barFontSize)).setProgress(getCommentWakuData().add_font_size + 3);

		setSelectedColorImage(getCommentWakuData().font_color);
		setStrokeType(getCommentWakuData().storoke_type);
		setFontType(getCommentWakuData().font_kb);
		setCommentData(getCommentWakuData().text);
	}

	@Override
	public void onPreviewedView(Object result) {
		super.onPreviewedView(result);
		if (result != null) {
			// The text editor returns its result as a String, so the cast holds for that caller.
			setCommentData((String) result);
		}
	}

	private CommentWakuData getCommentWakuData() {
		return getSelectedSaveData().comment_waku_data;
	}

	private void setCommentData(String commentText) {
		comment_text = commentText;
		((TextView) mView.findViewById(R.id.txtComment)).setText(commentText);
	}

	@Override
	public void onClick_txtEditItem(int id, String text, String textA, String textB) {
		// Chooses the dialog from the id of the tapped item; any other id is ignored.
		if (id == R.id.txtFontType) {
			showSelectFontTypeDialog();
		} else if (id == R.id.txtStorokeType) {
			showSelectStorokeTypeDialog();
		}
	}

	public void onClick_EditComment(View view) {
		PutExtraList putExtraList = new PutExtraList();
		putExtraList.addItem("comment_text", comment_text);
		addView(O402_01EditTextActivity.class, putExtraList);
	}

	@Override
	public void onClick_btnTitleDone(View view) {

		// Copies every setting into comment_waku_data here and nowhere else in this screen.
		getCommentWakuData().text = comment_text;
		getCommentWakuData().font_color = selectedColor;
		getCommentWakuData().storoke_type = getStrokeType();
		getCommentWakuData().font_kb = getFontType();
		getCommentWakuData().add_font_size = getFontSize();

		// Returning the text, which is non-null, makes the preview screen render the comment
		// again.
		prevView(comment_text);
	}
}
