/*
 * Edits the comment text and returns it as a plain String. The starting text comes from the
 * "comment_text" intent extra, and input is capped at 300 characters. The keyboard is opened when
 * the view is set up and hidden when the activity is destroyed.
 */
package com.tellevex.amanosmpnengalib.sn01order.O04Comment;

import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.lib.base.SNBaseActivity;
import com.tellevex.amanosmpnengalib.lib.component.SubTitleView;
import com.tellevex.amanosmpnengalib.lib.component.TitleView;

public class O402_01EditTextActivity extends SNBaseActivity {

    @Override
    public View getContentView() throws Exception {
        return getViewLayoutInflater(R.layout.edit_text_area);
    }

    @Override
    public void onAddedView() {
        super.onAddedView();

        TitleView title = (TitleView) mView.findViewById(R.id.titleView);
        title.setTitleText("一言コメントの編集");

        SubTitleView subTitle = (SubTitleView) mView.findViewById(R.id.subTitleView);
        subTitle.setSubTitleText("一言コメントを編集して下さい。");

        EditText editText = (EditText) mView.findViewById(R.id.txtEditArea);
        String text = getIntent().getStringExtra("comment_text");

        editText.setText(text);
        editText.setSelection(0);
        // Set after setText, so the 300-character cap applies to later edits only and not to the
        // loaded text.
        editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(300) });

        setFocus();
    }

    private void setFocus() {
        EditText editText = (EditText) mView.findViewById(R.id.txtEditArea);
        editText.requestFocus();
        InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hiding first means the toggle opens the keyboard instead of closing one that is already
        // showing.
        mgr.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        mgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @Override
    public void onClick_btnTitleDone(View view){
        EditText editText = (EditText) mView.findViewById(R.id.txtEditArea);
        // This String becomes the result that O402EditCommentActivity receives in onPreviewedView.
        prevView(editText.getText().toString());
    }

    @Override
    protected void onDestroy() {
        InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard before the base teardown so it does not remain over the edit screen.
        mgr.hideSoftInputFromWindow(mView.getWindowToken(), 0);
        super.onDestroy();
    }
}
