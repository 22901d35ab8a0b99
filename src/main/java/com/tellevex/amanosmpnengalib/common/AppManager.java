/*
 * Process-wide holder for order state, built by init and reached through the static getInstance.
 * init loads each serialized file (selected save data, save list, cart, order, order log) and
 * falls back to a new empty object when a list or order load returns null, then opens private
 * SharedPreferences for login and display settings. The static helpers change the held objects and
 * write them back to their .dat files; most ignore IOException, so callers are not told about a
 * failed write. Every helper dereferences the instance, so init must run first.
 */
package com.tellevex.amanosmpnengalib.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.tellevex.amanosmpnengalib.lib.data.order.CartData;
import com.tellevex.amanosmpnengalib.lib.data.order.CartDataList;
import com.tellevex.amanosmpnengalib.lib.data.order.OrderData;
import com.tellevex.amanosmpnengalib.lib.data.order.OrderLogDataList;
import com.tellevex.amanosmpnengalib.lib.data.save.SasidasiData;
import com.tellevex.amanosmpnengalib.lib.data.save.SaveData;
import com.tellevex.amanosmpnengalib.lib.data.save.SaveDataList;
import com.tellevex.amanosmpnengalib.sn01order.edituser.SelList;

import java.io.IOException;

import jp.co.albetro.library.data.SerializeDataManager;
import jp.co.albetro.library.util.UtilFile;

public class AppManager {
    /**
     * Single instance; null until init runs, and replaced wholesale by each later init call.
     */
    private static AppManager _data;
    public String sysDate;
    public SaveDataList saveDataList;
    public SaveData selectedSaveData;
    public CartDataList cartDataList;
    public OrderData orderData;
    public OrderLogDataList orderLogDataList;
    public SharedPreferences pref =  null;
    /**
     * Reset to false by init and by MainActivityGroup.onRestart.
     */
    public Boolean isPopupInfoFLG;
    public SelList atenaGroupList;

    /**
     * 新しいAppManagerクラスを初期化します。
     *
     * @throws IOException
     */
    public static void init(Context context) throws IOException {
        // The instance is assigned before any load, so getInstance() already works for helpers
        // called below, such as setSelectedSaveData.
        AppManager._data = new AppManager();

        getInstance().sysDate = "";

        // 保存済みの選択中データを復元します。
        SaveData savedSelectedData = (SaveData) SerializeDataManager.getDataFromFile(context, "SelectedSaveData.dat");
        // When no saved selection loads, selectedSaveData stays null, unlike the lists below,
        // which fall back to empty objects.
        if(savedSelectedData != null) {	// ロードできた場合だけ
            AppManager.setSelectedSaveData(savedSelectedData);
        }

        getInstance().saveDataList = (SaveDataList) SerializeDataManager.getDataFromFile(App.getAppContext(), "SaveDataList.dat");
        if(getInstance().saveDataList == null) {	// ロードできなかった場合だけこちら
            getInstance().saveDataList = new SaveDataList();
        }

        getInstance().cartDataList = (CartDataList) SerializeDataManager.getDataFromFile(App.getAppContext(), "CartDataList.dat");
        if(getInstance().cartDataList == null) {	// ロードできなかった場合だけこちら
            getInstance().cartDataList = new CartDataList();
        }

        OrderData orderData = null;
        orderData = (OrderData) SerializeDataManager.getDataFromFile(context, "OrderData.dat");
        if(orderData != null) {
            _data.orderData = orderData;
            // Loaded order details are sorted at once, so later screens see them in the order
            // sort() sets.
            _data.orderData.meisaiData.sort();
        }else{
            _data.orderData = new OrderData();
        }

        OrderLogDataList orderLogDataList = null;
        orderLogDataList = (OrderLogDataList) SerializeDataManager.getDataFromFile(context, "OrderLogList.dat");
        if(orderLogDataList != null) {
            _data.orderLogDataList = orderLogDataList;
            _data.orderLogDataList.format();
        }else{
            _data.orderLogDataList = new OrderLogDataList();
        }

        // MODE_PRIVATE limits the preference file to this app; every get/set helper below reads
        // this field.
        _data.pref = context.getSharedPreferences("amano_preference", Context.MODE_PRIVATE);

        _data.isPopupInfoFLG = false;

        _data.atenaGroupList = new SelList();
    }

    /**
     * AppManagerクラスの唯一の実体を取得します。
     */
    public static AppManager getInstance() {
        return AppManager._data;
    }


    //----- ◆ SaveData

    // SelectedData
    public static void setSelectedSaveData(SaveData saveData) {
        // A clone is stored, so later changes the caller makes to its own object do not reach the
        // held selection; getSelectedSaveData returns the held object itself, which
        // saveToSelectedSaveData writes.
        getInstance().selectedSaveData = saveData.clone();
    }

    public static SaveData getSelectedSaveData() {
        return getInstance().selectedSaveData;
    }

    public static void saveToSelectedSaveData() {
        try {
            SerializeDataManager.setDataToFile(App.getAppContext(), AppManager.getSelectedSaveData(), "SelectedSaveData.dat");
        } catch (IOException e) { }
    }

    public static void clearSelectedSaveData() {
        getInstance().selectedSaveData = null;
        // Clearing also deletes the file and all temporary images, so the selection does not come
        // back on the next init.
        UtilFile.deleteFile(App.getAppFileStreamPath("SelectedSaveData.dat"));
        ImageDataManager.deleteAllImageFromTemp();
    }

    public static SasidasiData getSasidasiData() {
        // Read from the file on each call rather than held in memory; returns an empty
        // SasidasiData when the file is missing or unreadable.
        SasidasiData sasidasiData = null;
        try {
            sasidasiData = (SasidasiData) SerializeDataManager.getDataFromFile(App.getAppContext(), "SasidasiData.dat");
        } catch (IOException e) { }
        if(sasidasiData != null) {
            return sasidasiData;
        }else{
            return new SasidasiData();
        }
    }

    public static void saveToSasidasiData() {
        try {
            // Writes only the sasidasi_data nested in the current selection, which getSasidasiData
            // later reads back; a selection must be set.
            SerializeDataManager.setDataToFile(App.getAppContext(), AppManager.getSelectedSaveData().sasidasi_waku_data.sasidasi_data, "SasidasiData.dat");
        } catch (IOException e) { }
    }

    // SaveData
    public static void saveSelectedDataToSaveDataList() {
        SaveDataList dataList = AppManager.getSaveDataList();
        // A clone is added, so later edits to the selection do not change the entry already in the
        // list.
        dataList.addSaveData(AppManager.getSelectedSaveData().clone());
        AppManager.saveToSaveDataList(dataList);
    }

    public static SaveDataList getSaveDataList() {
        return getInstance().saveDataList;
    }

    private static void saveToSaveDataList(SaveDataList saveDataList) {
        try {
            SerializeDataManager.setDataToFile(App.getAppContext(), saveDataList, "SaveDataList.dat");
            // The held list is replaced only after the write succeeds; callers here pass the held
            // list itself, so their in-place change stays in memory even when the write fails.
            getInstance().saveDataList = saveDataList;
        } catch (IOException e) { }
    }

    public static SaveData getSaveDataFromID(String targetID) {
        return AppManager.getSaveDataList().getSaveDataFromID(targetID);
    }

    public static void deleteSaveDataListFromID(String targetID) {
        SaveDataList dataList = AppManager.getSaveDataList();
        dataList.deleteSaveDataFromID(targetID);
        AppManager.saveToSaveDataList(dataList);
    }


    //----- ◆ CartData

    // CartData
    public static CartDataList getCartDataList() {
        return getInstance().cartDataList;
    }

    public static void saveToCartDataList(CartDataList cartDataList) {
        try {
            SerializeDataManager.setDataToFile(App.getAppContext(), cartDataList, "CartDataList.dat");
            getInstance().cartDataList = cartDataList;
        } catch (IOException e) { }
    }

    public static CartData getCartDataFromID(String targetID) {
        return AppManager.getCartDataList().getCartDataFromID(targetID);
    }

    public static void deleteCartDataListFromID(String targetID) {
        CartDataList dataList = AppManager.getCartDataList();
        dataList.deleteCartDataFromID(targetID);
        AppManager.saveToCartDataList(dataList);
    }

    public static void addCartDataListFromSaveID(String targetID) {
        CartDataList dataList = AppManager.getCartDataList();
        SaveData saveData = AppManager.getSaveDataFromID(targetID);
        // The cart gets a clone of the saved entry, so cart items change independently of the save
        // list.
        dataList.addItem(saveData.clone());
        AppManager.saveToCartDataList(dataList);
    }

    public static void clearCartDataList() {
        UtilFile.deleteFile(App.getAppFileStreamPath("CartDataList.dat"));
        // A new list replaces the held one, so references obtained earlier keep the old items.
        getInstance().cartDataList = new CartDataList();
    }


    //----- ◆ OrderData

    // OrderData
    public static OrderData getOrderData() {
        return _data.orderData;
    }

    public static void saveOrderData() throws IOException {
        SerializeDataManager.setDataToFile(App.getAppContext(), AppManager.getOrderData(), "OrderData.dat");
    }

    public static void clearOrderData() {
        // Unlike clearCartDataList, the held OrderData is cleared in place, so references from
        // getOrderData see the cleared state.
        _data.orderData.clear();
        UtilFile.deleteFile(App.getAppFileStreamPath("OrderData.dat"));
    }

    public static void saveOrderLogDataList() throws IOException {
        SerializeDataManager.setDataToFile(App.getAppContext(), _data.orderLogDataList, "OrderLogList.dat");
        // Reading the file back replaces the held list with a freshly deserialized copy, then
        // format() is applied as in init.
        _data.orderLogDataList = (OrderLogDataList) SerializeDataManager.getDataFromFile(App.getAppContext(), "OrderLogList.dat");
        _data.orderLogDataList.format();
    }



    //----- ◆ SharedPreferences

    // ログイン時の情報設定
    public static String getLoginMail() {
        return _data.pref.getString("mail", "");
    }
    public static String getLoginPassword() {
        return _data.pref.getString("password", "");
    }
    public static void setLoginData(String mail, String password) {
        SharedPreferences.Editor editor = _data.pref.edit();
        editor.putString("mail", mail);
        editor.putString("password", password);
        // commit() writes synchronously and its success result is not checked; every setter below
        // uses the same pattern.
        editor.commit();
    }

    // DM引取り失敗回数
    public static int getDmHikitoriFailureCount() {
        return _data.pref.getInt("dm_hikitori_failure_count", 0);
    }
    public static void setDmHikitoriFailureCount(int count) {
        SharedPreferences.Editor editor = _data.pref.edit();
        editor.putInt("dm_hikitori_failure_count", count);
        editor.commit();
    }

    // 差出しタイプ
    public static int getSasidasiType() {
        // Returns -1 when no type has been stored yet.
        return _data.pref.getInt("sasidasi_type", -1);
    }
    public static void setSasidasiType(int type) {
        SharedPreferences.Editor editor = _data.pref.edit();
        editor.putInt("sasidasi_type", type);
        editor.commit();
    }

    // 最終確認画面の表示するかしないか
    public static boolean getIsFinalConfirmationView() {
        return _data.pref.getBoolean("final_confirmation", false);
    }
    public static void setIsFinalConfirmationView(boolean isFinalConf) {
        SharedPreferences.Editor editor = _data.pref.edit();
        editor.putBoolean("final_confirmation", isFinalConf);
        editor.commit();
    }

    // 文面の完了画面の表示をするかしないか
    public static boolean getIsBunmenCompletionView() {
        return _data.pref.getBoolean("bunmen_completion", false);
    }
    public static void setIsBunmenCompletionView(boolean isBunmenCompletion) {
        SharedPreferences.Editor editor = _data.pref.edit();
        editor.putBoolean("bunmen_completion", isBunmenCompletion);
        editor.commit();
    }

    //----- ◆ 選択宛名リスト保持

    public static SelList getAtenaGroupList() {
        return _data.atenaGroupList;
    }

    public static void setAtenaGroupList(SelList dataList) {
        _data.atenaGroupList = dataList;
    }
}
