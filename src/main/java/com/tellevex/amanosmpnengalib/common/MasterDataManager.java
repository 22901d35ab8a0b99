/*
 * Holds the app's shared master data in one static instance that init builds, so init must run
 * before any getter, setter or clear. init reads product data, greetings and the phone and mail
 * preface lists back from serialized files, using an empty object wherever a read returns null,
 * then gives the remaining lists fresh empty objects through clear. Later, server JSON refills the
 * objects: setSyohinDataFromJsonData replaces product data, which saveSyohinData writes out
 * separately. setInitDataFromJsonData replaces the greeting, preface, manual, area and
 * delivery-time lists plus help strings, persisting three of them. setDataFromJsonData refreshes
 * area and delivery-time lists and copies customer fields into the current order.
 */
package com.tellevex.amanosmpnengalib.common;

import android.content.Context;

import com.tellevex.amanosmpnengalib.lib.data.master.aisatsu.AisatsuDataList;
import com.tellevex.amanosmpnengalib.lib.data.master.hint.HintDataList;
import com.tellevex.amanosmpnengalib.lib.data.master.ken.KenDataList;
import com.tellevex.amanosmpnengalib.lib.data.master.maegaki.MaegakiDataList;
import com.tellevex.amanosmpnengalib.lib.data.master.otodoke.OtodokeTimeDataList;
import com.tellevex.amanosmpnengalib.lib.data.master.tenpo.AreaDataList;
import com.tellevex.amanosmpnengalib.lib.data.order.OrderData;
import com.tellevex.amanosmpnengalib.lib.data.select.SelectDataList;
import com.tellevex.amanosmpnengalib.lib.data.syohin.CategoryDataList;
import com.tellevex.amanosmpnengalib.lib.data.syohin.SyohinData;
import com.tellevex.amanosmpnengalib.lib.data.syohin.TemplateDataList;
import com.tellevex.amanosmpnengalib.lib.data.syohin.TypeDataList;

import java.io.IOException;

import jp.co.albetro.library.data.SerializeDataManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class MasterDataManager {

    //<editor-fold desc="シングルトンモデル">
    private static MasterDataManager _data = null;

    /**
     * Each call builds a new instance and replaces any earlier one. _data is assigned before the
     * reads, so if any step throws, getInstance returns this new instance with only some fields
     * set.
     */
    public static void init(Context context) throws IOException {
        _data = new MasterDataManager();
        // 商品情報
        {
            // A null result from the file read becomes an empty object, so the getters below never
            // hand back a null product, greeting or preface field after init.
            SyohinData data = (SyohinData) SerializeDataManager.getDataFromFile(context, "SyohinData.dat");
            if (data != null) {
                _data.syohinData = data;
            } else {
                _data.syohinData = new SyohinData();
            }
        }
        // 挨拶
        {
            final AisatsuDataList data = (AisatsuDataList) SerializeDataManager.getDataFromFile(context, "AisatsuData.dat");
            if (data != null) {
                _data.aisatsuDataList = data;
            } else {
                _data.aisatsuDataList = new AisatsuDataList();
            }
        }
        // 総前書き（電話）
        {
            final MaegakiDataList list =
                    (MaegakiDataList) SerializeDataManager.getDataFromFile(context, "TelMaeData.dat");
            if (list != null) {
                _data.telMaegakiList = list;
            } else {
                _data.telMaegakiList = new MaegakiDataList();
            }
        }
        // 総前書き（メール）
        {
            final MaegakiDataList list =
                    (MaegakiDataList) SerializeDataManager.getDataFromFile(context, "MailMaeData.dat");
            if (list != null) {
                _data.mailMaegakiList = list;
            } else {
                _data.mailMaegakiList = new MaegakiDataList();
            }
        }
        // その他
        {
            // The manual list is never read from a file; it starts empty on every init and is
            // filled only by setInitDataFromJsonData.
            _data.manualDataList = new SelectDataList();
        }
        // 全テーブルの削除
        clear();
    }

    public static MasterDataManager getInstance() {
        return _data;
    }
    //</editor-fold>

    //<editor-fold desc="データ">
    public SyohinData syohinData;
    public static SyohinData getSyohinData() {
        return getInstance().syohinData;
    }
    /**
     * The category, type and template getters go through getSyohinData, so they return the lists
     * inside whichever product object the instance currently holds.
     */
    public static CategoryDataList getCategoryDataList() {
        return getSyohinData().categoryDataList;
    }
    public static TypeDataList getTypeDataList() {
        return getSyohinData().typeDataList;
    }
    public static TemplateDataList getTemplateDataList() {
        return getSyohinData().templateDataList;
    }
    public AisatsuDataList aisatsuDataList;
    public static AisatsuDataList getAisatsuDataList() {
        return getInstance().aisatsuDataList;
    }
    public MaegakiDataList telMaegakiList;
    public MaegakiDataList mailMaegakiList;
    public SelectDataList manualDataList;
    //</editor-fold>

    //<editor-fold desc="各種マスタデータ">
    public KenDataList kenDataList;
    public HintDataList hintDataList;
    public AreaDataList areaDataList;
    public OtodokeTimeDataList otodokeTimeDataList;
    //</editor-fold>

    public String url_help_faq;
    public String url_help_kiyaku;
    public String url_help_privacy;
    public String url_help_support;
    public String url_help_atena;
    public String url_siharai_sel;
    public String url_takuhai_sel;
    public String url_kakaku;
    public String mochu_2_message;

    /**
     * Clears the product data and deletes template images before parsing, so if parsing throws
     * midway both are already gone and syohinData holds only part of the new data. Nothing is
     * saved here; call saveSyohinData to persist.
     */
    public static void setSyohinDataFromJsonData(JSONObject json) throws Exception {
        getInstance().syohinData.clear();
        ImageDataManager.deleteTemplateImage();
        getInstance().syohinData.setDataFromJsonData(json);
    }

    public static void saveSyohinData() throws Exception {
        SerializeDataManager.setDataToFile(App.getAppContext(),getInstance().syohinData,"SyohinData.dat");
    }

    public static void setInitDataFromJsonData(JSONObject json) throws Exception {

        // Each list is cleared before its JSON array is appended, so calling this again replaces
        // entries instead of duplicating them.
        getInstance().aisatsuDataList.clear();
        getInstance().aisatsuDataList.addItemJsonData(json.getJSONArray("AisatsuData"));

        getInstance().telMaegakiList.clear();
        getInstance().telMaegakiList.addItemJsonData(json.getJSONArray("TelMaegakiList"));

        getInstance().mailMaegakiList.clear();
        getInstance().mailMaegakiList.addItemJsonData(json.getJSONArray("MailMaegakiList"));

        getInstance().manualDataList.clear();
        // getJSONArray and getString throw when a key is missing. Because lists are replaced one
        // at a time, a missing later key leaves the earlier lists already replaced and nothing
        // persisted.
        JSONArray ary = json.getJSONArray("ManualDataList");

        for(int i=0;i<ary.length();++i){
            JSONObject obj = ary.getJSONObject(i);
            // Each manual entry takes url and title from the JSON object and always passes false
            // as the third argument.
            getInstance().manualDataList.addItem(obj.getString("url"),obj.getString("title"),false);
        }

        getInstance().url_help_faq = json.getString("url_help_faq");
        getInstance().url_help_kiyaku = json.getString("url_help_kiyaku");
        getInstance().url_help_privacy = json.getString("url_help_privacy");
        getInstance().url_help_support = json.getString("url_help_support");
        getInstance().url_help_atena = json.getString("url_help_atena");
        getInstance().url_siharai_sel = json.getString("url_siharai_sel");
        getInstance().url_takuhai_sel = json.getString("url_takuhai_sel");
        getInstance().url_kakaku = json.getString("url_kakaku");
        getInstance().mochu_2_message = json.getString("mochu_2_message");

        // The area and delivery-time lists are refreshed here but, unlike the three lists below,
        // not written to file, so init resets them to empty.
        getInstance().areaDataList.clear();
        getInstance().areaDataList.addItemJsonData(json.getJSONArray("AreaDataList"));

        getInstance().otodokeTimeDataList.clear();
        getInstance().otodokeTimeDataList.addItemJsonData(json.getJSONArray("OtodokeTimeDataList"));

        // Only these three lists are persisted; they are what init reads back on the next start.
        SerializeDataManager.setDataToFile(App.getAppContext(),getInstance().aisatsuDataList,"AisatsuData.dat");
        SerializeDataManager.setDataToFile(App.getAppContext(),getInstance().telMaegakiList,"TelMaeData.dat");
        SerializeDataManager.setDataToFile(App.getAppContext(),getInstance().mailMaegakiList,"MailMaeData.dat");
    }

    /**
     * Uses different keys from setInitDataFromJsonData ("areaData" and "otodoke_timeData") for the
     * same two lists. It then writes the customer's kokyaku_* values into the order's nou_*
     * delivery fields and store code, in place on the object AppManager returns.
     */
    public static void setDataFromJsonData(JSONObject json) throws Exception{
        getInstance().areaDataList.clear();
        getInstance().areaDataList.addItemJsonData(json.getJSONArray("areaData"));

        getInstance().otodokeTimeDataList.clear();
        getInstance().otodokeTimeDataList.addItemJsonData(json.getJSONArray("otodoke_timeData"));


        OrderData data = AppManager.getOrderData();
        data.kokyaku_id = json.getInt("kokyaku_id");
        data.nou_sei_name = json.getString("kokyaku_sei_name");
        data.nou_mei_name = json.getString("kokyaku_mei_name");
        data.nou_tel_1 = json.getString("kokyaku_tel_1");
        data.nou_tel_2 = json.getString("kokyaku_tel_2");
        data.nou_tel_3 = json.getString("kokyaku_tel_3");
        data.nou_yuubin_no = json.getString("kokyaku_yubin");
        data.nou_ken_cd = json.getInt("kokyaku_ken_cd");
        data.nou_ken_name = json.getString("kokyaku_ken_name");
        data.nou_jyusyo_1 = json.getString("kokyaku_jyusyo1");
        data.nou_jyusyo_2 = json.getString("kokyaku_jyusyo2");
        data.riyou_tenpo_cd = json.getString("kokyaku_tenpo_cd");
    }

    //<editor-fold desc="データ処理">
    public static void clear() {
        _data.kenDataList = new KenDataList();
        _data.hintDataList = new HintDataList();
        _data.areaDataList = new AreaDataList();
        _data.otodokeTimeDataList = new OtodokeTimeDataList();
    }

    /**
     * Returns true when the ken list is null or has no entries. After init or clear it is an empty
     * list, so this stays true until something fills it.
     */
    public static boolean isKokyakuDataEmpty() {
        if (_data.kenDataList == null || _data.kenDataList.size() <= 0) {
            return true;
        } else {
            return false;
        }
    }
    //</editor-fold>
}
