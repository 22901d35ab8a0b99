/*
 * Shared logic for user-editing screens whose fields are EditUserTextItem views. On first show it
 * loads master data if the kokyaku data is empty. It applies EditUserTextData results returned
 * from child edit screens to the field with the matching id. It can also fetch a jyusyo for a
 * yubin value in the background. Network calls run on a simple worker thread, and their UI work is
 * posted back through mHandler.
 */
package com.tellevex.amanosmpnengalib.sn01order.edituser;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.common.MasterDataManager;
import com.tellevex.amanosmpnengalib.lib.data.db.AmanoHttpsData;
import com.tellevex.amanosmpnengalib.lib.data.db.DBGetJyusyoServiceData;

public class BaseEditUserActivity extends BaseEditTextActivity {
    protected SelList idList = null;

    @Override
    public void onAddedView() {
        super.onAddedView();

        //マスターデータを最新化
        if(MasterDataManager.isKokyakuDataEmpty()) {
            // The worker thread in getMasterData ends this progress, whether the fetch succeeds or
            // fails.
            progressStart("データを取得しています", "");
            getMasterData();
        }
    }


    protected EditUserTextItem getEditItem(int id) {
        return (EditUserTextItem)mView.findViewById(id);
    }

    /**
     * Fetches master data on a worker thread; on failure it posts a dialog whose retry button
     * calls this method again.
     */
    private void getMasterData() {
        startSimpleThread(new Thread(new Runnable() {
            @Override
            public void run() {
                Boolean isOk = false;

                try {
                    isOk = new AmanoHttpsData(getApplicationContext()).getMasterData();
                } catch (Error e) {
                    // An Error thrown by the fetch is treated the same as a false result.
                    isOk = false;
                }

                if (!isOk) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showDialog(getString(R.string.dlgErrMasterTitle), 0, getString(R.string.dlgErrMasterInfo), getString(R.string.dlgSendbtnRetry), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    getMasterData();
                                }});
                        }});
                }

                // This runs right after the dialog is posted, so progress closes and the thread is
                // released before the user answers.
                progressEnd();
                closeSimpleThread();
            }
        }));
    }

    @Override
    public void onPreviewedView(Object data) {
        super.onPreviewedView(data);

        if (data == null) return;
        final EditUserTextData resultData = (EditUserTextData)data;
        EditUserTextItem edit = getEditItem(resultData.id);
        // The old text is read before it is overwritten, so the yubin branch can tell whether the
        // value changed.
        String currentText = edit.getText();
        edit.setText(resultData.text);

        if (resultData.id == R.id.txtEditMail) {
            // Changing the first mail or password clears its confirmation field unless the two
            // already match, so the second entry must be typed again.
            if (!edit.getText().equals( getEditItem(R.id.txtEditMail2).getText() )) {
                getEditItem(R.id.txtEditMail2).setText("");
            }
        } else if (resultData.id == R.id.txtEditPassword) {
            if (!edit.getText().equals( getEditItem(R.id.txtEditPassword2).getText() )) {
                getEditItem(R.id.txtEditPassword2).setText("");
            }
        } else if (resultData.id == R.id.txtEditHint) {
            edit.index = MasterDataManager.getInstance().hintDataList.getHintIDFromName(resultData.text);
        } else if (resultData.id == R.id.txtEditYubin) {
            // An unchanged yubin triggers no lookup. If jyusyo1 is empty the lookup runs at once;
            // otherwise the user must confirm before it overwrites jyusyo1.
            if (!currentText.equals(resultData.text)) {
                if (TextUtils.isEmpty( getEditItem(R.id.txtEditJyusyo1).getText() )) {
                    getJyusyo(resultData.text);
                } else {
                    showDialog(getString(R.string.dlgGetJyusyoTitle), 0, getString(R.string.dlgGetJyusyoInfo), getString(R.string.dlgGetJyusyobtnOK), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            getJyusyo(resultData.text);
                        }
                    }, getString(R.string.dlgGetJyusyobtnCancel), null);
                }
            }
        } else if (resultData.id == R.id.txtEditKen) {
            edit.index = MasterDataManager.getInstance().kenDataList.getKenCDFromName(resultData.text);
        }
    }



    protected void showSelectDialog(int id, String title, final SelList list) {
        final EditUserTextItem txtEdit = (EditUserTextItem)mView.findViewById(id);

        // The checked row is the field's current index, mapped back through indexOfId. Picking a
        // row writes both its text and its id to the field.
        new AlertDialog.Builder(getParent())
                .setTitle(title + "を選択してください")
                .setSingleChoiceItems(list.getCharList(), list.indexOfId(txtEdit.index), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        txtEdit.setText(list.get(which).text);
                        txtEdit.index = list.get(which).id;
                    }
                })
                .show();
    }


    private void getJyusyo(final String yubin_no) {

        try {
            progressStart("住所検索中", "");

            // Only a result with isReturnOK is applied, on the UI thread; the finally block ends
            // progress and releases the thread even when the call throws.
            startSimpleThread(new Runnable() {
                @Override
                public void run() {

                    try {
                        final DBGetJyusyoServiceData serviceData = new AmanoHttpsData(getApplicationContext()).getJyusyoData(yubin_no);
                        if (serviceData.isReturnOK()) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    setJyusyo(serviceData);
                                }
                            });
                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                    } finally {
                        progressEnd();
                        closeSimpleThread();
                    }
                }
            });

        } catch (Exception e) {
            e.getStackTrace();
        }
    }


    private void setJyusyo(DBGetJyusyoServiceData serviceData) {

        getEditItem(R.id.txtEditJyusyo1).setText(serviceData.jyusyo);

        // ken_cd is turned into a name for display, and the name is then mapped back to a code for
        // index, the same way a ken picked by hand is stored.
        String ken_name = MasterDataManager.getInstance().kenDataList.getKenNameFromKenCD(serviceData.ken_cd);
        getEditItem(R.id.txtEditKen).setText(ken_name);
        getEditItem(R.id.txtEditKen).index = MasterDataManager.getInstance().kenDataList.getKenCDFromName(ken_name);
    }
}
