/*
 * Lets the user rename five address groups and save them to the server. On display, the group list
 * held by AppManager fills five text fields. The complete button reads those fields into an
 * AtenaGroupData tagged with the current order's customer id and sends it from a background
 * thread. On success the list in AppManager is rebuilt from the saved names and the screen returns
 * to the previous view.
 */
package com.tellevex.amanosmpnengalib.sn05atena.A02AtenaEdit;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.common.AppManager;
import com.tellevex.amanosmpnengalib.lib.base.SNBaseActivity;
import com.tellevex.amanosmpnengalib.lib.data.atena.AtenaGroupData;
import com.tellevex.amanosmpnengalib.lib.data.db.AmanoDTPHttpsData;
import com.tellevex.amanosmpnengalib.lib.data.db.AmanoHttpsData;
import com.tellevex.amanosmpnengalib.sn01order.edituser.SelList;

/**
 * 宛名グループ名編集
 */
public class A202AtenaGroupActivity extends SNBaseActivity {

    // メンバ変数
    private SelList	groupSelList;// グループ選択リスト


    /** メソッドのオーバーライド **/
    @Override
    public View getContentView() throws Exception {
        return getViewLayoutInflater( R.layout.a202_atena_group);
    }


    /**
     * Refills the fields each time the view is added, from the list AppManager holds, so they show
     * the names last written by keepGroupSelList.
     */
    @Override
    public void onAddedView(){
        super.onAddedView();

        // AppManagerから、グループリスト
        groupSelList = AppManager.getAtenaGroupList();

        // グループ情報
        setGroupData();
    }


    /** 各種処理 **/
    // グループ情報設定
    private void setGroupData(){
        // Fields are filled only when the list has more than one entry. The list built by
        // keepGroupSelList has ids 0 to 5, with id 0 the "no setting" entry, so ids 1 to 5 map to
        // fields 1 to 5. With one entry or none, the fields keep their layout text.
        if(groupSelList.size() > 1){
            ((EditText)findViewById(R.id.txtAtenaGroup1)).setText(groupSelList.getItemFromId(1).text);
            ((EditText)findViewById(R.id.txtAtenaGroup2)).setText(groupSelList.getItemFromId(2).text);
            ((EditText)findViewById(R.id.txtAtenaGroup3)).setText(groupSelList.getItemFromId(3).text);
            ((EditText)findViewById(R.id.txtAtenaGroup4)).setText(groupSelList.getItemFromId(4).text);
            ((EditText)findViewById(R.id.txtAtenaGroup5)).setText(groupSelList.getItemFromId(5).text);
        }
    }

    // グループ情報登録
    private void saveGroupData(){
        // 入力データ獲得
        final AtenaGroupData groupData = getInputData();
        // groupData was read on the UI thread before this point, so the background thread sends a
        // snapshot of the fields, not their live text.
        try {
            progressStart("グループデータを登録中です･･･", "");
            // 別スレッド起動
            startSimpleThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // DTP接続データを生成
                        new AmanoDTPHttpsData(getApplicationContext());

                        // グループ更新
                        AmanoHttpsData amanoHttpsData = new AmanoHttpsData(getApplicationContext());
                        // The boolean from updateGroupData picks the outcome below; an exception
                        // goes to the outer catch instead.
                        final boolean result = amanoHttpsData.updateGroupData(groupData);

                        // Result handling is posted to mHandler so that progress, dialogs and
                        // navigation run on the handler's thread rather than the worker.
                        mHandler.post(new	Runnable(){
                            public void	run()	{
                                // プログレス非表示
                                try {
                                    closeSimpleThread();
                                    progressEnd();

                                    if(result) {
                                        // The list in AppManager is replaced only after the server
                                        // accepted the names, so a failed save leaves the old
                                        // names for the next display.
                                        keepGroupSelList(groupData);


                                        // 前の画面に戻る
                                        prevView(true);
                                    }else{
                                        showDialog("グループの登録に失敗しました");
                                    }

                                } catch (Exception e1) {
                                    // [Error]
                                }
                            }
                        });
                    } catch (Exception e1) {
                        // [Error]
                        progressEnd();
                        // An exception from the connection or the update ends the progress here
                        // and posts the same failure message as a false result.
                        mHandler.post(new Runnable() {
                            public void run() {
                                showDialog("グループの登録に失敗しました");
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            // [Error]
            progressEnd();
        }
    }

    // グループ情報入力データ
    private AtenaGroupData getInputData(){
        final	AtenaGroupData	info	=	new	AtenaGroupData();

        // kokyaku_id comes from the current order data, which ties the five names to that
        // customer.
        info.kokyaku_id		=	AppManager.getOrderData().kokyaku_id;
        // Empty fields yield empty strings, which are sent and later cached as they are.
        info.group_name1	=	((EditText)findViewById(R.id.txtAtenaGroup1)).getText().toString();
        info.group_name2	=	((EditText)findViewById(R.id.txtAtenaGroup2)).getText().toString();
        info.group_name3	=	((EditText)findViewById(R.id.txtAtenaGroup3)).getText().toString();
        info.group_name4	=	((EditText)findViewById(R.id.txtAtenaGroup4)).getText().toString();
        info.group_name5	=	((EditText)findViewById(R.id.txtAtenaGroup5)).getText().toString();
        return info;
    }

    // グループリスト更新
    private void keepGroupSelList(AtenaGroupData	data){
        // Saving names A to E builds six entries: 0 holds the "no setting" text and 1 to 5 hold A
        // to E. This layout matches the size check and ids that setGroupData reads.
        SelList groups	=	new	SelList();
        groups.addItem(0, getString(R.string.txtAtenaGroupNoSetting));

        groups.addItem(1, data.group_name1);
        groups.addItem(2, data.group_name2);
        groups.addItem(3, data.group_name3);
        groups.addItem(4, data.group_name4);
        groups.addItem(5, data.group_name5);

        AppManager.setAtenaGroupList(groups);
    }


    /** 共通処理 **/
    private void closeKeyBoard(){
        // キィーボードクローズ
        final	InputMethodManager imm =	(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // Hides the soft keyboard through the window token of mView.
        imm.hideSoftInputFromWindow(mView.getWindowToken(),	0);
    }

    /**
     * The keyboard is closed before the save starts; saveGroupData then handles progress, the
     * result and navigation.
     */
    public	void	onClick_btnTitleComplete(View v){
        // キィーボードをクローズ
        closeKeyBoard();

        // グループデータ登録
        saveGroupData();
    }

    /**
     * Back navigation closes the keyboard and calls prevView(false). The success path calls
     * prevView(true) directly and does not pass through this override.
     */
    @Override
    public	void	prevView(){
        // キィーボードをクローズ
        closeKeyBoard();

        // 戻る
        super.prevView(false);
    }
}
