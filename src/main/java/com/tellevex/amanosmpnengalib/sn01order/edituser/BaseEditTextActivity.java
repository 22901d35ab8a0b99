/*
 * Base for text-editing screens that hides the soft keyboard before going back, with or without a
 * result, and before the activity is destroyed.
 */
package com.tellevex.amanosmpnengalib.sn01order.edituser;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.tellevex.amanosmpnengalib.common.App;
import com.tellevex.amanosmpnengalib.lib.base.SNBaseActivity;

public class BaseEditTextActivity extends SNBaseActivity {
    @Override
    public void prevView(Object data) {
        closeInput();
        super.prevView(data);
    }

    @Override
    public void prevView() {
        closeInput();
        super.prevView();
    }

    @Override
    protected void onDestroy() {
        closeInput();
        super.onDestroy();
    }

    protected void closeInput() {
        // Gets the input service from the application context and hides any keyboard attached to
        // mView's window.
        InputMethodManager inputMethodManager = (InputMethodManager) App.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mView.getWindowToken(), 0);
    }
}
