/*
 * Holds one set of sender entry strings as public fields, filled in bulk by setSasidasi or
 * assigned directly. Two reflective passes over the class's declared fields read them back.
 * isEditSasidasi reports whether any String field holds non-blank text. getJSONArray packs every
 * field except serialVersionUID into one JSON object keyed by field name. Both passes use
 * getDeclaredFields of the runtime class, so a field added here is included in the check and the
 * JSON without further code.
 */
package com.tellevex.amanosmpnengalib.lib.data.save;

import java.io.Serializable;
import java.lang.reflect.Field;

import jp.co.albetro.library.base.BaseObject;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 差し出し用クラス
 * 
 */
public class SasidasiData extends BaseObject implements Serializable {
	private static final long serialVersionUID = 501759534102098344L;

	// 郵便番号
	public String yubin;
	// ご住所
	public String address_1;
	public String address_2;

	// お電話番号
	public String tel1_mae;
	public String tel1_1;
	public String tel1_2;
	public String tel1_3;
	// 電話番号2
	public String tel2_mae;
	public String tel2_1;
	public String tel2_2;
	public String tel2_3;
	// 会社名
	public String company_name;
	// 部署
	public String busyo;
	// 役職
	public String yakusyoku1;
	public String yakusyoku2;

	// お送り主様
	public String sei1;
	public String sei1_hurigana;
	public String sei2;
	public String sei2_hurigana;
	public String mei1;
	public String mei1_hurigana;
	public String mei1_kyusei;
	public String mei2;
	public String mei2_hurigana;
	public String mei2_kyusei;
	public String mei3;
	public String mei3_hurigana;
	public String mei3_kyusei;
	public String mei4;
	public String mei4_hurigana;
	public String mei4_kyusei;
	public String mei5;
	public String mei5_hurigana;
	public String mei5_kyusei;
	public String mei6;
	public String mei6_hurigana;
	public String mei6_kyusei;

	// メールアドレス
	public String mail1_mae;
	public String mail1;
	public String mail2_mae;
	public String mail2;

	/**
	 * constructor
	 */
	public SasidasiData() {
		super();
		clear();
	}

	/**
	 * Copies each argument into the field of the same name with no checks; every parameter is a
	 * String, so arguments swapped by a caller land in the wrong field without any compile or
	 * runtime error.
	 */
	public void setSasidasi(String yubin, String address_1, String address_2,
			String tel1_mae, String tel1_1, String tel1_2, String tel1_3,
			String tel2_mae, String tel2_1, String tel2_2, String tel2_3,
			String company_name, String busyo, String yakusyoku1,
			String yakusyoku2, String sei1, String sei1_hurigana, String sei2,
			String sei2_hurigana, String mei1, String mei1_hurigana,
			String mei1_kyusei, String mei2, String mei2_hurigana,
			String mei2_kyusei, String mei3, String mei3_hurigana,
			String mei3_kyusei, String mei4, String mei4_hurigana,
			String mei4_kyusei, String mei5, String mei5_hurigana,
			String mei5_kyusei, String mei6, String mei6_hurigana,
			String mei6_kyusei, String mail1_mae, String mail1,
			String mail2_mae, String mail2) {

		this.yubin = yubin;
		this.address_1 = address_1;
		this.address_2 = address_2;
		this.tel1_mae = tel1_mae;
		this.tel1_1 = tel1_1;
		this.tel1_2 = tel1_2;
		this.tel1_3 = tel1_3;
		this.tel2_mae = tel2_mae;
		this.tel2_1 = tel2_1;
		this.tel2_2 = tel2_2;
		this.tel2_3 = tel2_3;
		this.company_name = company_name;
		this.busyo = busyo;
		this.yakusyoku1 = yakusyoku1;
		this.yakusyoku2 = yakusyoku2;
		this.sei1 = sei1;
		this.sei1_hurigana = sei1_hurigana;
		this.sei2 = sei2;
		this.sei2_hurigana = sei2_hurigana;
		this.mei1 = mei1;
		this.mei1_hurigana = mei1_hurigana;
		this.mei1_kyusei = mei1_kyusei;
		this.mei2 = mei2;
		this.mei2_hurigana = mei2_hurigana;
		this.mei2_kyusei = mei2_kyusei;
		this.mei3 = mei3;
		this.mei3_hurigana = mei3_hurigana;
		this.mei3_kyusei = mei3_kyusei;
		this.mei4 = mei4;
		this.mei4_hurigana = mei4_hurigana;
		this.mei4_kyusei = mei4_kyusei;
		this.mei5 = mei5;
		this.mei5_hurigana = mei5_hurigana;
		this.mei5_kyusei = mei5_kyusei;
		this.mei6 = mei6;
		this.mei6_hurigana = mei6_hurigana;
		this.mei6_kyusei = mei6_kyusei;
		this.mail1_mae = mail1_mae;
		this.mail1 = mail1;
		this.mail2_mae = mail2_mae;
		this.mail2 = mail2;
	}

	// 編集したデータがあるかチェック
	public boolean isEditSasidasi() {

		boolean result = false;

		// getDeclaredFields on getClass() sees only fields declared by the runtime class itself,
		// so fields inherited from BaseObject are never checked.
		Field[] fields = this.getClass().getDeclaredFields();

		for (int i = 0; i < fields.length; i++) {

			try {
				Field field = fields[i];
				String fieldName = field.getName();

				// Skipped by name; being a long it could never count as edited, but the skip keeps
				// the loop to the entry fields.
				if (fieldName.equals("serialVersionUID")) {
					continue;
				}

				Object value = field.get(this);

				// Null fields and non-String fields fail instanceof and are ignored; a String
				// counts only if text remains after trim, e.g. "  " is not an edit while " a " is,
				// and the first such field ends the loop.
				if (value instanceof String) {
					if (!String.valueOf(value).trim().isEmpty()) {
						result = true;
						break;
					}
				}
			} catch (Exception e) {
			}
		}

		return result;
	}

	/**
	 * JSON形式にして返す.
	 */
	public JSONArray getJSONArray() {

		// Same field walk as isEditSasidasi, so the JSON keys are the Java field names and
		// renaming a field renames its key.
		Field[] fields = this.getClass().getDeclaredFields();

		JSONObject jsonObj = new JSONObject();

		for (int i = 0; i < fields.length; i++) {

			try {
				Field field = fields[i];
				String fieldName = field.getName();

				// Without this skip the private static serialVersionUID would be readable, since
				// the reflective call comes from this class, and would be written into the JSON.
				if (fieldName.equals("serialVersionUID")) {
					continue;
				}

				// org.json's put removes the key when the value is null, so unset fields are left
				// out of the object rather than written as null.
				jsonObj.put(fieldName, field.get(this));
			} catch (Exception e) {
			}
		}

		// The single object is wrapped in a one-element array, which is the shape callers receive.
		JSONArray jsonArray = new JSONArray();
		jsonArray.put(jsonObj);

		return jsonArray;
	}
}
