/*
 * Generic web screen: the caller passes a title and URL as intent extras under KEY_TITLE and
 * KEY_URL, and the page loads with JavaScript on and caching cleared.
 */
package com.tellevex.amanosmpnengalib.common;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.lib.base.SNBaseActivity;

public class BaseWebActivity extends SNBaseActivity {
    public static final String KEY_TITLE = "KEY_TITLE";
    public static final String KEY_URL = "KEY_URL";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View getContentView() throws Exception {
        return getViewLayoutInflater(R.layout.web_activity);
    }

    @Override
    public void onAddedView() {
        super.onAddedView();

        String sTitle = getIntent().getStringExtra(KEY_TITLE);
        // Without a title extra, the title bar keeps its existing text.
        if ( sTitle != null ) {
            mTitleView.setTitleText(sTitle);
        }

        WebView webView = (WebView) mView.findViewById(R.id.webview);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        // Cache and history are cleared before each load and again in onDestroy, so pages are not
        // kept between openings.
        webView.clearCache(true);
        webView.clearHistory();
        webView.loadUrl(getIntent().getStringExtra(KEY_URL));
    }

    @Override
    protected void onDestroy() {
        WebView webView = (WebView) mView.findViewById(R.id.webview);
        // The WebView is stopped and cleared before the base class teardown runs.
        webView.stopLoading();
        webView.clearCache(true);
        webView.clearHistory();
        super.onDestroy();
    }
}
