/*
 * Wraps each server API call in one method that fills a PostParameter or PostParameterJson, sends
 * it through getRequestData and turns the reply into a boolean, a value or a result object. Both
 * getRequestData overrides at the end add app and device metadata and the company code to every
 * parameter set before the base class sends it. Right after each request, get_status(),
 * get_message() and get_server_date() are read into a DBBaseData or subclass, and payload fields
 * are read only when that status is OK and the reply has the expected JSON shape. Several calls
 * also write into shared stores: MasterDataManager, ImageDataManager and the current order from
 * AppManager.
 */
package com.tellevex.amanosmpnengalib.lib.data.db;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.tellevex.amanosmpnengalib.common.AppManager;
import com.tellevex.amanosmpnengalib.common.ImageDataManager;
import com.tellevex.amanosmpnengalib.common.MasterDataManager;
import com.tellevex.amanosmpnengalib.lib.Consts;
import com.tellevex.amanosmpnengalib.lib.data.UserPref;
import com.tellevex.amanosmpnengalib.lib.data.atena.AtenaData;
import com.tellevex.amanosmpnengalib.lib.data.atena.AtenaGroupData;
import com.tellevex.amanosmpnengalib.lib.data.atena.AtenaHikitoriInitData;
import com.tellevex.amanosmpnengalib.lib.data.atena.AtenaSelDataList;
import com.tellevex.amanosmpnengalib.lib.data.master.kakaku.KakakuDataList;
import com.tellevex.amanosmpnengalib.lib.data.master.kakaku.TemplateKakakuData;
import com.tellevex.amanosmpnengalib.lib.data.order.OrderData;
import com.tellevex.amanosmpnengalib.lib.data.order.OrderDetailData;
import com.tellevex.amanosmpnengalib.lib.data.order.OrderDetailDataList;
import com.tellevex.amanosmpnengalib.lib.data.order.PreviewDetailData;
import com.tellevex.amanosmpnengalib.lib.data.save.ImageWakuData;
import com.tellevex.amanosmpnengalib.lib.data.save.ImageWakuDataList;
import com.tellevex.amanosmpnengalib.lib.data.save.SaveData;
import com.tellevex.amanosmpnengalib.lib.data.syohin.TemplateData;
import com.tellevex.amanosmpnengalib.lib.data.syohin.TemplateDataList;

import java.io.File;
import java.util.ArrayList;

import jp.co.albetro.library.array.BaseArrayList;
import jp.co.albetro.library.net.PostParameter;
import jp.co.albetro.library.net.PostParameterJson;
import jp.co.albetro.library.net.https.HttpsData;
import jp.co.albetro.library.util.UtilString;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * APIサーバー通信クラス
 *
 */
public class AmanoHttpsData extends HttpsData {

	/**
	 * Kept only to build AmanoDTPHttpsData instances for the atena layout and image calls.
	 */
	private Context mContext;
	/**
	 * App version sent as _APP_DATA_APP_VER with every request; it stays null when the package
	 * lookup fails.
	 */
	private String _versionName;


	/** コンストラクタ */
	public AmanoHttpsData(Context context) {
		// Consts.HOSTS is handed to the base class, which does the HTTPS transport.
		super(Consts.HOSTS);
		mContext = context;

		// バージョンデータ取得
		PackageManager packageManager = context.getPackageManager();
		// A NameNotFoundException is swallowed and leaves _versionName null, which getRequestData
		// then passes as the app version.
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
			_versionName = packageInfo.versionName;
		} catch (NameNotFoundException e) {}
	}

	/** バージョンチェック */
	public DBGetVersionServiceData getVersion() throws Exception {
		// The reply is cast straight to JSONObject, so a non-object reply throws
		// ClassCastException out of this method, unlike the instanceof-guarded casts used in most
		// other methods.
		JSONObject jsonObj = (JSONObject) this.getRequestData("AppVersionService/getAppVersion_Android");

		// The status fields are read right after the request, so the result always carries the
		// server status, even when no version or url is set.
		DBGetVersionServiceData data = new DBGetVersionServiceData(get_status(), get_message(), get_server_date());
		if (jsonObj != null) {
			if (data.isReturnOK()) {
				data.setData(
						jsonObj.getString("version"),
						jsonObj.getString("url"));
			}
		}
		return data;
	}

	/**
	 * Fetches initial system data into MasterDataManager; returns true only for a JSON object
	 * reply with OK status, and logs any exception under the nenga_err2 tag instead of throwing
	 * it.
	 */
	public boolean getInitData() throws Exception {
		Boolean ret = false;
		JSONObject jsonObj;
		try {
			jsonObj = (JSONObject)this.getRequestData("InitDataGetService/getInitData");

			DBInformationServiceData data = new DBInformationServiceData(get_status(), get_message(), get_server_date());
			if (jsonObj != null) {
				if (data.isReturnOK()) {
					// システムデータをきろく
					MasterDataManager.setInitDataFromJsonData(jsonObj);

					ret = true;
				}
			}
		} catch (Exception e) {
			e.getStackTrace();
			// String.valueOf turns a null exception message into the text null before it reaches
			// Log.d.
			Log.d("nenga_err2", String.valueOf(e.getMessage()));
		}
		return ret;
	}

	/**
	 * 商品マスタ情報取得
	 * @return
	 * @throws Exception
	 */
	public boolean getSyohinData() throws Exception {
		// 商品マスタ更新
		Boolean ret = false;
		try {
			PostParameter post = new PostParameter();
			// Sends the upd_date held in the cached product master data.
			post.addParam("upd_date", MasterDataManager.getSyohinData().upd_date);

			Object ob = this.getRequestData("SyohinService/getSyohinData", post);
			JSONObject jsonObj = (ob!=null && ob instanceof JSONObject)?(JSONObject)ob:null;

			DBBaseData data = new DBBaseData(get_status(), get_message(), get_server_date());
			if (jsonObj != null) {
				if (data.isReturnOK()) {
					// システムデータをきろく
					if (jsonObj.has("upd_date")) {
						// Only a reply carrying upd_date is stored; without that key the cached
						// product data stays unchanged, yet true is still returned.
						MasterDataManager.setSyohinDataFromJsonData(jsonObj);
					}
					ret = true;
				}
			}
		} catch (Exception e) {
			e.getStackTrace();
		}
		return ret;
	}

	/**
	 * テンプレートサムネイル一覧取得
	 * @param syohinData 取得したい商品一覧リスト
	 * @return
	 * @throws Exception
	 */
	public boolean getTemplateThumb(TemplateDataList syohinData) throws Exception {

		Boolean ret = false;
		try {

			// Each template becomes one object holding its template_cd; an empty list sends an
			// empty array.
			JSONArray codeData = new JSONArray();
			for (TemplateData data: syohinData) {
				JSONObject item = new JSONObject();
				item.put("template_cd", data.template_cd);
				codeData.put(item);
			}
			PostParameterJson param = new PostParameterJson();
			param.addParam("template_cd_list", codeData);

			Object ob = this.getRequestData("SyohinService/getTemplateTumbnails", param);
			JSONObject jsonObj = (ob!=null && ob instanceof JSONObject)?(JSONObject)ob:null;
			DBBaseData data = new DBBaseData(get_status(), get_message(), get_server_date());
			if (jsonObj != null) {
				// Thumbnails come in the ThumbData array and ImageDataManager stores them; a
				// missing ThumbData throws JSONException, which the catch below turns into false.
				if (data.isReturnOK()) {
					// 画像取得
					ImageDataManager.saveTemplateThumbImageFromJson(jsonObj.getJSONArray("ThumbData"));
					ret = true;
				}
			}
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
		}
		return ret;
	}

	/**
	 * 商品イメージデータ取得
	 * @param template_cd
	 * @return
	 * @throws Exception
	 */
	public boolean getTemplateDetailImage(String template_cd) throws Exception {
		Boolean ret = false;
		try {
			PostParameter post = new PostParameter();
			post.addParam("template_cd", template_cd);

			Object ob = this.getRequestData("SyohinService/getTemplateDetailImage", post);
			JSONObject jsonObj = (ob!=null && ob instanceof JSONObject)?(JSONObject)ob:null;
			DBBaseData data = new DBBaseData(get_status(), get_message(), get_server_date());
			if (jsonObj != null) {
				// Images are stored under template_cd; any Exception or OutOfMemoryError during
				// the request or the save makes the method return false.
				if (data.isReturnOK()) {
					// 画像取得
					ImageDataManager.saveTemplateDetailImageFromJson(jsonObj, template_cd);
					ret = true;
				}
			}
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
		}
		return ret;
	}

	/** テンプレートデータ取得 */
	public SaveData getTemplateData(String template_cd) throws Exception {
		SaveData ret = null;
		try {
			PostParameter post = new PostParameter();
			post.addParam("template_cd", template_cd);
			// Image data is requested only when no local image exists for this template, so an
			// image already on the device is not downloaded again.
			post.addParam("is_get_image", !ImageDataManager.existsTemplateDataImage(template_cd));
			Object ob = this.getRequestData("SyohinService/getTemplateData", post);
			JSONObject jsonObj = (ob!=null && ob instanceof JSONObject)?(JSONObject)ob:null;

			DBBaseData data = new DBBaseData(get_status(), get_message(), get_server_date());
			if (jsonObj != null) {
				if (data.isReturnOK()) {
					// SaveData parses the reply itself; null is returned for a non-object reply, a
					// non-OK status, or any Exception or OutOfMemoryError.
					ret = new SaveData(jsonObj, template_cd);
				}
			}
		} catch (Exception e) {
			e.getStackTrace();
		} catch (OutOfMemoryError e) {
			e.getStackTrace();
		}
		return ret;
	}

	/**
	 * 選択された文面シリアルコードを元にＣＤＮＥ側でＣＤＡＬ等が無くなっているかどうか
	 * @param sel_bunmen_cd_list
	 * @return
	 * @throws Exception
	 */
	public String[] getIsDisabledTemplateCdList(String[] sel_bunmen_cd_list) throws Exception {
		// Stays null unless a JSON object reply with OK status arrives, so callers must treat null
		// as failure and not as an empty result.
		String[] ret = null;
		try {

			JSONArray codeData = new JSONArray();
			for (String item: sel_bunmen_cd_list) {
				JSONObject codeItem = new JSONObject();
				codeItem.put("template_cd", item);
				codeData.put(codeItem);
			}
			PostParameterJson post = new PostParameterJson();
			post.addParam("template_cd_list", codeData);

			Object ob = this.getRequestData("SyohinService/getIsDisabledTemplateCdList", post);
			JSONObject jsonObj = (ob!=null && ob instanceof JSONObject)?(JSONObject)ob:null;

			DBBaseData data = new DBBaseData(get_status(), get_message(), get_server_date());
			if (jsonObj != null) {
				if (data.isReturnOK()) {
					JSONArray arr = jsonObj.getJSONArray("DisabledData");
					// The array is sized to DisabledData and filled by position; an entry that is
					// not an object or lacks index leaves its slot null, so three entries whose
					// second lacks index give {a, null, c}.
					ret = new String[arr.length()];
					for (int i=0; i < arr.length(); i++) {
						try {
							JSONObject item = arr.getJSONObject(i);
							// The index field of each entry is returned as a string, not the
							// template code that was sent.
							ret[i] = item.getString("index");
						} catch (JSONException e) {
						}
					}
				}
			}
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * テンプレート料金マスター情報取得
	 *
	 * @param template_cd テンプレートコード
	 * @return
	 * @throws Exception
	 */
	public TemplateKakakuData getTemplateKakakuData(String template_cd) throws Exception {

		TemplateKakakuData ret = null;
		try {

			PostParameterJson post = new PostParameterJson();
			post.addParam("template_cd", template_cd);

			Object ob = this.getRequestData("SyohinService/getTemplateKakakuData", post);
			JSONObject jsonObj = (ob!=null && ob instanceof JSONObject)?(JSONObject)ob:null;

			DBBaseData data = new DBBaseData(get_status(), get_message(), get_server_date());
			if (jsonObj != null) {
				if (data.isReturnOK()) {
					// Every field is required: getString, getInt or getBoolean throws
					// JSONException when a key is missing or can't be converted, and the catch
					// rethrows it; null means a non-object reply or a non-OK status.
					ret = new TemplateKakakuData(
							jsonObj.getString("kikan_fr"),
							jsonObj.getString("kikan_to"),
							jsonObj.getInt("kihon_ryokin"),
							jsonObj.getInt("insatu_tanka"),
							jsonObj.getString("kikan_text"),
							jsonObj.getString("ryokin_text"),
							jsonObj.getBoolean("express_flg"),
							jsonObj.getString("express_text")
					);
				}
			}
		} catch (Exception e) {
			throw e;
		}
		return ret;
	}


	/**
	 * 料金マスター情報取得
	 *
	 * @param template_cd_list テンプレートコード
	 * @return
	 * @throws Exception
	 */
	public KakakuDataList getKakakuData(String[] template_cd_list) throws Exception {

		// Null when the reply is not a JSON object or the status is not OK; request and parse
		// errors are rethrown.
		KakakuDataList ret = null;
		try {

			JSONArray codeData = new JSONArray();
			for (String item: template_cd_list) {
				JSONObject codeItem = new JSONObject();
				codeItem.put("template_cd", item);
				codeData.put(codeItem);
			}
			PostParameterJson post = new PostParameterJson();
			post.addParam("template_cd_list", codeData);
			// company_cd is sent here in lower case in addition to the COMPANY_CD key that
			// getRequestData adds.
			post.addParam("company_cd", Consts.COMPANY_CD);

			Object ob = this.getRequestData("SyohinService/getKakakuData", post);
			JSONObject jsonObj = (ob!=null && ob instanceof JSONObject)?(JSONObject)ob:null;

			DBBaseData data = new DBBaseData(get_status(), get_message(), get_server_date());
			if (jsonObj != null) {
				if (data.isReturnOK()) {
					ret = new KakakuDataList();
					// KakakuDataList fills itself from the KakakuData array; a missing array
					// throws and is rethrown.
					ret.addItemJsonData(jsonObj.getJSONArray("KakakuData"));
				}
			}
		} catch (Exception e) {
			throw e;
		}
		return ret;
	}


	/** 注文番号取得 */
	public String getOrderNo() {

		try {
			// Direct cast: a non-object reply throws ClassCastException, which the catch absorbs,
			// so every kind of failure yields null.
			JSONObject jsonObj = (JSONObject)this.getRequestData("OrderService/getOrderNo");

			DBBaseData data = new DBBaseData(get_status(), get_message(), get_server_date());
			if (jsonObj != null) {
				if (data.isReturnOK()) {
					return jsonObj.getString("order_no");
				}
			}
		} catch (Exception e) {
			e.getStackTrace();
		}
		return null;
	}

	/** イメージアップロード */
	public Boolean uploadImage(String order_no,
			int meisai_renban,
			String thumb_image_path,
			String fix_image_path,
			String orig_image_path,
			ImageWakuDataList waku_list) throws Exception {

		// Uploads run in a fixed order: thumbnail, original, fixed image, then frame images. Each
		// of the first three runs only if the status before it was OK, and the return value is the
		// status of the last of those three that ran.
		AmanoPostParameter post;

		// サムネイル化
		post = new AmanoPostParameter();
		post.addParam("order_no", order_no);
		post.addParam("meisai_renban", meisai_renban);
		post.addParam("image", new File(thumb_image_path));
		// is_create_thumb is true only for this first upload; the original upload below sends
		// false.
		post.addParam("is_create_thumb", true);
		// Timeout 0 goes straight to the three-argument override, as for every upload in this
		// method.
		this.getRequestData("OrderService/uploadImage", post, 0);
		DBBaseData data = new DBBaseData(get_status(), get_message(), get_server_date());

		// オリジナル
		if (data.isReturnOK()) {
			// An empty orig_image_path skips the original upload and keeps the thumbnail status in
			// data for the next check.
			if (!"".equals(orig_image_path)) {
				post = new AmanoPostParameter();
				post.addParam("order_no", order_no);
				post.addParam("meisai_renban", meisai_renban);
				post.addParam("image", new File(orig_image_path));
				post.addParam("is_create_thumb", false);
				this.getRequestData("OrderService/uploadImage", post, 0);
				data = new DBBaseData(get_status(), get_message(), get_server_date());
			}
		}

		// 固定画像
		if (data.isReturnOK()) {
			post = new AmanoPostParameter();
			post.addParam("order_no", order_no);
			post.addParam("meisai_renban", meisai_renban);
			// The fixed image is sent under the image_fix key to its own endpoint, not under
			// image.
			post.addParam("image_fix", new File(fix_image_path));
			this.getRequestData("OrderService/uploadFixImage", post, 0);
			data = new DBBaseData(get_status(), get_message(), get_server_date());
		}

		// 枠指定番号
		try {

			// Frame uploads run even when an earlier stage failed; their statuses are never read,
			// so they don't change the return value, and the first exception silently ends the
			// loop.
			if (waku_list != null && waku_list.size() > 0) {
				for (ImageWakuData waku : waku_list) {
					post = new AmanoPostParameter();
					post.addParam("order_no", order_no);
					post.addParam("meisai_renban", meisai_renban);
					post.addParam("waku_no", waku.waku_no);
					post.addParam("image", new File(waku.orig_image_path));
					this.getRequestData("OrderService/uploadImageWaku", post, 0);
				}
			}
		} catch (Exception e) {
		}

		// E.g. thumbnail OK, original skipped and fixed image failing gives false, even if every
		// frame upload succeeded.
		return data.isReturnOK();
	}

	/** イメージアップロード完了確認 */
	public Boolean getIsCompleteOrderImage(final String order_no, int count) throws Exception {
		try {
			AmanoPostParameter post = new AmanoPostParameter();
			post.addParam("order_no", order_no);
			post.addParam("count", count);

			// Returns the server's result flag; a non-OK status becomes an Exception, so false
			// here only ever comes from the server's own answer.
			JSONObject jsonObj = (JSONObject)this.getRequestData("OrderService/getIsCompleteOrderImage", post, 0);
			DBBaseData data = new DBBaseData(get_status(), get_message(), get_server_date());
			if (data.isReturnOK()) {
				return jsonObj.getBoolean("result");
			}else {
				throw new Exception("getIsCompleteOrderImage Error!");
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/** 得意先マスター情報取得 */
	public Boolean getMasterData() {

		Boolean ret = false;
		try {
			JSONObject jsonObj = (JSONObject)this.getRequestData("KokyakuService/getMasterData");

			DBBaseData data = new DBBaseData(get_status(), get_message(), get_server_date());
			if (jsonObj != null) {
				// Each list is cleared before it is refilled, so a reply missing kenData or
				// hintData leaves that list empty; the exception is swallowed and false is
				// returned.
				if (data.isReturnOK()) {
					// 県データ
					MasterDataManager.getInstance().kenDataList.clear();
					MasterDataManager.getInstance().kenDataList.addItemJsonData(jsonObj.getJSONArray("kenData"));
					// ヒントデータ
					MasterDataManager.getInstance().hintDataList.clear();
					MasterDataManager.getInstance().hintDataList.addItemJsonData(jsonObj.getJSONArray("hintData"));
					ret = true;
				}
			}
		} catch (Exception e) {e.getStackTrace();}
		return ret;
	}

	/** 得意先メールチェック */
	public Boolean checkMail(String mail) {
		Boolean ret = false;
		try {
			PostParameterJson post = new PostParameterJson();
			post.addParam("mail", mail);

			JSONObject jsonObj = null;
			jsonObj = (JSONObject)this.getRequestData("KokyakuService/checkMail", post);

			DBBaseData data = new DBBaseData(get_status(), get_message(), get_server_date());
			if (jsonObj != null) {
				if (data.isReturnOK()) {
					// Returns the server's result flag; false also covers transport failure, a
					// non-OK status or a missing field, so false alone doesn't tell which
					// happened.
					ret = jsonObj.getBoolean("result");
				}
			}
		} catch (Exception e) {e.getStackTrace();}
		return ret;
	}

	/**
	 * Looks up prefecture code, prefecture name and address for a postal code; exceptions
	 * propagate, and the result carries the status even when no address is set.
	 */
	public DBGetJyusyoServiceData getJyusyoData(String yubin) throws Exception {
		PostParameterJson post = new PostParameterJson();
		post.addParam("yubin_no", yubin);

		JSONObject jsonObj = null;
		jsonObj = (JSONObject)this.getRequestData("KokyakuService/getAddressData", post);

		DBGetJyusyoServiceData data = new DBGetJyusyoServiceData(get_status(), get_message(), get_server_date());
		if (jsonObj != null) {
			if (data.isReturnOK()) {
				data.setData(
						jsonObj.getInt("ken_cd"),
						jsonObj.getString("ken_name"),
						jsonObj.getString("jyusyo"));
			}
		}
		return data;
	}

	/** 得意先登録 */
	public Boolean insKokyaku(
			String mail,
			String pas,
			int hint_id,
			String hint_ans,
			String oou_name,
			String oou_kana,
			int syousyou_id,
			String oou_tel,
			String yubin_no,
			int ken_cd,
			String jyusyo_1,
			String jyusyo_2,
			int mail_flg) {

		try {
			// The splits assume formatted input: tel in three hyphen parts, e.g. 03-1234-5678
			// gives 03, 1234 and 5678, and each name in two space-separated parts, e.g. Yamada
			// Taro gives sei Yamada and mei Taro. Fewer parts throw
			// ArrayIndexOutOfBoundsException, which the catch turns into false; extra parts are
			// dropped.
			String[] tel = oou_tel.split("-");
			String[] name = oou_name.split(" ");
			String[] kana = oou_kana.split(" ");

			PostParameterJson post = new PostParameterJson();
			post.addParam("mail", mail);
			post.addParam("password", pas);
			post.addParam("pass_re_id", hint_id);
			post.addParam("pass_re_ans", hint_ans);
			post.addParam("sei_name", name[0]);
			post.addParam("mei_name", name[1]);
			post.addParam("sei_kana", "");
			post.addParam("mei_kana", "");
			post.addParam("sei_kana", kana[0]);
			post.addParam("mei_kana", kana[1]);
			post.addParam("sei_id", syousyou_id);
			post.addParam("tel_1", tel[0]);
			post.addParam("tel_2", tel[1]);
			post.addParam("tel_3", tel[2]);
			post.addParam("yubin_no", yubin_no);
			post.addParam("ken_cd", ken_cd);
			post.addParam("jyusyo_1", jyusyo_1);
			post.addParam("jyusyo_2", jyusyo_2);
			post.addParam("mail_send_flg", mail_flg);

			// Only the status decides the result; the reply body is not read.
			this.getRequestData("KokyakuService/insert", post);

			DBBaseData data = new DBBaseData(get_status(), get_message(), get_server_date());
			if (data.isReturnOK()) {
				return true;
			}else {
				return false;
			}
		} catch (Exception e) {e.getStackTrace();}
		return false;
	}

	/** ログイン */
	public Boolean Login(String mail, String pas) {
		Boolean ret = false;
		try {
			PostParameterJson post = new PostParameterJson();
			post.addParam("mail", mail);
			post.addParam("password", pas);

			JSONObject jsonObj = null;
			jsonObj = (JSONObject)this.getRequestData("KokyakuService/login", post);

			DBBaseData data = new DBBaseData(get_status(), get_message(), get_server_date());
			if (jsonObj != null) {
				// On success the master data from the reply is stored first, then the login mail
				// becomes the current order's nou_mail.
				if (data.isReturnOK()) {
					//master data
					MasterDataManager.setDataFromJsonData(jsonObj);

					// 注文データ・メール情報の更新
					AppManager.getOrderData().nou_mail = mail;
					// Saving right after the change keeps the stored order in step with the mail
					// that just logged in.
					AppManager.saveOrderData();

					ret = true;
				}
			}
		} catch (Exception e) {e.getStackTrace();}
		return ret;
	}

	/**
	 * クーポンコードチェック
	 * @param couponCd 入力されたクーポンコード
	 * @return
	 */
	public boolean getCouponData(String couponCd) {
		Boolean ret = false;
		try {
			PostParameter post = new PostParameter();
			post.addParam("coupon_cd", couponCd);

			Object ob = this.getRequestData("SyohinService/getCouponData", post);
			JSONObject jsonObj = (ob!=null && ob instanceof JSONObject)?(JSONObject)ob:null;
			DBBaseData data = new DBBaseData(get_status(), get_message(), get_server_date());
			if (jsonObj != null) {
				// The coupon result is returned unchanged; any failure also gives false, the same
				// as a rejected coupon.
				if (data.isReturnOK()) {
					// 取得したデータをそのまま返す
					ret = jsonObj.getBoolean("result");
				}
			}
		} catch (Exception e) {e.getStackTrace();}
		return ret;
	}

	/**
	 * 現在の注文詳細からけいさんのじっこう
	 *
	 * @return
	 */
	public boolean getCalculateFee() {

		Boolean ret = false;
		try {
			// Builds the fee request from the shared current order and writes the priced details
			// back into that same object; registerOrder later sends these values, so this call
			// must succeed before ordering.
			OrderData order = AppManager.getOrderData();
			PostParameterJson post = new PostParameterJson();
			post.addParam("ken_cd", order.nou_ken_cd);
			post.addParam("siharai_id", order.siharai_id);
			post.addParam("uketori_id", order.uketori_id);
			post.addParam("kokyaku_id", order.kokyaku_id);
			post.addParam("coupon_cd", order.coupon_cd);
			post.addParam("uketen_cd", order.uketen_cd);

			JSONArray data = new JSONArray();
			for(OrderDetailData d:order.meisaiData) {
				JSONObject item = new JSONObject();
				item.put("order_su", d.order_su);
				item.put("order_postcard_cd", d.order_postcard_cd);
				item.put("motikomi_su", d.motikomi_su);
				item.put("template_cd", d.template_cd);
				item.put("express_flg", d.express_flg);
				JSONArray atena = new JSONArray();
				// When there are addresses, two rows are sent: the base fee code with count 1 and
				// the print unit code with count atena_su, so atena_su 50 gives [{kihon, 1},
				// {insatsu, 50}]; zero addresses send an empty array.
				if (d.atena_info.atena_su > 0) {
					JSONObject kihon_info = new JSONObject();
					kihon_info.put("atena_kin_cd", d.atena_info.atena_kihon_ryokin_cd);
					kihon_info.put("atena_su", 1);
					atena.put(kihon_info);

					JSONObject insatu_info = new JSONObject();
					insatu_info.put("atena_kin_cd", d.atena_info.atena_insatsu_tanka_cd);
					insatu_info.put("atena_su", d.atena_info.atena_su);
					atena.put(insatu_info);
				}
				item.put("atena", atena);
				JSONArray atena_list = new JSONArray();
				// Address work ids are sent as strings, in list order.
				for (String atenaid:d.atena_id_list) {
					atena_list.put(atenaid);
				}
				item.put("atena_forme_work_id_list", atena_list);
				data.put(item);
			}
			post.addParam("purchaseItems", data);

			Object ob = this.getRequestData("OrderService/calculateFee", post);
			JSONObject jsonObj = (ob!=null && ob instanceof JSONObject)?(JSONObject)ob:null;
			DBBaseData baseData = new DBBaseData(get_status(), get_message(), get_server_date());
			if (jsonObj != null) {
				if (baseData.isReturnOK()) {
					// 返却データは２種。明細詳細データと総額OR等ステータス
					JSONArray meisai_data = jsonObj.getJSONArray("meisaiData");
					// Reply entries are matched to details by position, so meisaiData must come
					// back in the order sent; a shorter reply throws JSONException after earlier
					// details were already updated, and the method returns false.
					for(int a=0; a<order.meisaiData.size(); a++) {
						JSONObject objData = meisai_data.getJSONObject(a);
						OrderDetailData meisai = order.meisaiData.get(a);
						meisai.fukusu_kenme = objData.getInt("fukusu_kenme");
						// Old preview rows are cleared first so repeated calculations don't pile
						// up rows.
						meisai.preview_detail_data.clear();
						JSONArray da = objData.getJSONArray("orderDetails");
						for (int b=0; b < da.length(); b++) {
							JSONObject di = da.getJSONObject(b);
							meisai.preview_detail_data.add(new PreviewDetailData(di.getInt("meisai_renban"),
									di.getInt("kin_kb"),
									di.getString("kin_cd"),
									di.getInt("gyo_no"),
									di.getString("kin_name"),
									di.getString("hyouji_name"),
									di.getInt("tanka"),
									di.getInt("su"),
									di.getInt("kin")));
						}
					}

					// 有料サービスの詳細
					JSONArray fees = jsonObj.getJSONArray("accessoryDetails");
					// Accessory fee rows are replaced wholesale in the same way.
					order.accessoryDetails.clear();
					for (int a=0;a<fees.length();a++) {
						JSONObject fee = fees.getJSONObject(a);
						order.accessoryDetails.add(new PreviewDetailData(fee.getInt("meisai_renban"),
								fee.getInt("kin_kb"),
								fee.getString("kin_cd"),
								fee.getInt("gyo_no"),
								fee.getString("kin_name"),
								fee.getString("hyouji_name"),
								fee.getInt("tanka"),
								fee.getInt("su"),
								fee.getInt("kin")));
					}

					// 総額ほか
					order.goukei = jsonObj.getInt("goukei");
					// Slashes are removed, so YYYY/MM/DD becomes YYYYMMDD, the form registerOrder
					// later extends.
					order.nouki_date = UtilString.replaceAll(jsonObj.getString("nouki"), "/", "");
					order.isExpressPossible = jsonObj.getBoolean("express_flg");

					ret = true;
				}
			}
		} catch (Exception e) {
			e.getStackTrace();
		}
		return ret;
	}


	/** 注文登録 */
	public DBOrderPrintServiceData registerOrder() throws Exception {
		// Reads the shared current order; fee rows, fukusu_kenme, accessoryDetails and nouki_date
		// come from an earlier getCalculateFee, so without one the request carries whatever the
		// order already holds.
		OrderData order = AppManager.getOrderData();

		PostParameterJson post = new PostParameterJson();
		post.addParam("order_no",		order.order_no);
		post.addParam("kokyaku_id",		order.kokyaku_id);
		// Six zeros are appended to the eight-digit date, giving fourteen digits such as
		// YYYYMMDD000000.
		post.addParam("nouki_date",		order.nouki_date + "000000");
		post.addParam("uketori_id",		order.uketori_id);
		post.addParam("uketen_cd",		order.uketen_cd);
		post.addParam("siharai_id",		order.siharai_id);
		post.addParam("nou_sei_name",	order.nou_sei_name);
		post.addParam("nou_mei_name",	order.nou_mei_name);
		post.addParam("nou_tel_1",		order.nou_tel_1);
		post.addParam("nou_tel_2",		order.nou_tel_2);
		post.addParam("nou_tel_3",		order.nou_tel_3);
		post.addParam("nou_yuubin_no",	order.nou_yuubin_no);
		post.addParam("nou_ken_cd",		order.nou_ken_cd);
		post.addParam("nou_jyusyo_1",	order.nou_jyusyo_1);
		post.addParam("nou_jyusyo_2",	order.nou_jyusyo_2);
		post.addParam("riyou_tenpo_cd",	order.riyou_tenpo_cd);
		post.addParam("kibou_day",		order.kibou_day);
		post.addParam("kibou_time",		order.kibou_time);
		post.addParam("coupon_cd",		order.coupon_cd);

		OrderDetailDataList list = order.meisaiData;
		JSONArray meisaidata = new JSONArray();
		// 明細
		for(OrderDetailData meisai:list) {
			JSONObject item = new JSONObject();
			item.put("template_cd", meisai.template_cd);
			item.put("order_su", meisai.order_su);
			item.put("fukusu_kenme", meisai.fukusu_kenme);
			// kin is computed from the preview rows through getCalcRyoukin, not taken from the
			// order total.
			item.put("kin", meisai.preview_detail_data.getCalcRyoukin());
			item.put("motikomi_su", meisai.motikomi_su);
			item.put("order_postcard_cd", meisai.order_postcard_cd);
			item.put("express_flg", meisai.express_flg);


			JSONArray atenaList = new JSONArray();
			for (String atena_forme_work_id:meisai.atena_id_list) {
				atenaList.put(atena_forme_work_id);
			}
			item.put("atena_forme_work_id_list", atenaList);

			// preview_detail_data
			JSONArray kinData = new JSONArray();
			// Preview rows are sent back with the fields calculateFee returned, except
			// hyouji_name, which is left out.
			for (PreviewDetailData data: meisai.preview_detail_data) {
				JSONObject jo = new JSONObject();
				jo.put("meisai_renban", data.meisai_renban);
				jo.put("kin_cd", data.kin_cd);
				jo.put("kin_name", data.kin_name);
				jo.put("gyo_no", data.gyo_no);
				jo.put("kin_kb", data.kin_kb);
				jo.put("tanka", data.tanka);
				jo.put("su", data.su);
				jo.put("kin", data.kin);
				kinData.put(jo);
			}
			item.put("orderDetails", kinData);

			// 差し出し人指定
			item.put("sasidasi", meisai.sasidasi.getJSONArray());

			// 差し出し人記述法
			item.put("sasidasi_type", meisai.sasidasi_type);

			item.put("houjin_type", meisai.houjin_type);

			// 文面独自文字種類数
			item.put("bunmen_textdata", meisai.bunmen_text_data.getJSONArray());
			meisaidata.put(item);
		}
		post.addParam("purchaseItems", meisaidata);

		// Accessory rows use the same eight fields as the detail rows.
		JSONArray accessaryDetails = new JSONArray();
		// アクセサリ指定
		for (PreviewDetailData data:order.accessoryDetails) {
			JSONObject jo = new JSONObject();
			jo.put("meisai_renban", data.meisai_renban);
			jo.put("kin_cd", data.kin_cd);
			jo.put("kin_name", data.kin_name);
			jo.put("gyo_no", data.gyo_no);
			jo.put("kin_kb", data.kin_kb);
			jo.put("tanka", data.tanka);
			jo.put("su", data.su);
			jo.put("kin", data.kin);
			accessaryDetails.put(jo);
		}
		post.addParam("accessoryDetails", accessaryDetails);

		// Direct cast and no catch: a non-object reply or any JSON error while building the
		// request propagates to the caller.
		JSONObject jsonObj = (JSONObject) this.getRequestData("OrderService/registerOrder", post);

		// order_date and mail_status are filled only on OK status; otherwise the caller has only
		// the status fields.
		DBOrderPrintServiceData printData = new DBOrderPrintServiceData(get_status(), get_message(), get_server_date());
		if (jsonObj != null) {
			if (printData.isReturnOK()) {
				printData.order_date = jsonObj.getString("order_date");
				printData.mail_status = jsonObj.getString("mail_status");
			}
		}
		return printData;
	}

	/** 注文がクレジットかどうか？ */
	public boolean DBGetIsOrderedCredit(final String order_no) {
		boolean ret = false;
		try {
			PostParameterJson post = new PostParameterJson();
			post.addParam("order_no", order_no);

			JSONObject jsonObj = (JSONObject)this.getRequestData("OrderService/getIsOrderedCredit", post);

			DBBaseData data = new DBBaseData(get_status(), get_message(), get_server_date());
			if (jsonObj != null) {
				if (data.isReturnOK()) {
					// Returns isCreditUke from the reply; any failure gives false.
					ret = jsonObj.getBoolean("isCreditUke");
				}
			}
		} catch (Exception e) {e.getStackTrace();}
		return ret;
	}

	/**
	 * 住所録グループデータ取得
	 * @param kokyakuId 顧客ID
	 * @return
	 * @throws Exception
	 */
	public AtenaGroupData getGroupData(int kokyakuId) throws Exception {

		AtenaGroupData ret = null;
		try {
			PostParameter post = new PostParameter();
			post.addParam("kokyaku_id", kokyakuId);
			post.addParam("company_cd", Consts.COMPANY_CD);

			Object ob = this.getRequestData("AtenaService/GetAtenaGroupData", post);
			// This endpoint answers with an array and only its first element is used; an empty
			// array or a non-array reply gives null.
			JSONObject jsonObj = (ob!=null && ob instanceof JSONArray && ((JSONArray)ob).length() > 0)? ((JSONArray)ob).getJSONObject(0):null;

			DBBaseData db = new DBBaseData(get_status(), get_message(), get_server_date());
			if (jsonObj != null) {
				if (db.isReturnOK()) {
					ret = new AtenaGroupData();
					ret.group_name1 = jsonObj.getString("group_name1");
					ret.group_name2 = jsonObj.getString("group_name2");
					ret.group_name3 = jsonObj.getString("group_name3");
					ret.group_name4 = jsonObj.getString("group_name4");
					ret.group_name5 = jsonObj.getString("group_name5");
				}
			}
		} catch (Exception e) {
			throw e;
		}
		return ret;
	}

	/** 送付先名簿中間データの取得 */
	public String getAtenaOrderDateInTheMiddle(int kokyakuId) throws Exception {
		// An empty string, not null, signals failure or missing data.
		String ret = "";
		try {
			PostParameterJson post = new PostParameterJson();
			post.addParam("kokyaku_id", kokyakuId);
			Object ob = this.getRequestData("AtenaService/GetAtenaOrderDateInTheMiddle", post);
			JSONObject jsonObj = (ob!=null && ob instanceof JSONObject)?(JSONObject)ob:null;
			DBBaseData data = new DBBaseData(get_status(), get_message(), get_server_date());

			if (jsonObj != null) {
				if (data.isReturnOK()) {
					ret = jsonObj.getString("order_date");
				}
			}
		} catch (Exception e) {e.getStackTrace();}
		return ret;
	}

	/** 送付先のデータリストを取得 */
	public AtenaSelDataList getAtenaDataList(int kokyakuId) throws Exception {
		// Never null: on failure the freshly constructed, empty list is returned.
		AtenaSelDataList ret = new AtenaSelDataList();
		try {
			PostParameterJson post = new PostParameterJson();
			post.addParam("kokyaku_id", kokyakuId);
			Object ob = this.getRequestData("AtenaService/GetAtenaData", post);
			JSONObject jsonObj = (ob!=null && ob instanceof JSONObject)?(JSONObject)ob:null;

			DBBaseData data = new DBBaseData(get_status(), get_message(), get_server_date());
			if (jsonObj != null) {
				if (data.isReturnOK()) {
					JSONArray arr = jsonObj.getJSONArray("atenaList");
					ret.addItemJsonData(arr);
					ret.font = jsonObj.getString("font");
				}
			}
		} catch (Exception e) {e.getStackTrace();}
		return ret;
	}

	/**
	 * 無効な送付先IDリストを取得
	 *
	 * @param kokyakuId
	 * @return
	 * @throws Exception
	 */
	public ArrayList<Integer> getInvalidAtenaIdList(int kokyakuId) throws Exception {
		ArrayList<Integer> ret = new ArrayList<>();
		try {
			PostParameterJson post = new PostParameterJson();
			post.addParam("kokyaku_id", kokyakuId);
			// Uses the same GetAtenaData endpoint as getAtenaDataList but reads only
			// invalidAtenaId, so needing both results costs two requests.
			Object ob = this.getRequestData("AtenaService/GetAtenaData", post);
			JSONObject jsonObj = (ob!=null && ob instanceof JSONObject)?(JSONObject)ob:null;

			DBBaseData data = new DBBaseData(get_status(), get_message(), get_server_date());
			if (jsonObj != null) {
				if (data.isReturnOK()) {
					JSONArray arr = jsonObj.getJSONArray("invalidAtenaId");
					for(int i=0;i<arr.length();i++) {
						ret.add(arr.getInt(i));
					}
				}
			}
		} catch (Exception e) {e.getStackTrace();}
		return ret;
	}

	public AtenaHikitoriInitData getAtenaHikitoriInitData(int kokyakuId) throws Exception{

		// Starts from a default AtenaHikitoriInitData, so a non-OK status returns its defaults;
		// exceptions are rethrown.
		AtenaHikitoriInitData ret = new AtenaHikitoriInitData();
		try {
			PostParameter post = new PostParameter();
			post.addParam("kokyaku_id", kokyakuId);
			post.addParam("company_cd", Consts.COMPANY_CD);
			Object ob = this.getRequestData("DMService/GetAtenaHikitoriInitData", post);
			JSONObject jsonObj = (ob!=null && ob instanceof JSONObject)?(JSONObject)ob:null;

			DBBaseData dbData = new DBBaseData(get_status(), get_message(), get_server_date());
			if (jsonObj != null) {
				if (dbData.isReturnOK()) {
					ret.lock_limit_count = jsonObj.getInt("lockLimitCount");
					ret.isLocked = jsonObj.getBoolean("isLocked");
				}
			}
		} catch (Exception e) {
			throw e;
		}
		return ret;
	}


	/** ロックアウトイベント挿入 */
	public Boolean insLockOut(int kokyakuId) throws Exception {
		try {
			PostParameterJson post = new PostParameterJson();
			post.addParam("kokyaku_id", kokyakuId);
			post.addParam("company_cd", Consts.COMPANY_CD);

			// Only the status of the insert is returned; exceptions yield false.
			this.getRequestData("DMService/insertLockOut", post);
			DBBaseData data = new DBBaseData(get_status(), get_message(), get_server_date());
			return data.isReturnOK();
		} catch (Exception e) {e.getStackTrace();}
		return false;
	}

	/**
	 * 住所録引き取り認証
	 * @param hikitoriId
	 * @param pass
	 * @return
	 * @throws Exception
	 */
	public int verifyAtenaHikitori(String hikitoriId, String pass) throws Exception{
		try {
			PostParameter post = new PostParameter();
			post.addParam("hikitori_id", hikitoriId);
			post.addParam("hikitori_password", pass);
			post.addParam("company_cd", Consts.COMPANY_CD);

			Object obj = this.getRequestData("DMService/verifyAtenaHikitori", post);
			JSONObject jsonObj = (obj!=null && obj instanceof JSONObject)?(JSONObject)obj:null;

			DBBaseData data = new DBBaseData(get_status(), get_message(), get_server_date());
			if (jsonObj != null) {
				if (data.isReturnOK()) {
					// issue_id is the success value; -1 covers a non-object reply or a non-OK
					// status, while request errors are rethrown.
					return jsonObj.getInt("issue_id");
				} else {
					return -1;
				}
			} else {
				return -1;
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Sends the issue id, the source hikitori id and the receiving customer id; success is the
	 * status alone, and exceptions give false.
	 */
	public Boolean takeOverAtena(int issueId, String hikitoriId, int hikitorisyaKokyakuId) throws Exception {
		try {
			PostParameterJson post = new PostParameterJson();
			post.addParam("issue_id", issueId);
			post.addParam("hikitori_id", hikitoriId);
			post.addParam("hikitorisya_id", hikitorisyaKokyakuId);
			post.addParam("company_cd", Consts.COMPANY_CD);
			this.getRequestData("DMService/takeOverAtena", post);
			DBBaseData data = new DBBaseData(get_status(), get_message(), get_server_date());
			return data.isReturnOK();
		} catch (Exception e) {
			e.getStackTrace();
		}
		return false;
	}

	/**
	 * 住所録の更新デート比較用でetc
	 * @param atena_id
	 * @param updateDate
	 * @return
	 * @throws Exception
	 */
	public boolean checkUpdatedAtenaData(String atena_id, String updateDate) throws Exception {
		try {
			PostParameter post = new PostParameter();
			post.addParam("atena_id", atena_id);
			post.addParam("upd_date", updateDate);
			Object ob = this.getRequestData("AtenaService/GetAtenaDetailData", post);
			JSONObject jsonObj = (ob!=null && ob instanceof JSONObject)?(JSONObject)ob:null;

			DBBaseData info = new DBBaseData(get_status(), get_message(), get_server_date());
			if (jsonObj != null) {
				if (info.isReturnOK()) {
					// update_flg 1 gives true; any other value, such as 0, gives false, as do a
					// non-object reply and a non-OK status.
					if (jsonObj.getInt("update_flg") == 1) {
						return true;
					}
					return false;
				}
			}
		} catch (Exception e) {
			throw e;
		}

		return false;
	}


	/** 送付先を更新 */
	public Boolean updateAtenaData(AtenaData newData, JSONObject changedData) throws Exception {

		try {
			PostParameterJson post = new PostParameterJson();
			// Every AtenaData field is sent under its own key, with the customer id sent twice, as
			// kokyakuId and as updId.
			post.addParam("kokyakuId", newData.kokyaku_id);
			post.addParam("atena_id", newData.atena_id);
			post.addParam("atenaNo", newData.atena_no);
			post.addParam("yubinNo", newData.yubin_no);
			post.addParam("jyusyo1", newData.jyusyo_1);
			post.addParam("jyusyo2", newData.jyusyo_2);
			post.addParam("kaisyaName", newData.kaisya_name);
			post.addParam("busyoName", newData.busyo_name);
			post.addParam("yakusyokuName", newData.yakusyoku_name);
			post.addParam("seiName", newData.sei_name);
			post.addParam("meiName", newData.mei_name);
			post.addParam("keisyou", newData.keisyou);
			post.addParam("renmei1", newData.renmei_1);
			post.addParam("renmei_keisyou_1", newData.renmei_keisyou_1);
			post.addParam("renmei2", newData.renmei_2);
			post.addParam("renmei_keisyou_2", newData.renmei_keisyou_2);
			post.addParam("renmei3", newData.renmei_3);
			post.addParam("renmei_keisyou_3", newData.renmei_keisyou_3);
			post.addParam("renmei4", newData.renmei_4);
			post.addParam("renmei_keisyou_4", newData.renmei_keisyou_4);
			post.addParam("mitoukanCheckFlg", newData.mitoukan_check_flg);
			post.addParam("yobi1", newData.yobi_1);
			post.addParam("yobi2", newData.yobi_2);
			post.addParam("yobi3", newData.yobi_3);
			post.addParam("yobi4", newData.yobi_4);
			post.addParam("yobi5", newData.yobi_5);
			post.addParam("yobi6", newData.yobi_6);
			post.addParam("yobi7", newData.yobi_7);
			post.addParam("yobi8", newData.yobi_8);
			post.addParam("yobi9", newData.yobi_9);
			post.addParam("yobi10", newData.yobi_10);
			post.addParam("importDate", newData.import_date);
			post.addParam("prtNendo", newData.prt_nendo);
			post.addParam("atenaEditFlg", newData.atena_edit_flg);
			post.addParam("updId", newData.kokyaku_id);
			post.addParam("atenaGroupId", newData.atena_group_id);

			// 変更したデータ
			post.addParam("editedAtenaData", changedData.getJSONArray("editedAtenaData"));

			// changedData must hold an editedAtenaData array; without it getJSONArray throws
			// before this request and the method returns false.
			this.getRequestData("AtenaService/UpdateAtenaData", post);
			DBBaseData data = new DBBaseData(get_status(), get_message(), get_server_date());

			return data.isReturnOK();

		} catch (Exception e) {e.getStackTrace();}
		return false;
	}

	/** 送付先詳細データを取得 */
	public AtenaData getAtenaEditData(String atena_id) throws Exception {
		try {
			PostParameter post = new PostParameter();
			post.addParam("atena_id", atena_id);

			Object ob = this.getRequestData("AtenaService/GetViewInitData", post);
			JSONObject jsonObj = (ob!=null && ob instanceof JSONObject)?(JSONObject)ob:null;
			DBBaseData data = new DBBaseData(get_status(), get_message(), get_server_date());

			AtenaData atenaData = null;
			if (jsonObj != null) {
				if (data.isReturnOK()) {
					// The atena object is wrapped in BaseJSONObject before AtenaData reads it;
					// null is returned for a non-object reply or a non-OK status.
					atenaData = new AtenaData(new BaseJSONObject(jsonObj.getJSONObject("atena")));
				}
			}
			return atenaData;
		} catch (Exception e) {
			throw e;
		}
	}

	/** 送付先情報の削除ロジック */
	public Boolean deleteAtenaData(int kokyakuId, String atenaId) throws Exception {

		try {
			PostParameterJson post = new PostParameterJson();
			post.addParam("kokyaku_id", kokyakuId);
			JSONArray atenaIds = new JSONArray();
			// A single id is sent as a one-element array to the bulk delete endpoint.
			atenaIds.put(atenaId);
			post.addParam("atenaIds", atenaIds);

			this.getRequestData("AtenaService/DeleteBulkAtenaData", post);
			DBBaseData data = new DBBaseData(get_status(), get_message(), get_server_date());

			return data.isReturnOK();
		} catch (Exception e) {e.getStackTrace();}
		return false;
	}

	/**
	 * 住所録グループデータ更新
	 * @param groupData
	 * @return
	 * @throws Exception
	 */
	public Boolean updateGroupData(AtenaGroupData groupData) throws Exception {

		try {
			PostParameterJson post = new PostParameterJson();
			// All five group names are sent on every update, together with the customer id and
			// company code.
			post.addParam("kokyaku_id", groupData.kokyaku_id);
			post.addParam("company_cd", Consts.COMPANY_CD);
			post.addParam("group_name1", groupData.group_name1);
			post.addParam("group_name2", groupData.group_name2);
			post.addParam("group_name3", groupData.group_name3);
			post.addParam("group_name4", groupData.group_name4);
			post.addParam("group_name5", groupData.group_name5);

			this.getRequestData("AtenaService/UpdateAtenaGroupData", post);
			DBBaseData data = new DBBaseData(get_status(), get_message(), get_server_date());

			return data.isReturnOK();

		} catch (Exception e) {e.getStackTrace();}
		return false;

	}

	/** 文字サイズ設定を更新する */
	public boolean setAtenaFont(int kokyakuId, String[] atenaIdList, String font) throws Exception{

		try {
			PostParameterJson post = new PostParameterJson();
			post.addParam("kokyaku_id", kokyakuId);

			JSONArray atenaIds = new JSONArray();
			for (String id: atenaIdList) {
				// Ids must be numeric strings: Integer.valueOf throws NumberFormatException for
				// others before any request, and the catch rethrows it.
				atenaIds.put(Integer.valueOf(id));
			}
			post.addParam("atenaIds", atenaIds);
			post.addParam("font", font);

			Object ob = this.getRequestData("AtenaService/SetAtenaFont", post);
			JSONObject jsonObj = (ob!=null && ob instanceof JSONObject)?(JSONObject)ob:null;

			DBBaseData data = new DBBaseData(get_status(), get_message(), get_server_date());
			// Success needs both a JSON object reply and OK status.
			if (jsonObj != null) {
				if (data.isReturnOK()) {
					return true;
				}
			}

		} catch (Exception e) {
			throw e;
		}
		return false;
	}

	/** 得意先の個人情報提供フラグを取得 */
	public boolean getIsAtenaKojinjohoConfirm(int kokyakuId) throws Exception{
		try {
			PostParameterJson post = new PostParameterJson();
			post.addParam("kokyaku_id", kokyakuId);

			Object ob = this.getRequestData("KokyakuService/getIsAtenaKojinjohoConfirm", post);
			JSONObject jsonObj = (ob!=null && ob instanceof JSONObject)?(JSONObject)ob:null;

			DBBaseData data = new DBBaseData(get_status(), get_message(), get_server_date());
			if (jsonObj != null) {
				if (data.isReturnOK()) {
					// Flag 1 gives true and any other value false; a non-object reply or a non-OK
					// status falls through to true below.
					return (jsonObj.getInt("is_kojinjoho_flg") == 1);
				}
			}
			// Defaults to true when the server gives no usable answer.
			return true;
		} catch (Exception e) {
			throw e;
		}
	}

	/** 得意先の個人情報提供フラグを設定する */
	public boolean setIsAtenaKojinjohoConfirm(int kokyakuId) throws Exception{
		try {
			PostParameterJson post = new PostParameterJson();
			post.addParam("kokyaku_id", kokyakuId);

			Object ob = this.getRequestData("KokyakuService/SetIsAtenaKojinjohoConfirm", post);
			JSONObject jsonObj = (ob!=null && ob instanceof JSONObject)?(JSONObject)ob:null;

			DBBaseData data = new DBBaseData(get_status(), get_message(), get_server_date());
			if (jsonObj != null) {
				if (data.isReturnOK()) {
					return true;
				}
			}

		} catch (Exception e) {
			throw e;
		}
		return false;
	}

	/** 住所録未作成情報を作る */
	public boolean createNotLayoutAtena(int kokyakuId, String[] atenaIdList, String font) throws Exception {

		// Two requests: first fetch the addresses still lacking layout data, then, if there are
		// any, build layout data with AmanoDTPHttpsData and post it back as work data.
		Boolean ret = false;

		try {
			PostParameterJson post = new PostParameterJson();
			post.addParam("kokyaku_id", kokyakuId);

			JSONArray atena = new JSONArray();
			for (String id: atenaIdList) {
				atena.put(Integer.valueOf(id));
			}
			post.addParam("atenaIds", atena);
			post.addParam("font", font);

			Object result = this.getRequestData("AtenaService/GetNotLayoutAtenaData", post);
			JSONObject jsonObj = (result!=null && result instanceof JSONObject)?(JSONObject)result:null;

			DBBaseData db = new DBBaseData(get_status(), get_message(), get_server_date());
			// 未作成の名前がなくNOTFOUNDで返ってくる
			if (db.isReturnNOTFOUND()) {
				// NOTFOUND means nothing is missing, so it counts as success without a second
				// request.
				return true;
			}
			else if (jsonObj != null) {
				if (db.isReturnOK()) {
					// 必要な住所データをまとめたものが返ってくる
					JSONArray da = jsonObj.getJSONArray("notlayout_atena");
					int count = da.length();

					BaseArrayList<AtenaData> atenaList = new BaseArrayList<>();
					for (int i = 0; i < count; i++) {
						JSONObject data = da.getJSONObject(i);
						atenaList.add(new AtenaData(new BaseJSONObject(data)));
					}

					// An OK reply with an empty notlayout_atena array sends nothing and returns
					// false.
					if (atenaList.size() >= 1){
						// 組版データ作成
						JSONObject kumihanData = new AmanoDTPHttpsData(mContext).makeAtenaKumihanData(atenaList);

						// kokyaku_id is added to the layout object, which is then posted directly
						// as the JSON parameter and gets the app metadata from getRequestData.
						kumihanData.put("kokyaku_id", kokyakuId);

						Object res = this.getRequestData("AtenaService/UpdateAtenaWorkData", kumihanData);
						// If the second reply is not a JSON object the first reply stands in, so
						// success then rests on the second status alone.
						JSONObject jsonres = (res!=null && res instanceof JSONObject)?(JSONObject)res:jsonObj;
						DBBaseData resdata = new DBBaseData(get_status(), get_message(), get_server_date());
						if (jsonres != null) {
							if (resdata.isReturnOK()) {
								ret = true;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			throw e;
		}

		return ret;
	}

	/**
	 * はがき画像を取得
	 *
	 * @return
	 * @throws Exception
	 */
	public boolean getHagakiImage() throws Exception {

		Boolean ret = false;
		try {
			PostParameter post = new PostParameter();
			// Fixed request values select the postcard image; no caller input changes them.
			post.addParam("bunrui_cd", "CDNE");
			post.addParam("postcard_cd", 1);
			post.addParam("waku_kb", 101);

			Object ob = this.getRequestData("AtenaService/postcardImage", post);
			JSONObject jsonObj = (ob!=null && ob instanceof JSONObject)?(JSONObject)ob:null;

			DBBaseData data = new DBBaseData(get_status(), get_message(), get_server_date());
			if (jsonObj != null) {
				// atena_image arrives Base64-encoded and is decoded to bytes before storing; a
				// malformed string makes Base64.decode throw IllegalArgumentException, which is
				// rethrown.
				if (data.isReturnOK()) {
					// 画像取得
					ImageDataManager.saveHagakiImageDataImage(Base64.decode(jsonObj.getString("atena_image"), Base64.DEFAULT));
					ret = true;
				}
			}
		} catch (Exception e) {
			throw e;
		}
		return ret;
	}


	/**
	 * 中間データと住所録リストIDをもとにビットマップ画像の取得
	 *
	 * @return
	 * @throws Exception
	 */
	public DBGetAtenaImageServiceData getAtenaImage(int kokyakuId, String atenaId) throws Exception {
		DBGetAtenaImageServiceData ret = null;
		try {
			PostParameterJson post = new PostParameterJson();

			post.addParam("kokyaku_id", kokyakuId);
			JSONArray atenaIdList = new JSONArray();
			// atenaId must be numeric; it is sent as a one-element integer array.
			atenaIdList.put(Integer.valueOf(atenaId));
			post.addParam("atena_id", atenaIdList);

			Object obj = this.getRequestData("AtenaService/typesetting", post);
			JSONObject jsonObj = (obj!=null && obj instanceof JSONObject)?(JSONObject)obj:null;
			DBBaseData data = new DBBaseData(get_status(), get_message(), get_server_date());

			if (jsonObj != null) {
				if (data.isReturnOK()) {
					// 住所録文字画像作成
					AmanoDTPHttpsData dtp = new AmanoDTPHttpsData(mContext);
					JSONObject send = new JSONObject();
					send.put("atena_forme", jsonObj.getJSONArray("atena_formes"));
					// The atena_formes array from typesetting is passed on as atena_forme to the
					// DTP request, which builds the image result; null when typesetting fails
					// without an exception.
					ret = dtp.getAtenaImage(atenaId, send);
				}
			}
		} catch (Exception e) {
			throw e;
		}
		return ret;
	}

	/**
	 * 過去の注文履歴のデータをもとにビットマップ画像の取得
	 *
	 * @return
	 * @throws Exception
	 */
	public DBGetAtenaImageServiceData getOrderHistoryAtenaImage(String order_no, String meisai_renban, String atena_id) throws Exception {
		DBGetAtenaImageServiceData ret = null;
		try {
			PostParameterJson post = new PostParameterJson();

			post.addParam("order_no", order_no);
			post.addParam("meisai_renban", meisai_renban);
			JSONArray atenaIdList = new JSONArray();
			atenaIdList.put(Integer.valueOf(atena_id));
			post.addParam("atena_id", atenaIdList);

			// Same image flow as getAtenaImage, but the typesetting comes from a past order picked
			// by order number and detail serial.
			Object obj = this.getRequestData("AtenaService/atenaOrderHistory", post);
			JSONObject jsonObj = (obj!=null && obj instanceof JSONObject)?(JSONObject)obj:null;
			DBBaseData data = new DBBaseData(get_status(), get_message(), get_server_date());

			if (jsonObj != null) {
				if (data.isReturnOK()) {
					// 住所録文字画像作成
					AmanoDTPHttpsData dtp = new AmanoDTPHttpsData(mContext);
					JSONObject send = new JSONObject();
					send.put("atena_forme", jsonObj.getJSONArray("atena_formes"));
					ret = dtp.getAtenaImage(atena_id, send);
				}
			}
		} catch (Exception e) {
			throw e;
		}
		return ret;
	}

	/**
	 * 住所録プレビュー未作成の住所録リストIDの表示
	 *
	 * @return
	 * @throws Exception
	 */
	public ArrayList<String> getPreviewUnCheckedIDList(int kokyakuId, String[] atena_id_list) throws Exception {

		ArrayList<String> ret = new ArrayList<>();
		try {
			PostParameterJson post = new PostParameterJson();
			post.addParam("kokyaku_id", kokyakuId);

			JSONArray aidlist = new JSONArray();
			for (String aid : atena_id_list) {
				// Ids are converted to integers, so a non-numeric id throws before anything is
				// sent.
				aidlist.put(Integer.valueOf(aid));
			}
			post.addParam("atena_id", aidlist);

			Object obj = this.getRequestData("AtenaService/PreviewUnCheckedList", post);
			JSONObject jsonObj = (obj!=null && obj instanceof JSONObject)?(JSONObject)obj:null;
			DBBaseData data = new DBBaseData(get_status(), get_message(), get_server_date());

			if (jsonObj != null) {
				if (data.isReturnOK()) {
					JSONArray da = jsonObj.getJSONArray("unchecked");
					for (int i=0; i<da.length(); i++) {
						JSONObject item = da.getJSONObject(i);
						// Collects atena_id strings from the unchecked array; the list stays empty
						// for a non-object reply or a non-OK status.
						ret.add(item.getString("atena_id"));
					}
				}
			}
		} catch (Exception e) {
			throw e;
		}
		return ret;
	}

	/**
	 * Adds the same metadata as the PostParameter overload, using put on the JSON object; a null
	 * parameter becomes a fresh PostParameterJson so the metadata is still sent.
	 */
	@Override
	public Object getRequestData(String method, JSONObject postParam, int timeout) throws Exception {

		try {
			if (postParam == null) {
				postParam = new PostParameterJson();
			}

			// These puts change the caller's own object, so a parameter reused for another request
			// already carries them; errors while adding are swallowed and the request is still
			// sent.
			postParam.put("_APP_DATA_METHOD",		method);
			postParam.put("_APP_DATA_DEVICE_NAME",	"Android " + Build.MODEL);
			postParam.put("_APP_DATA_OS_VER",		Build.VERSION.RELEASE);
			postParam.put("_APP_DATA_APP_VER",		_versionName);
			postParam.put("_APP_DATA_SMP_TYPE",		"Android");
			postParam.put("_APP_DATA_UUID",			UserPref.getUUID());

			// 企業コード
			postParam.put("COMPANY_CD",				Consts.COMPANY_CD);

		} catch (Exception e) {
		}

		return super.getRequestData(method, postParam, timeout);
	}

	/**
	 * PostParameter counterpart: the same seven metadata entries, added with addParam.
	 */
	@Override
	public Object getRequestData(String method, PostParameter postParam, int timeout) throws Exception {

		try {
			if (postParam == null) {
				postParam = new PostParameter();
			}

			// The method name goes into the parameters as well as into the call, and the UUID is
			// read from UserPref for each request.
			postParam.addParam("_APP_DATA_METHOD",		method);
			postParam.addParam("_APP_DATA_DEVICE_NAME",	"Android " + Build.MODEL);
			postParam.addParam("_APP_DATA_OS_VER",		Build.VERSION.RELEASE);
			postParam.addParam("_APP_DATA_APP_VER",		_versionName);
			postParam.addParam("_APP_DATA_SMP_TYPE",	"Android");
			postParam.addParam("_APP_DATA_UUID",		UserPref.getUUID());

			// 企業コード
			postParam.addParam("COMPANY_CD",			Consts.COMPANY_CD);

		} catch (Exception e) {
		}

		// Any failure while adding metadata is ignored, so the base class gets the parameters as
		// far as they were filled.
		return super.getRequestData(method, postParam, timeout);
	}
}
