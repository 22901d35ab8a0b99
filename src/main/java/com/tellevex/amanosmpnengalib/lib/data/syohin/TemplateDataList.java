/*
 * A list of TemplateData filled from separate values or from a JSON array. It offers a filter by
 * size code and a lookup that accepts either of a template's two codes.
 */
package com.tellevex.amanosmpnengalib.lib.data.syohin;

import jp.co.albetro.library.array.BaseArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TemplateDataList extends BaseArrayList<TemplateData>{

	private static final long serialVersionUID = -9015488895044163923L;

	public TemplateDataList(){
	}

	public void addItem(String size_cd , String bunrui_cd , String template_cd , String template_cd_hari  , String template_name, boolean photo_hari_flg ,
			boolean kojin_edit_flg , boolean design_lock_flg , boolean sasidasi_hyouji_flg , int aisatsu_line_space , boolean illust_postcard_flg , int mail_limit_su){
		super.add(new TemplateData(size_cd , bunrui_cd , template_cd  , template_cd_hari, template_name , photo_hari_flg , kojin_edit_flg , design_lock_flg , sasidasi_hyouji_flg , aisatsu_line_space , illust_postcard_flg , mail_limit_su));
	}


	//Jsonデータを自動解析して、追加する
	public void addItemJsonData(JSONArray jsonArray) throws Exception{

		// Every key below must be present with the matching type, or the method throws; entries
		// added before the failing element remain in the list.
		for(int i=0;i<jsonArray.length();i++){
			JSONObject jsonTemplateData = jsonArray.getJSONObject(i);

			this.addItem(jsonTemplateData.getString("size_cd"), jsonTemplateData.getString("bunrui_cd"), jsonTemplateData.getString("template_cd"), jsonTemplateData.getString("template_cd_hari"), jsonTemplateData.getString("template_name"), jsonTemplateData.getBoolean("photo_hari_flg"), jsonTemplateData.getBoolean("kojin_edit_flg"),
					jsonTemplateData.getBoolean("design_lock_flg"), jsonTemplateData.getBoolean("sasidasi_hyouji_flg"), jsonTemplateData.getInt("aisatsu_line_space"), jsonTemplateData.getBoolean("illust_postcard_flg"), jsonTemplateData.getInt("mail_limit_su"));

		}
	}

	/**
	 * Returns a new list holding the same TemplateData objects, not copies, in their original
	 * order. No match gives an empty list, and an entry whose size_cd is null throws
	 * NullPointerException.
	 */
	public TemplateDataList getListFromSizeCd(String size_cd){

		TemplateDataList data = new TemplateDataList();

		for(TemplateData templateData:this){
			if(!templateData.size_cd.equals(size_cd)){
				continue;
			}

			data.add(templateData);
		}

		return data;

	}

	public TemplateData getDataFromTemplateCd(String template_cd){

		for(TemplateData data:this){
			// Matches either code field, and the first match in list order wins. Null means no
			// entry matched, and a null template_cd field in a scanned entry throws
			// NullPointerException.
			if(data.template_cd.equals(template_cd) || data.template_cd_hari.equals(template_cd)){
				return data;
			}
		}

		return null;
	}




}
