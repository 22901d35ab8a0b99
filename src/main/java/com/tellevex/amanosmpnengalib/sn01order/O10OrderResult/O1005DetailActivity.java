/*
 * Shows the order number after a completed payment and leads back to the start. The number is
 * taken from the first entry of the order log. The OK button clears the master data and returns to
 * the top child view, and the back key does nothing.
 */
package com.tellevex.amanosmpnengalib.sn01order.O10OrderResult;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.common.AppManager;
import com.tellevex.amanosmpnengalib.common.MasterDataManager;
import com.tellevex.amanosmpnengalib.lib.base.SNBaseActivity;

/*
 * 決済完了後に注文番号を表示する画面
 */
public class O1005DetailActivity extends SNBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View getContentView() throws Exception {
        return getViewLayoutInflater(R.layout.o1005_detail);
    }

    @Override
    public void onAddedView() {
        super.onAddedView();
        // Clears the final-confirmation flag now that the order is finished.
        AppManager.setIsFinalConfirmationView(false);
        ((TextView)mView.findViewById(R.id.txtOrderNo)).setText(getOrderLogDataList().get(0).getOrderNo());
    }
    
    public void onClick_btnOK(View v) {
        MasterDataManager.clear();
        prevTopChildViewShow(true);
    }

    @Override
    public void onBackPressed() {
        // なにもしない
    }
}
