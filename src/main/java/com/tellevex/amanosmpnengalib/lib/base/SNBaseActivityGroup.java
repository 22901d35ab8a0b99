/*
 * Activity group that inflates base_view as its content, returns the R.id.container view from it
 * as its container, and answers the storage permission request by running a Runnable that a child
 * screen placed in runRequestPermisson.
 */
package com.tellevex.amanosmpnengalib.lib.base;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.tellevex.amanosmpnengalib.R;

import jp.co.albetro.library.array.PutExtraList;
import jp.co.albetro.library.base.BaseActivityGroup;

/**
 * 権限要求結果の処理を追加したBaseActivityGroup
 */
public class SNBaseActivityGroup extends BaseActivityGroup {
    public static final int REQUEST_READ_EXTERNAL_STORAGE = 10001;

    /**
     * Set by a child screen before it requests storage access. It is cleared after every result
     * for this request code, granted or not, so a stored action never runs on a later grant.
     */
    public Runnable runRequestPermisson = null;

    /**
     * 初期処理起動
     */
    @Override
    protected void onCreate(Bundle savedInstanceState, Class<?> nextClass,
                            PutExtraList listExtra) {
        super.onCreate(savedInstanceState, nextClass, listExtra);
    }

    /**
     * View初期化
     */
    @Override
    public View getContentView() throws Exception {
        return getViewLayoutInflater(R.layout.base_view);
    }

    /**
     * コンテナLinearLayoutを取得
     *
     * @return LinearLayout コンテナLinearLayout
     */
    @Override
    public LinearLayout getContainer() {
        return (LinearLayout) mView.findViewById(R.id.container);
    }

    /**
     * onBackButton処理
     */
    public void onClick_btnTitlePrev(View v) throws Exception {
        onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_READ_EXTERNAL_STORAGE: {

                // Only the first result is checked, which is READ_EXTERNAL_STORAGE when the
                // request lists it first, as SNBaseActivity does. An empty array, such as from a
                // cancelled request, counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (runRequestPermisson != null) {
                        runRequestPermisson.run();
                    }
                }
                runRequestPermisson = null;
                break;
            }
        }
    }

}
