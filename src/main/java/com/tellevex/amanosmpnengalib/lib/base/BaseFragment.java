/*
 * Base fragment that inflates a layout chosen by subclasses and forwards progress dialog calls to
 * the hosting BaseActivity captured in onAttach.
 */
package com.tellevex.amanosmpnengalib.lib.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import jp.co.albetro.library.base.BaseActivity;

public class BaseFragment extends Fragment {
    protected View mView = null;
    protected BaseActivity parent = null;
    protected final Handler mHandler = new Handler();
    private static BaseFragment baseFragment;

    /**
     * Lazily creates one shared instance kept in a static field. That instance is a plain
     * BaseFragment, so its getLayoutId throws and its view stays null.
     */
    public static BaseFragment getInstance() {
        if (baseFragment == null) {
            baseFragment = new BaseFragment();
        }
        return baseFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Subclasses must override getLayoutId. The default throws, the exception is caught,
            // and onCreateView then returns a null mView.
            mView = inflater.inflate(getLayoutId(), container, false);
        } catch (Exception e) {
            e.getStackTrace();
        }
        return mView;
    }

    @Override
    public void onAttach(Context context) {
        // parent stays null for hosts that are not a BaseActivity, and progressStart and
        // progressEnd then silently do nothing because their catch swallows the failure.
        if (context instanceof BaseActivity) {
            this.parent = (BaseActivity) context;
        }
        super.onAttach(context);
    }

    public int getLayoutId() throws Exception {
        throw new Exception();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void progressStart(String title) {
        try {
            parent.progressStart(title, "");
        } catch (Exception e) {
        }
    }

    public void progressEnd() {
        try {
            parent.progressEnd();
        } catch (Exception e) {
        }
    }
}
