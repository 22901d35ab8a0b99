/*
 * Gathers the category, type and template lists together with an update stamp, all filled from one
 * JSON object by setDataFromJsonData.
 */
package com.tellevex.amanosmpnengalib.lib.data.syohin;

import java.io.Serializable;

import jp.co.albetro.library.base.BaseObject;

import org.json.JSONObject;

public class SyohinData extends BaseObject implements Serializable{

	private static final long serialVersionUID = -6223773791049787703L;

	/**
	 * Stays "0" until setDataFromJsonData reads the stamp from JSON.
	 */
	public String upd_date = "0";
	public CategoryDataList categoryDataList = new CategoryDataList();
	public TypeDataList typeDataList = new TypeDataList();
	public TemplateDataList templateDataList = new TemplateDataList();

	public SyohinData(){

	}

	public void setDataFromJsonData(JSONObject jsonObject) throws Exception{
		// Read first, so a missing upd_date throws before any list is touched.
		upd_date = jsonObject.getString("upd_date");

		// Category entries are appended, not replaced, so a second call on the same object adds
		// them again.
		categoryDataList.addItemJsonData(jsonObject.getJSONArray("CategoryData"));
		typeDataList.addItemJsonData(jsonObject.getJSONArray("TypeData"));
		templateDataList.addItemJsonData(jsonObject.getJSONArray("TemplateData"));

	}

}
