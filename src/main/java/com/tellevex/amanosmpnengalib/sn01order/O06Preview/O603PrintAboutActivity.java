/*
 * Shows printing information with four link buttons, each passing a fixed package name to
 * UtilIntent.callMarket through callMarket.
 */
package com.tellevex.amanosmpnengalib.sn01order.O06Preview;

import android.view.View;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.lib.base.SNBaseActivity;

import jp.co.albetro.library.util.UtilIntent;

public class O603PrintAboutActivity extends SNBaseActivity {

    @Override
    public View getContentView() throws Exception {
        return getViewLayoutInflater(R.layout.o603_print_about);
    }

    public void onClick_btnLinkEpson(View v) {
        callMarket("epson.print");
    }

    public void onClick_btnLinkBrother(View v) {
        callMarket("com.brother.mfc.brprint");
    }

    public void onClick_btnLinkEasy(View v) {
        callMarket("jp.co.canon.bsd.android.aepp.activity");
    }

    public void onClick_btnLinkPixus(View v) {
        callMarket("jp.co.canon.bsd.ad.pixusprint");
    }

    private void callMarket(String uri) {
        try {
            // Any exception from UtilIntent.callMarket is ignored, so a failed link leaves the
            // screen unchanged.
            UtilIntent.callMarket(this, uri);
        }
        catch (Exception ex) {
        }
    }
}
