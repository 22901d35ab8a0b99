/*
 * Lets the user edit the text of one greeting entry and return it to the previous screen. The
 * starting text comes from the "aisatsu_text" intent extra, and the code comes from "aisatsu_cd".
 * Typed input is capped at 300 characters. On Done the edited text is wrapped in a new AisatsuData
 * together with the incoming code. The soft keyboard is opened when the view is set up and hidden
 * when the activity is destroyed.
 */
package com.tellevex.amanosmpnengalib.sn01order.O03Aisatsu;

import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.lib.base.SNBaseActivity;
import com.tellevex.amanosmpnengalib.lib.component.SubTitleView;
import com.tellevex.amanosmpnengalib.lib.component.TitleView;
import com.tellevex.amanosmpnengalib.lib.data.master.aisatsu.AisatsuData;

public class O303_02EditTextActivity extends SNBaseActivity {

    @Override
    public View getContentView() throws Exception {
        return getViewLayoutInflater(R.layout.edit_text_area);
    }

    @Override
    public void onAddedView() {
        super.onAddedView();

        TitleView title = (TitleView) mView.findViewById(R.id.titleView);
        title.setTitleText("挨拶文の編集");

        SubTitleView subTitle = (SubTitleView) mView.findViewById(R.id.subTitleView);
        subTitle.setSubTitleText("挨拶文を編集して下さい。");

        EditText editText = (EditText) mView.findViewById(R.id.txtEditArea);
        String text = getIntent().getStringExtra("aisatsu_text");

        editText.setText(text);
        // Places the cursor at the start of the loaded text.
        editText.setSelection(0);
        // The filter is set after setText, so it limits later edits to 300 characters but does not
        // shorten the initial text.
        editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(300) });

        setFocus();
    }

    private void setFocus() {
        EditText editText = (EditText) mView.findViewById(R.id.txtEditArea);
        editText.requestFocus();
        InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hiding first means the toggle starts from a hidden keyboard, so the toggle opens it
        // rather than closing a keyboard that is already visible.
        mgr.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        mgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @Override
    public void onClick_btnTitleDone(View view){
        EditText editText = (EditText) mView.findViewById(R.id.txtEditArea);
        // The first constructor argument is an empty string, and the code is passed through
        // unchanged from the intent, so the returned entry keeps the code it was opened with.
        AisatsuData returnAisatsuData = new AisatsuData("", getIntent().getStringExtra("aisatsu_cd"), editText.getText().toString());

        prevView(returnAisatsuData);
    }

    @Override
    protected void onDestroy() {
        // Hides the keyboard before the base teardown so it does not stay open over the screen
        // underneath.
        InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(mView.getWindowToken(), 0);
        super.onDestroy();
    }
}
