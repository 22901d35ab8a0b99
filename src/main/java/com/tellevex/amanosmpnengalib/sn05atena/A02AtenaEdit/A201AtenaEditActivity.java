/*
 * Edits one atena record for the current order's kokyaku_id: either a new blank one, or an
 * existing one fetched by the edit_atena_id intent extra. onAddedView reads the mode flags, wires
 * listeners, builds groupSelList and clears the form. It then loads invalidAtenaIdList on a worker
 * thread before posting getAtenaData to the UI handler, an order that matters because
 * isInvalidAtenaId reads that list. Every network call runs through startSimpleThread, posts its
 * result back through mHandler and is bracketed by progressStart/progressEnd. Saving copies the
 * form into atenaData with getInputAtenaData and sends it with kumihan data built from it;
 * existing records first pass an upd_date check. Groups are stored as ids but shown, and resolved
 * again, by name through groupSelList.
 */
package com.tellevex.amanosmpnengalib.sn05atena.A02AtenaEdit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.common.AppManager;
import com.tellevex.amanosmpnengalib.lib.base.SNBaseActivity;
import com.tellevex.amanosmpnengalib.lib.data.atena.AtenaData;
import com.tellevex.amanosmpnengalib.lib.data.db.AmanoDTPHttpsData;
import com.tellevex.amanosmpnengalib.lib.data.db.AmanoHttpsData;
import com.tellevex.amanosmpnengalib.lib.data.db.DBGetJyusyoServiceData;
import com.tellevex.amanosmpnengalib.sn01order.edituser.SelItem;
import com.tellevex.amanosmpnengalib.sn01order.edituser.SelList;

import java.util.ArrayList;

import jp.co.albetro.library.util.UtilString;

import org.json.JSONObject;

/**
 * mView, mHandler and the progress, dialog, thread and view-stack helpers used below are not
 * declared here, so they come from SNBaseActivity.
 */
public class A201AtenaEditActivity extends SNBaseActivity {

    /**
     * Overwritten in onAddedView from the atena_new extra, which defaults to true. It decides
     * whether getAtenaData fetches from the server and whether getInputAtenaData builds a fresh
     * AtenaData or writes into the loaded one.
     */
    private boolean isNew = true; // true:新規作成モード, false:既存表示編集モード
    /**
     * The initial true is replaced in onAddedView from atena_preview, where a missing extra gives
     * false. When true, the delete button is hidden on every load path.
     */
    private boolean isPreview = true; // true:プレビュー画面による遷移、 false:注文編集  

    /**
     * Rebuilt by updateGroupList from AppManager's group list. Both the displayed label and the id
     * saved in getInputAtenaData are resolved through it by name.
     */
    private SelList groupSelList; // 使用するグループの選択肢
    /**
     * For an existing record it is filled on the worker thread in getAtenaData and later edited in
     * place by getInputAtenaData, so server fields such as atena_id, upd_date and kokyaku_id
     * survive into the save. For a new record it is replaced by a fresh object on save.
     */
    private AtenaData atenaData;
    /**
     * Assigned once on the worker thread in onAddedView. If that request throws, getAtenaData is
     * never posted, so isInvalidAtenaId is not reached with a null list.
     */
    private ArrayList<Integer> invalidAtenaIdList; // 変更や削除が無効になる宛名データIDのリスト
    /**
     * Holds the last postal value seen on focus loss or written by initAtenaData/setAtenaData, so
     * leaving the field without an edit does not start another address lookup.
     */
    private String keepYubinNo = ""; // フォーカスが外れて郵便番号がかわっているかチェック用

    @Override
    public View getContentView() throws Exception {
        // The inflated a201_atena_edit layout is the screen body handed to the base class; every
        // findViewById below expects its ids.
        return getViewLayoutInflater(R.layout.a201_atena_edit);
    }

    // Activity コンテンツ Preview時のコールバック
    @Override
    public void onPreviewedView(Object obj) {
        // Base handling runs first. obj is then unboxed to boolean, so it must be a non-null
        // Boolean or the cast throws.
        super.onPreviewedView(obj);
        boolean is_update_group = (boolean)obj;
        if (is_update_group) {
            // グループを変更している場合
            SelItem item;
            TextView text_view = (TextView)findViewById(R.id.txtGroup);
            String now_group_str = text_view.getText().toString();
            // The id is looked up by the name shown, in the list built before the group screen
            // opened, so this must run before updateGroupList() below replaces groupSelList. The
            // name of that same id is then reread from AppManager, so a renamed group shows its
            // new name.
            item = groupSelList.getItemFromText(now_group_str);
            SelItem groupData = AppManager.getAtenaGroupList().getItemFromId(item.id);
            // Only the label changes here. The group id is recovered from this text again at save
            // time in getInputAtenaData, so the label must match a name in the rebuilt
            // groupSelList.
            text_view.setText(groupData.text);
            updateGroupList();
        }
    }

    @Override
    public void onAddedView() {
        // Setup order matters: updateGroupList must run before initAtenaData, which reads id 0
        // from groupSelList. The listeners are attached before any form text is set, so
        // initAtenaData and setAtenaData also fire the renmei watchers.
        super.onAddedView();
        isNew = getIntent().getBooleanExtra("atena_new", true); // true:新規作成モード, false:既存表示編集モード
        isPreview = getIntent().getBooleanExtra("atena_preview", false); // true:プレビュー画面による遷移、 false:注文編集

        setEventListener_YubinNo();
        setEventListener_Renmei();
        
        // グループリスト取得
        updateGroupList();
        initAtenaData();

        // Closed by getAtenaData once the record is shown. If fetching the invalid list throws,
        // the catch block below closes it instead.
        progressStart("宛名情報取得中", "");
        startSimpleThread(new Runnable() {
            @Override
            public void run() {
                try {
                    AmanoHttpsData amanoHttpsData = new AmanoHttpsData(getApplicationContext());
                    // Runs off the UI thread. The returned ids later make a loaded record
                    // read-only by hiding both save and delete.
                    invalidAtenaIdList = amanoHttpsData.getInvalidAtenaIdList(AppManager.getOrderData().kokyaku_id);

                    // getAtenaData touches views, so it is posted back to the UI thread. Because
                    // it is posted only after the list is assigned, isInvalidAtenaId always sees
                    // the filled list.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                getAtenaData();
                            } catch (Exception e) {
                                progressEnd();
                            }
                        }
                    });
                } catch (Exception e) {
                    progressEnd();
                    e.printStackTrace();
                } finally {
                    // The worker is closed in finally, whether the request succeeded or threw.
                    closeSimpleThread();
                }
            }
        });
    }

    /*
     * イベントリスナセット関連
     */
    // 郵便番号
    private void setEventListener_YubinNo() {
        final EditText txtYubinNo = (EditText)findViewById(R.id.txtAtenaYubin);
        txtYubinNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The lookup is tied to focus loss, not to each keystroke, so a partly typed code
                // never triggers a request.
                if(!hasFocus){
                    String yubin_no = txtYubinNo.getText().toString().trim();

                    // The value is trimmed first, so " 1000001" and "1000001" count as the same.
                    // An unchanged value stops here, so tabbing through the field twice sends no
                    // second request.
                    if (keepYubinNo.equals(yubin_no)) {
                        return;
                    }
                    // Stored before the length check, so a 6-character entry is also remembered;
                    // leaving the field again with those same 6 characters does nothing.
                    keepYubinNo = yubin_no;

                    // Only exactly 7 characters trigger a lookup. A hyphenated "100-0001" is 8
                    // long and is skipped. The characters are not checked to be digits here.
                    if (yubin_no.length() == 7) {
                        // 　7桁の郵便番号が入力されたら
                        EditText txtAtenaJyusyo1 = (EditText) findViewById(R.id.txtAtenaJyusyo1);
                        // An empty first address line is filled without asking. Otherwise the user
                        // must confirm the replacement, and the cancel button gets no listener, so
                        // declining leaves the address as typed.
                        if (txtAtenaJyusyo1.getText().toString().trim().isEmpty()) {
                            // 住所が何も入力されていなかったらそのまま住所取得
                            getJyusyo(yubin_no);
                        } else  {
                            // 住所の入力されている場合、住所を載せ替えるか確認画面
                            showDialog(
                                    getString(R.string.dlgGetJyusyoTitle)
                                    , 0
                                    , getString(R.string.dlgGetJyusyoInfo)
                                    , getString(R.string.dlgGetJyusyobtnOK)
                                    , new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            getJyusyo(yubin_no);
                                        }
                                    }
                                    , getString(R.string.dlgGetJyusyobtnCancel)
                                    , null
                            );
                        }
                    }
                }
            }
        });
    }

    // 連名
    private void setEventListener_Renmei() {
        // Each of the four renmei fields gets its own watcher that reruns setEditTextSetting for
        // the matching keisho field and background image on every change. The keisho becomes
        // editable as soon as a name is typed and is cleared once the name is emptied.
        EditText txtRenmei = (EditText)findViewById(R.id.txtAtenaRenmei1);
        txtRenmei.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setEditTextSetting(R.id.txtAtenaRenmei1, R.id.txtAtenaRenmeiKeisho1, R.id.imageRenmeiKeisho1);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The local variable is reused for rows two to four. Each watcher captures its own
        // constant ids, not the variable, so reassigning it does not affect earlier watchers.
        txtRenmei = (EditText)findViewById(R.id.txtAtenaRenmei2);
        txtRenmei.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setEditTextSetting(R.id.txtAtenaRenmei2, R.id.txtAtenaRenmeiKeisho2, R.id.imageRenmeiKeisho2);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        txtRenmei = (EditText)findViewById(R.id.txtAtenaRenmei3);
        txtRenmei.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setEditTextSetting(R.id.txtAtenaRenmei3, R.id.txtAtenaRenmeiKeisho3, R.id.imageRenmeiKeisho3);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        txtRenmei = (EditText)findViewById(R.id.txtAtenaRenmei4);
        txtRenmei.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setEditTextSetting(R.id.txtAtenaRenmei4, R.id.txtAtenaRenmeiKeisho4, R.id.imageRenmeiKeisho4);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    // 住所を取得
    private void getJyusyo(final String yubin_no) {
        // Looks up an address for a 7-character postal code on a worker thread. When the service
        // reports OK, ken_name followed by jyusyo is written into txtAtenaJyusyo1. A non-OK result
        // or an exception leaves the field untouched and shows no message.
        try {
            progressStart("住所検索中", "");
            startSimpleThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        AmanoHttpsData amanoHttpsData = new AmanoHttpsData(getApplicationContext());
                        final DBGetJyusyoServiceData serviceData = amanoHttpsData.getJyusyoData(yubin_no);

                        if (serviceData.isReturnOK()) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    EditText txtAtenaJyusyo1 = (EditText)findViewById(R.id.txtAtenaJyusyo1);
                                    // Replaces the whole first address line, including anything
                                    // the user had typed before confirming.
                                    txtAtenaJyusyo1.setText(serviceData.ken_name + serviceData.jyusyo);

                                    // Puts the cursor at the end of the inserted text so typing
                                    // continues after it.
                                    txtAtenaJyusyo1.setSelection(txtAtenaJyusyo1.getText().length());
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Runs in finally, so the progress closes whether the lookup succeeded,
                        // returned not-OK or threw.
                        progressEnd();
                        closeSimpleThread();
                    }
                }
            });
        } catch (Exception e) {
            e.getStackTrace();
        }
    }





    /*
     *  表示設定系
     */
    // 編集内容リセット
    private void initAtenaData() {
        ((EditText)findViewById(R.id.txtAtenaNo)).setText("");
        ((TextView)findViewById(R.id.txtGroup)).setText(groupSelList.getItemFromId(0).text);     // ID:0 のグループ（未設定）
        // Clearing keepYubinNo together with the postal field means the first focus loss with any
        // entry is compared against empty and counts as a change.
        setText(R.id.txtAtenaYubin, "");          // 郵便番号
        keepYubinNo = "";
        setText(R.id.txtAtenaJyusyo1, "");        // 住所1
        setText(R.id.txtAtenaJyusyo2, "");        // 住所2
        setText(R.id.txtAtenaCompany, "");        // 会社
        setText(R.id.txtAtenaBusho, "");          // 部署
        setText(R.id.txtAtenaYakushoku, "");      // 役職
        setText(R.id.txtAtenaSei, "");            // 姓
        setText(R.id.txtAtenaMei, "");            // 名
        setText(R.id.txtAtenaKeisho, getString(R.string.txtDefaultKeisho));        // 敬称
        // Setting an empty renmei fires its watcher, which makes the keisho field unfocusable with
        // the blank background and empties it. The next line then writes the default keisho text
        // back, while the field stays locked until a renmei is typed.
        setText(R.id.txtAtenaRenmei1, "");        // 連名１
        setText(R.id.txtAtenaRenmeiKeisho1, getString(R.string.txtDefaultKeisho)); // 連名１敬称
        setText(R.id.txtAtenaRenmei2, "");        // 連名２
        setText(R.id.txtAtenaRenmeiKeisho2, getString(R.string.txtDefaultKeisho)); // 連名２敬称
        setText(R.id.txtAtenaRenmei3, "");        // 連名３
        setText(R.id.txtAtenaRenmeiKeisho3, getString(R.string.txtDefaultKeisho)); // 連名３敬称
        setText(R.id.txtAtenaRenmei4, "");        // 連名４
        setText(R.id.txtAtenaRenmeiKeisho4, getString(R.string.txtDefaultKeisho)); // 連名４敬称
    }

    // 宛名データ取得
    private void getAtenaData() {
        // For an existing record, fetches it by the edit_atena_id extra on a second worker thread
        // and fills the form on the UI thread. Save and delete are then shown or hidden by
        // invalid-list membership. For a new record the form is filled at once from a fresh
        // AtenaData.
        if (isNew == false) {
            try {
                startSimpleThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AmanoHttpsData amanoHttpsData = new AmanoHttpsData(getApplicationContext());
                            // Integer.valueOf later parses this id. If the extra is missing or not
                            // numeric, that throws inside the posted block: the form is already
                            // filled, the button setup is skipped, and finally still ends the
                            // progress.
                            final String atena_id = getIntent().getStringExtra("edit_atena_id");

                            atenaData = amanoHttpsData.getAtenaEditData(atena_id);

                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // setAtenaData fires the renmei watchers part-way through.
                                        // setRenmeiKeisyouEnabled therefore reapplies the keisho
                                        // state once all stored keisho text is in place.
                                        setAtenaData();
                                        // 連名敬称の表示
                                        setRenmeiKeisyouEnabled();

                                        // 無効な宛名か？
                                        // →無効なら表示のみ
                                        if (isInvalidAtenaId(Integer.valueOf(atena_id))) {
                                            setVisibleDeleteBtn(View.INVISIBLE);
                                            setVisibleSaveBtn(View.INVISIBLE);
                                            showDialog("この宛名情報は生産中の為\n変更または削除は行えません");
                                        } else {
                                            // Otherwise delete is shown only outside preview, and
                                            // save is always shown.
                                            setVisibleDeleteBtn(isPreview ? View.INVISIBLE : View.VISIBLE);
                                            setVisibleSaveBtn(View.VISIBLE);
                                        }

                                        closeSimpleThread();
                                    } catch (Exception e) {
                                    } finally {
                                        progressEnd();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            progressEnd();
                        }
                    }
                });
            } catch (Exception e) {
                progressEnd();
            }

        } else {
            // 新規
            atenaData = new AtenaData();
            // The keisyou is set before display so a new record starts with the default keisho;
            // every other field keeps the value AtenaData() gives it.
            atenaData.keisyou = getString(R.string.txtDefaultKeisho);
            setAtenaData();
            setVisibleDeleteBtn(View.INVISIBLE);
            setVisibleSaveBtn(View.VISIBLE);

            progressEnd();
        }

        // For an existing record this runs right after the worker starts, before the record
        // arrives. The posted block sets delete visibility again from isPreview, so the result
        // stays hidden either way.
        if (isPreview) {
            // プレビュー画面からの遷移では、削除はさせない
            setVisibleDeleteBtn(View.INVISIBLE);
        }
    }

    // 無効な宛名データか判定
    private boolean isInvalidAtenaId(int atena_id) {
        // Linear scan with early exit. For the list [12, 40] and id 40 it returns true at the
        // second element; for an empty list it returns false.
        boolean is_result = false;
        int invalid_atena_id;
        for (int i = 0; i < invalidAtenaIdList.size(); i++) {
            invalid_atena_id = invalidAtenaIdList.get(i);
            if (invalid_atena_id == atena_id) {
                is_result = true;
                break;
            }
        }
        return is_result;
    }

    // 連名敬称の表示
    private void setRenmeiKeisyouEnabled() {
        // Applies the same per-row rule the watchers use, to all four rows at once.
        setEditTextSetting(R.id.txtAtenaRenmei1, R.id.txtAtenaRenmeiKeisho1, R.id.imageRenmeiKeisho1);
        setEditTextSetting(R.id.txtAtenaRenmei2, R.id.txtAtenaRenmeiKeisho2, R.id.imageRenmeiKeisho2);
        setEditTextSetting(R.id.txtAtenaRenmei3, R.id.txtAtenaRenmeiKeisho3, R.id.imageRenmeiKeisho3);
        setEditTextSetting(R.id.txtAtenaRenmei4, R.id.txtAtenaRenmeiKeisho4, R.id.imageRenmeiKeisho4);
    }

    // 連名敬称の有効無効、背景色、表示テキストを設定
    // 連名に入力がある場合 ： 敬称は使用可（OFF）の敬称に設定
    // 連名に入力がない場合 ： 敬称表示しない（ブランク）にしてブランクに設定
    private void setEditTextSetting(int view_renmei_id, int view_renmei_keisho_id, int view_keisyou_bg_id) {
        EditText txtRenmei = (EditText)findViewById(view_renmei_id);
        EditText txtKeisho = (EditText)findViewById(view_renmei_keisho_id);
        String txtKeishoStr = txtKeisho.getText().toString();
        int keisho_bg_id = R.drawable.a201_keisho_bg_off;
        boolean is_focusable = true;
        // After trimming, a renmei of only spaces counts as empty, so its keisho is cleared,
        // locked and given the blank background.
        if (txtRenmei.getText().toString().trim().isEmpty()) {
            // 連名に入力がない場合は、設定なし
            is_focusable = false;
            keisho_bg_id = R.drawable.a201_keisho_bg_blank;
            txtKeishoStr = "";
        } else {
            // A stored keisho is kept when the renmei has text. An empty keisho gets the default,
            // so typing the first character of a renmei fills in the default keisho.
            if (txtKeishoStr.equals("")) {
                // 敬称未設定の場合はデフォルトの敬称を表示
                txtKeishoStr = getString(R.string.txtDefaultKeisho);
            }
        }
        // Both focus flags are set, so a locked keisho can be neither reached by navigation nor
        // tapped into.
        txtKeisho.setFocusable(is_focusable);
        txtKeisho.setFocusableInTouchMode(is_focusable);
        txtKeisho.setText(txtKeishoStr);
        ((ImageView)findViewById(view_keisyou_bg_id)).setImageResource(keisho_bg_id);
    }

    /**
     * View.INVISIBLE is the only hide mode passed here; it keeps the button's space in the layout.
     */
    private void setVisibleDeleteBtn(int visible_mode) {
        ((TextView)findViewById(R.id.btnAtenaDelete)).setVisibility(visible_mode);
    }

    private void setVisibleSaveBtn(int visible_mode) {
        // Unlike the delete button, the save button is looked up under mView rather than through
        // the activity's findViewById.
        mView.findViewById(R.id.btnTitleSave).setVisibility(visible_mode);
    }

    /*
     * グループ系
     */
    protected void showSelectDialog(final int now_group_id, String title, final SelList list) {
        // アラートダイアログのビルダー生成
        AlertDialog.Builder dlg = new AlertDialog.Builder(getParent());
        // Builds a single-choice dialog on getParent() and preselects the row whose id is
        // now_group_id. Tapping a row closes the dialog and writes that row's name into txtGroup.
        dlg.setTitle(title + "を選択してください");
        // indexOfId chooses the checked row, and list.get(which) maps the tapped row back to its
        // item, so the rows must be listed in the same order getCharList returns them.
        dlg.setSingleChoiceItems(list.getCharList(), list.indexOfId(now_group_id), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                setSelectGroupData(list.get(which));
            }
        });
        dlg.show();
    }


    // グループの選択肢が選択された時のメソッド
    private void setSelectGroupData(SelItem item) {
        ((TextView)findViewById(R.id.txtGroup)).setText(item.text);
    }

    /*
     * 保存系
     */

    // 新規宛名データ登録
    private void saveAtenaData() {
        // Sends atenaData, which every caller refreshes from the form with getInputAtenaData
        // first, together with kumihan data built from it. On success prevView(true) leaves the
        // screen; a false result shows a failure dialog and keeps the form open.
        try {
            progressStart("宛名データを登録中です･･･", "");
            startSimpleThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        AmanoDTPHttpsData amanoDTPHttpsData = new AmanoDTPHttpsData(getApplicationContext());
                        AmanoHttpsData amanoHttpsData = new AmanoHttpsData(getApplicationContext());
                        // The kumihan data is built from the same atenaData that is sent, so both
                        // describe identical content.
                        JSONObject kumihan_data = amanoDTPHttpsData.makeAtenaKumihanData(atenaData);

                        final boolean result = amanoHttpsData.updateAtenaData(atenaData, kumihan_data);

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The worker is closed and the progress ended on the UI thread
                                    // before the result is acted on.
                                    closeSimpleThread();
                                    progressEnd();
                                    if (result) {
                                        // The back button returns with false through
                                        // super.prevView(false); a successful save returns with
                                        // true.
                                        prevView(true);
                                    } else {
                                        showDialog("宛名の登録に失敗しました");
                                    }
                                } catch (Exception e) {}
                            }
                        });


                    } catch (Exception e) {
                        // If the request throws, only the progress closes; no dialog is shown and
                        // the screen stays open.
                        progressEnd();
                    }
                }
            });

        } catch (Exception e) {
            progressEnd();
        }
    }

    // 宛名更新...その前にAPI使用して最新宛データをチェック
    private void saveEditAtenaData() {
        // Runs only for existing records, from the save button. It never saves by itself: both
        // branches end in saveAtenaData after the form is read.
        try {
            progressStart("宛名更新確認中です･･･", "");
            startSimpleThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        AmanoHttpsData amanoHttpsData = new AmanoHttpsData(getApplicationContext());
                        // Compares the upd_date read when the record was loaded with the server
                        // copy. When they differ, the progress closes and the user must confirm
                        // before the record is overwritten. On cancel nothing is saved.
                        final boolean isUpdated = amanoHttpsData.checkUpdatedAtenaData(atenaData.atena_id, atenaData.upd_date);

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // When the server copy is unchanged, the save goes ahead
                                    // without asking the user.
                                    if (isUpdated) {
                                        // 確認中はプログレスを閉じる（「はい」で登録のプログレスが始まる）
                                        progressEnd();
                                        showDialog("", 0, "他端末等から、編集中の宛名データが変更されていますが、\n更新してもよろしいですか？", "はい", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The form is read only when Yes is pressed, so it
                                                // captures any state present at that moment.
                                                atenaData = getInputAtenaData();
                                                saveAtenaData();
                                            }
                                        }, "キャンセル", null);
                                    } else {
                                        // Posting once more makes the save start only after this
                                        // runnable, including its closeSimpleThread, has finished.
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                atenaData = getInputAtenaData();
                                                saveAtenaData();
                                            }
                                        });
                                    }
                                    closeSimpleThread();
                                } catch (Exception e) {
                                    progressEnd();
                                }
                            }
                        });


                    } catch (Exception e) {
                        progressEnd();
                    }
                }
            });

        } catch (Exception e) {
            progressEnd();
        }
    }

    // 画面表示データをセット
    private void setAtenaData() {
        ((EditText)findViewById(R.id.txtAtenaNo)).setText(String.valueOf(atenaData.atena_no));
        ((TextView)findViewById(R.id.txtGroup)).setText(groupSelList.getItemFromId(atenaData.atena_group_id).text);
        // The postal code is trimmed both for display and for keepYubinNo, so the first focus loss
        // without an edit makes no lookup.
        setText(R.id.txtAtenaYubin, atenaData.yubin_no.trim());          // 郵便番号
        keepYubinNo = atenaData.yubin_no.trim();
        setText(R.id.txtAtenaJyusyo1, atenaData.jyusyo_1);        // 住所1
        setText(R.id.txtAtenaJyusyo2, atenaData.jyusyo_2);        // 住所2
        setText(R.id.txtAtenaCompany, atenaData.kaisya_name);        // 会社
        setText(R.id.txtAtenaBusho, atenaData.busyo_name);          // 部署
        setText(R.id.txtAtenaYakushoku, atenaData.yakusyoku_name);      // 役職
        setText(R.id.txtAtenaSei, atenaData.sei_name);            // 姓
        setText(R.id.txtAtenaMei, atenaData.mei_name);            // 名
        setText(R.id.txtAtenaKeisho, atenaData.keisyou);        // 敬称
        // Each renmei setText fires that row's watcher before the stored keisho is written on the
        // next line, so the keisho shown is the stored one.
        setText(R.id.txtAtenaRenmei1, atenaData.renmei_1);        // 連名１
        setText(R.id.txtAtenaRenmeiKeisho1, atenaData.renmei_keisyou_1); // 連名１敬称
        setText(R.id.txtAtenaRenmei2, atenaData.renmei_2);        // 連名２
        setText(R.id.txtAtenaRenmeiKeisho2, atenaData.renmei_keisyou_2); // 連名２敬称
        setText(R.id.txtAtenaRenmei3, atenaData.renmei_3);        // 連名３
        setText(R.id.txtAtenaRenmeiKeisho3, atenaData.renmei_keisyou_3); // 連名３敬称
        setText(R.id.txtAtenaRenmei4, atenaData.renmei_4);        // 連名４
        setText(R.id.txtAtenaRenmeiKeisho4, atenaData.renmei_keisyou_4); // 連名4敬称

    }

    // 画面入力したデータを構造体にセット
    private AtenaData getInputAtenaData() {
        AtenaData return_data;
        // A new record starts empty, with kokyaku_id taken from the current order. An existing one
        // is edited in place, so atenaData itself changes, and fields not read from the form, such
        // as atena_id and upd_date, are kept.
        if (isNew) {
            return_data = new AtenaData();
            return_data.kokyaku_id = AppManager.getOrderData().kokyaku_id;

        } else {
            return_data = atenaData;
        }

        SelItem item;
        String now_group_str = ((TextView)findViewById(R.id.txtGroup)).getText().toString();
        // The group is resolved by its displayed name, so the text in txtGroup must match an entry
        // in groupSelList.
        item = groupSelList.getItemFromText(now_group_str);
        return_data.atena_group_id = item.id;

        return_data.yubin_no = getEditText(R.id.txtAtenaYubin);          // 郵便番号
        return_data.jyusyo_1 = getEditText(R.id.txtAtenaJyusyo1);        // 住所1
        return_data.jyusyo_2 = getEditText(R.id.txtAtenaJyusyo2);        // 住所2
        return_data.kaisya_name = getEditText(R.id.txtAtenaCompany);        // 会社
        return_data.busyo_name = getEditText(R.id.txtAtenaBusho);          // 部署
        return_data.yakusyoku_name = getEditText(R.id.txtAtenaYakushoku);      // 役職
        return_data.sei_name = getEditText(R.id.txtAtenaSei);            // 姓
        return_data.mei_name = getEditText(R.id.txtAtenaMei);            // 名
        return_data.keisyou = getEditText(R.id.txtAtenaKeisho);        // 敬称
        return_data.renmei_1 = getEditText(R.id.txtAtenaRenmei1);        // 連名１

        // A renmei keisho is read only when its renmei is non-empty. Otherwise the field keeps its
        // earlier value: for a new record whatever AtenaData() set, for an existing one the loaded
        // value.
        if (return_data.renmei_1.isEmpty() == false) {
            return_data.renmei_keisyou_1 = getEditText(R.id.txtAtenaRenmeiKeisho1); // 連名１敬称
        }

        return_data.renmei_2 = getEditText(R.id.txtAtenaRenmei2);        // 連名２

        // 連名入力時のみ敬称を取得
        if (return_data.renmei_2.isEmpty() == false) {
            return_data.renmei_keisyou_2 = getEditText(R.id.txtAtenaRenmeiKeisho2); // 連名２敬称
        }

        return_data.renmei_3 = getEditText(R.id.txtAtenaRenmei3);        // 連名３

        // 連名入力時のみ敬称を取得
        if (return_data.renmei_3.isEmpty() == false) {
            return_data.renmei_keisyou_3 = getEditText(R.id.txtAtenaRenmeiKeisho3); // 連名３敬称
        }

        return_data.renmei_4 = getEditText(R.id.txtAtenaRenmei4);        // 連名４

        // 連名入力時のみ敬称を取得
        if (return_data.renmei_4.isEmpty() == false) {
            return_data.renmei_keisyou_4 = getEditText(R.id.txtAtenaRenmeiKeisho4); // 連名4敬称
        }
        return return_data;
    }

    // 宛名データ削除
    private void deleteAtenaData() {
        // Deletes using kokyaku_id and atena_id from the loaded atenaData. The delete button that
        // leads here stays hidden for new records, for invalid ids and when entered from preview.
        // Success returns with prevView(true); failure shows a dialog.
        try {
            progressStart("宛名データを削除中です･･･", "");
            startSimpleThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        AmanoHttpsData amanoHttpsData = new AmanoHttpsData(getApplicationContext());
                        final boolean result = amanoHttpsData.deleteAtenaData(atenaData.kokyaku_id, atenaData.atena_id);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    closeSimpleThread();
                                    progressEnd();
                                    if (result) {
                                        prevView(true);
                                    } else {
                                        showDialog("宛名の削除に失敗しました");
                                    }
                                } catch (Exception e) {}
                            }
                        });
                    } catch (Exception e) {
                        progressEnd();
                    }
                }
            });

        } catch (Exception e) {
            progressEnd();
        }
    }

    /*
     * 各ボタン押下
     */
    // 保存ボタン
    @Override
    public void onClick_btnTitleSave(View view) {
        // The emoji check runs before either save path, so nothing is sent while any field holds
        // an emoji.
        closeKeyBoard();
        // isEmojiFree() returns true when no field holds an emoji, so false here stops the save
        // after the dialog it showed.
        if (isEmojiFree() == false) {
            return;
        }

        // Existing records go through the upd_date check first; new ones are read from the form
        // and saved at once.
        if (isNew == false) {
            saveEditAtenaData();
        } else {
            // 新規データ作成
            atenaData = getInputAtenaData();
            saveAtenaData();
        }
    }

    // 絵文字がどこかに入力された場合は保存させない
    private boolean isEmojiFree() {
        // Fields are checked in form order and the chain stops at the first one holding an emoji,
        // so only that field is named. For example, emoji in both 姓 and 連名2 reports 姓 alone.
        String text_name = ""; // 何かの項目に絵文字が入っていた場合に項目名を格納
        if (UtilString.isEmoji(getEditText(R.id.txtAtenaYubin))) {
            text_name = "郵便番号";
        } else if (UtilString.isEmoji(getEditText(R.id.txtAtenaJyusyo1))) {
            text_name = "住所1";
        } else if (UtilString.isEmoji(getEditText(R.id.txtAtenaJyusyo2))) {
            text_name = "住所2";
        } else if (UtilString.isEmoji(getEditText(R.id.txtAtenaCompany))) {
            text_name = "会社";
        } else if (UtilString.isEmoji(getEditText(R.id.txtAtenaBusho))) {
            text_name = "部署名";
        } else if (UtilString.isEmoji(getEditText(R.id.txtAtenaYakushoku))) {
            text_name = "役職名";
        } else if (UtilString.isEmoji(getEditText(R.id.txtAtenaSei))) {
            text_name = "姓";
        } else if (UtilString.isEmoji(getEditText(R.id.txtAtenaMei))) {
            text_name = "名";
        } else if (UtilString.isEmoji(getEditText(R.id.txtAtenaKeisho))) {
            text_name = "敬称";
        } else if (UtilString.isEmoji(getEditText(R.id.txtAtenaRenmei1))) {
            text_name = "連名1";
        } else if (UtilString.isEmoji(getEditText(R.id.txtAtenaRenmeiKeisho1))) {
            text_name = "連名1敬称";
        } else if (UtilString.isEmoji(getEditText(R.id.txtAtenaRenmei2))) {
            text_name = "連名2";
        } else if (UtilString.isEmoji(getEditText(R.id.txtAtenaRenmeiKeisho2))) {
            text_name = "連名2敬称";
        } else if (UtilString.isEmoji(getEditText(R.id.txtAtenaRenmei3))) {
            text_name = "連名3";
        } else if (UtilString.isEmoji(getEditText(R.id.txtAtenaRenmeiKeisho3))) {
            text_name = "連名3敬称";
        } else if (UtilString.isEmoji(getEditText(R.id.txtAtenaRenmei4))) {
            text_name = "連名4";
        } else if (UtilString.isEmoji(getEditText(R.id.txtAtenaRenmeiKeisho4))) {
            text_name = "連名4敬称";
        }

        // An empty name means no field matched, so saving may continue.
        if (text_name.equals("")) {
            return true;
        } else {
            showDialog("", 0, text_name + "に絵文字が入力されているため\n保存できません", "OK");
            return false;
        }
    }

    /**
     * setText and getEditText both look up under mView and cast to EditText, so the ids passed
     * must belong to EditText views.
     */
    private void setText(int id, String data) {
        ((EditText)mView.findViewById(id)).setText(data);
    }

    private String getEditText(int id) {
        return ((EditText)mView.findViewById(id)).getText().toString();
    }


    // グループ選択
    public void onClick_txtGroup(View view) {
        // The current label is read first. The list is then rebuilt from AppManager and the label
        // is matched in the new list to find the id to preselect.
        SelItem item;
        String now_group_str = ((TextView)findViewById(R.id.txtGroup)).getText().toString();
        updateGroupList();
        item = groupSelList.getItemFromText(now_group_str);
        showSelectDialog(item.id, "グループ", groupSelList);
    }

    // グループの選択肢更新
    private void updateGroupList() {
        // groupSelList is always replaced by a new list, and id 0 is always added. Ids 1 to 5 are
        // added together only when AppManager's list has more than one entry: size 1 gives just id
        // 0, while size 6 gives ids 0 to 5.
        groupSelList = new SelList();
        SelList atenaSelGroupList = AppManager.getAtenaGroupList();
        groupSelList.addItem(0, atenaSelGroupList.getItemFromId(0).text);        // ID：０のグループ（未設定）

        if (atenaSelGroupList.size() > 1) {
            groupSelList.addItem(1, atenaSelGroupList.getItemFromId(1).text);    // ID：１
            groupSelList.addItem(2, atenaSelGroupList.getItemFromId(2).text);    // ID：２
            groupSelList.addItem(3, atenaSelGroupList.getItemFromId(3).text);    // ID：3
            groupSelList.addItem(4, atenaSelGroupList.getItemFromId(4).text);    // ID：4
            groupSelList.addItem(5, atenaSelGroupList.getItemFromId(5).text);    // ID：5
        }
    }

    // 管理ボタン押下→ グループ管理画面
    public void onClick_btnGroupEdit(View view) {
        // Opens A202AtenaGroupActivity on top. When a change is reported, onPreviewedView
        // refreshes the label and the list on this screen.
        closeKeyBoard();
        addView(A202AtenaGroupActivity.class);
    }

    // 削除ボタン
    public void onClick_btnAtenaDelete(View view) {
        closeKeyBoard();
        // Deletion starts only after Yes; the No button gets no listener, so nothing is removed.
        showDialog("宛名削除確認", 0, "表示されている宛名を削除します。\rよろしいですか？", "はい", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteAtenaData();
            }
        }, "いいえ", null);
    }

    // キーボードを閉じる
    private void closeKeyBoard() {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard tied to mView's window; the flag 0 requests no special hide
        // behaviour.
        imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
    }

    /*
     * ボタン制御関連
     */
    // Activity コンテンツ 戻るボタン押下時のコールバック
    @Override
    public void prevView() {
        // Back navigation closes the keyboard and returns with false, unlike the true passed after
        // a successful save or delete.
        closeKeyBoard();
        super.prevView(false);
    }


}
