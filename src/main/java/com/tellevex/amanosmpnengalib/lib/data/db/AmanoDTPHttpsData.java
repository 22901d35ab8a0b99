/*
 * Client for the DTP service host. Each public method builds a parameter object and sends it
 * through getRequestData, which this class overrides to add app and device metadata. It then reads
 * the status, message and server date that the base class reports after the call into a DB*Data
 * result object. On an OK status, the three text-image calls decode the returned base64 image and
 * store it through ImageDataManager. They also replace the matching bunmen data on AppManager's
 * selected save data. The address calls either return the typesetting JSON as is or turn it into a
 * decoded Bitmap result.
 */
package com.tellevex.amanosmpnengalib.lib.data.db;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Base64;

import com.tellevex.amanosmpnengalib.common.AppManager;
import com.tellevex.amanosmpnengalib.common.ImageDataManager;
import com.tellevex.amanosmpnengalib.lib.Consts;
import com.tellevex.amanosmpnengalib.lib.data.UserPref;
import com.tellevex.amanosmpnengalib.lib.data.atena.AtenaData;
import com.tellevex.amanosmpnengalib.lib.data.save.BunmenTextDataList;

import jp.co.albetro.library.array.BaseArrayList;
import jp.co.albetro.library.net.PostParameterJson;
import jp.co.albetro.library.net.https.HttpsData;

import org.json.JSONArray;
import org.json.JSONObject;

public class AmanoDTPHttpsData extends HttpsData {
    /**
     * App version name, sent as _APP_DATA_APP_VER with each request. It stays null if the package
     * lookup in the constructor fails.
     */
    private String _versionName;

    public AmanoDTPHttpsData(Context context) {
        // Every request made by this instance goes to the host held in Consts.HOSTS_DTP.
        super(Consts.HOSTS_DTP);

        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            // Looks up this app's own package. Only versionName is read; on NameNotFoundException
            // the field is left null and construction still succeeds.
            packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            _versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // バージョン名は未設定のまま
        }
    }

    /**
     * Asks the server to render greeting text with the given font, color, direction, spacing and
     * box, and returns the status wrapper whatever the outcome. Callers must check isReturnOK
     * before trusting out_x/out_y, which stay 0 on failure. A server or parse failure surfaces as
     * an exception instead.
     */
    public DBGetTextImageServiceData getAisatsuImageData(int font_kb, int font_size, String font_color, int direction_kb, int put_x_kb, int line_space, String text, int out_x, int out_y, int width, int height, int storoke_type) throws Exception {
        AmanoPostParameter param = new AmanoPostParameter();
        param.addParam("font_kb", font_kb);
        param.addParam("font_size", font_size);
        param.addParam("font_color", font_color);
        param.addParam("direction_kb", direction_kb);
        param.addParam("put_x_kb", put_x_kb);
        param.addParam("line_space", line_space);
        param.addParam("text", text);
        param.addParam("out_x", out_x);
        param.addParam("out_y", out_y);
        param.addParam("width", width);
        param.addParam("height", height);
        param.addParam("storoke_type",storoke_type);

        // The reply is cast straight to JSONObject, so a non-null reply of another JSON type ends
        // in ClassCastException. makeAtenaKumihanData checks instanceof instead.
        JSONObject js_data = (JSONObject) getRequestData("GetTextImageService/getAisatsuTextImage", param);

        // Status, message and server date are read from the base class after the request, so this
        // must follow getRequestData.
        DBGetTextImageServiceData service_data = new DBGetTextImageServiceData(get_status(), get_message(), get_server_date());

        if (js_data != null && service_data.isReturnOK()) {
            // getString throws JSONException when "image" is absent, and that propagates even
            // though the status was OK.
            byte[] decodedString = Base64.decode(js_data.getString("image"), Base64.DEFAULT);
            // The image string is dropped before the remaining fields become the save data's
            // BunmenTextDataList, so that list is built without the raw image.
            js_data.remove("image");
            ImageDataManager.saveAisatsuDataImage(decodedString);
            AppManager.getSelectedSaveData().aisatsu_bunmen_data = new BunmenTextDataList(js_data);
            // add_font_size is fixed at 0 for this endpoint. The position comes from the server
            // reply, not from the out_x/out_y arguments sent.
            service_data.setData(0, js_data.getInt("out_x"), js_data.getInt("out_y"));
        }

        return service_data;
    }

    /**
     * Same flow as getAisatsuImageData but against the comment endpoint. On success it saves
     * through saveCommentDataImage and replaces comment_bunmen_data on the selected save data.
     */
    public DBGetTextImageServiceData getCommentImageData(int font_kb, int font_size, String font_color, int direction_kb, int put_x_kb, int line_space, String text, int out_x, int out_y, int width, int height, int storoke_type) throws Exception {
        AmanoPostParameter param = new AmanoPostParameter();
        param.addParam("font_kb", font_kb);
        param.addParam("font_size", font_size);
        param.addParam("font_color", font_color);
        param.addParam("direction_kb", direction_kb);
        param.addParam("put_x_kb", put_x_kb);
        param.addParam("line_space", line_space);
        param.addParam("text", text);
        param.addParam("out_x", out_x);
        param.addParam("out_y", out_y);
        param.addParam("width", width);
        param.addParam("height", height);
        param.addParam("storoke_type",storoke_type);

        JSONObject js_data = (JSONObject) getRequestData("GetTextImageService/getCommentTextImage", param);

        DBGetTextImageServiceData service_data = new DBGetTextImageServiceData(get_status(), get_message(), get_server_date());

        if (js_data != null && service_data.isReturnOK()) {
            byte[] decodedString = Base64.decode(js_data.getString("image"), Base64.DEFAULT);
            js_data.remove("image");
            ImageDataManager.saveCommentDataImage(decodedString);
            AppManager.getSelectedSaveData().comment_bunmen_data = new BunmenTextDataList(js_data);
            service_data.setData(0, js_data.getInt("out_x"), js_data.getInt("out_y"));
        }

        return service_data;
    }

    /**
     * Sends the sender block (postal code, address, two phone numbers, company, department,
     * titles, up to two surnames and six given names with readings, two mail addresses) plus
     * frame, font and output box. It follows the same success path as the other text-image calls.
     */
    public DBGetTextImageServiceData getSasidasiImageData(int waku_kb, int font_kb, String font_color, int add_font_size,
                                                          String yubin, String kenmei, String address_1, String address_2,
                                                          String tel1_mae, String tel1_1, String tel1_2, String tel1_3,
                                                          String tel2_mae, String tel2_1, String tel2_2, String tel2_3,
                                                          String company_name, String busyo, String yakusyoku1, String yakusyoku2,
                                                          String sei1, String sei1_hurigana, String sei2, String sei2_hurigana,
                                                          String mei1, String mei1_hurigana, String mei1_kyusei, String mei2, String mei2_hurigana, String mei2_kyusei,
                                                          String mei3, String mei3_hurigana, String mei3_kyusei, String mei4, String mei4_hurigana, String mei4_kyusei,
                                                          String mei5, String mei5_hurigana, String mei5_kyusei, String mei6, String mei6_hurigana, String mei6_kyusei,
                                                          String mail1_mae, String mail1, String mail2_mae, String mail2,
                                                          int out_x, int out_y, int width, int height,int storoke_type) throws Exception {
        AmanoPostParameter param = new AmanoPostParameter();
        param.addParam("waku_kb", waku_kb);
        param.addParam("font_kb", font_kb);
        param.addParam("font_color", font_color);
        param.addParam("add_font_size", add_font_size);
        param.addParam("yubin", yubin);
        param.addParam("kenmei", kenmei);
        param.addParam("address_1", address_1);
        param.addParam("address_2", address_2);
        param.addParam("tel1_mae", tel1_mae);
        param.addParam("tel1_1", tel1_1);
        param.addParam("tel1_2", tel1_2);
        param.addParam("tel1_3", tel1_3);
        param.addParam("tel2_mae", tel2_mae);
        param.addParam("tel2_1", tel2_1);
        param.addParam("tel2_2", tel2_2);
        param.addParam("tel2_3", tel2_3);
        param.addParam("company_name", company_name);
        param.addParam("busyo", busyo);
        param.addParam("yakusyoku1", yakusyoku1);
        param.addParam("yakusyoku2", yakusyoku2);
        param.addParam("sei1", sei1);
        param.addParam("sei1_hurigana", sei1_hurigana);
        param.addParam("sei2", sei2);
        param.addParam("sei2_hurigana", sei2_hurigana);
        param.addParam("mei1", mei1);
        param.addParam("mei1_hurigana", mei1_hurigana);
        param.addParam("mei1_kyusei", mei1_kyusei);
        param.addParam("mei2", mei2);
        param.addParam("mei2_hurigana", mei2_hurigana);
        param.addParam("mei2_kyusei", mei2_kyusei);
        param.addParam("mei3", mei3);
        param.addParam("mei3_hurigana", mei3_hurigana);
        param.addParam("mei3_kyusei", mei3_kyusei);
        param.addParam("mei4", mei4);
        param.addParam("mei4_hurigana", mei4_hurigana);
        param.addParam("mei4_kyusei", mei4_kyusei);
        param.addParam("mei5", mei5);
        param.addParam("mei5_hurigana", mei5_hurigana);
        param.addParam("mei5_kyusei", mei5_kyusei);
        param.addParam("mei6", mei6);
        param.addParam("mei6_hurigana", mei6_hurigana);
        param.addParam("mei6_kyusei", mei6_kyusei);
        param.addParam("mail1_mae", mail1_mae);
        param.addParam("mail1", mail1);
        param.addParam("mail2_mae", mail2_mae);
        param.addParam("mail2", mail2);
        param.addParam("out_x", out_x);
        param.addParam("out_y", out_y);
        param.addParam("width", width);
        param.addParam("height", height);
        param.addParam("storoke_type",storoke_type);

        JSONObject js_data = (JSONObject) getRequestData("GetTextImageService/getSasidasiTextImage", param);

        DBGetTextImageServiceData service_data = new DBGetTextImageServiceData(get_status(), get_message(), get_server_date());

        if (js_data != null && service_data.isReturnOK()) {
            byte[] decodedString = Base64.decode(js_data.getString("image"), Base64.DEFAULT);
            js_data.remove("image");
            ImageDataManager.saveSasidasiDataImage(decodedString);
            AppManager.getSelectedSaveData().sasidasi_bunmen_data = new BunmenTextDataList(js_data);
            // Unlike the other two text-image calls, add_font_size is taken from the reply, so the
            // server can report a changed font size.
            service_data.setData(js_data.getInt("add_font_size"), js_data.getInt("out_x"), js_data.getInt("out_y"));
        }

        return service_data;
    }

    /**
     * Single-address convenience form: wraps data in a one-element list and returns whatever the
     * list version returns, including null.
     */
    public JSONObject makeAtenaKumihanData(AtenaData data) throws Exception {
        BaseArrayList<AtenaData> atena_list = new BaseArrayList<AtenaData>();
        atena_list.add(data);
        return makeAtenaKumihanData(atena_list);
    }

    /**
     * 住所組版作成処理
     */
    public JSONObject makeAtenaKumihanData(BaseArrayList<AtenaData> atena_list)
            throws Exception {
        JSONObject js_data = null;

        try {
            // Builds one JSON object per AtenaData in list order under the key "atena". An empty
            // list sends an empty array.
            PostParameterJson param = new PostParameterJson();
            JSONArray js_array = new JSONArray();
            for (AtenaData atena_data : atena_list) {
                JSONObject js = new JSONObject();
                js.put("atena_id", atena_data.atena_id);
                js.put("yubin_no", atena_data.yubin_no);
                js.put("jyusyo_1", atena_data.jyusyo_1);
                js.put("jyusyo_2", atena_data.jyusyo_2);
                js.put("kaisya_name", atena_data.kaisya_name);
                js.put("busyo_name", atena_data.busyo_name);
                js.put("yakusyoku_name", atena_data.yakusyoku_name);
                js.put("sei_name", atena_data.sei_name);
                js.put("mei_name", atena_data.mei_name);
                js.put("keisyou", atena_data.keisyou);
                js.put("renmei_1", atena_data.renmei_1);
                js.put("renmei_keisyou_1", atena_data.renmei_keisyou_1);
                js.put("renmei_2", atena_data.renmei_2);
                js.put("renmei_keisyou_2", atena_data.renmei_keisyou_2);
                js.put("renmei_3", atena_data.renmei_3);
                js.put("renmei_keisyou_3", atena_data.renmei_keisyou_3);
                js.put("renmei_4", atena_data.renmei_4);
                js.put("renmei_keisyou_4", atena_data.renmei_keisyou_4);
                js.put("font", atena_data.font);

                js_array.put(js);
            }
            param.addParam("atena", js_array);

            Object data = getRequestData("AtenaImageService/typesetting", param);

            // A null or non-object reply leaves js_data null, which the check below turns into a
            // null return.
            if (data != null && data instanceof JSONObject) {
                js_data = (JSONObject) data;
            }

            DBBaseData return_data = new DBBaseData(get_status(),
                    get_message(), get_server_date());

            // Null is returned both for a non-OK status and for a missing reply, so callers cannot
            // tell the two apart from the return value.
            if (js_data == null || !return_data.isReturnOK()) {
                return null;
            }

        } catch (Exception ex) {
            // Rethrows unchanged, so callers see the same exceptions as without the try block.
            throw ex;
        }

        return js_data;
    }

    /**
     * 宛名画像を取得。
     */
    public DBGetAtenaImageServiceData getAtenaImage(String atena_id,
                                                    JSONObject atena_data) throws Exception {
        // Posts atena_data as given, which the override below also fills with the _APP_DATA_ keys,
        // so the caller's object is changed. The result wraps the entry keyed by atena_id.
        DBGetAtenaImageServiceData return_data = null;

        try {
            Object data = getRequestData("AtenaImageService/image", atena_data);

            if (data != null && data instanceof JSONObject) {
                JSONObject js_data = (JSONObject) data;

                // The status is not checked here. The constructor decodes the atena_id entry
                // regardless, throwing JSONException if that key or its "image" field is missing.
                return_data = new DBGetAtenaImageServiceData(get_status(),
                        get_message(), get_server_date(), atena_id, js_data);
            }
        } catch (Exception ex) {
            throw ex;
        }   catch (OutOfMemoryError ex) {
            // メモリ不足時はnullを返す
        }

        // Null when the reply was not a JSONObject, or when decoding ran out of memory. The result
        // constructor rethrows OutOfMemoryError after freeing memory, and this method swallows it.
        return return_data;
    }

    /**
     * HttpsDataクラスのgetRequestDataをオーバーライドして、パラメータにバージョン情報などを追加する
     */
    @Override
    public Object getRequestData(String method, JSONObject js, int timeout) throws Exception {
        try {
            // A null parameter object is replaced by an empty PostParameterJson so the metadata
            // keys can still be added.
            if(js == null) {
                js = new PostParameterJson();
            }
            // These keys are written into the caller's own object, so a reused parameter object
            // keeps them, overwritten on the next call.
            js.put("_APP_DATA_METHOD", method);
            // Model name is prefixed, e.g. model "Pixel 7" is sent as "Android Pixel 7".
            js.put("_APP_DATA_DEVICE_NAME", "Android " + Build.MODEL);
            js.put("_APP_DATA_OS_VER", Build.VERSION.RELEASE);
            js.put("_APP_DATA_APP_VER", _versionName);
            js.put("_APP_DATA_SMP_TYPE", "Android");
            js.put("_APP_DATA_UUID", UserPref.getUUID());
        } catch (Exception e) {

        }
        // Any exception while adding metadata is swallowed above, so the request is still sent
        // with whatever keys were added.
        return super.getRequestData(method, js, timeout);
    }
}
