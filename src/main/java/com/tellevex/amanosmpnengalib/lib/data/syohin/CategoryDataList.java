/*
 * A list of CategoryData that is filled either from separate values or from a JSON array of
 * category objects.
 */
package com.tellevex.amanosmpnengalib.lib.data.syohin;

import jp.co.albetro.library.array.BaseArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryDataList extends BaseArrayList<CategoryData>{

	private static final long serialVersionUID = -8136425452423196717L;

	public CategoryDataList(){
	}


	public void addItem(String group_cd , String bunrui_cd , String name , String kikan_from , String kikan_to ,int sort , String bunrui_image_data){
		super.add(new CategoryData(group_cd , bunrui_cd , name , kikan_from  , kikan_to , sort , bunrui_image_data));
	}

	//Jsonデータを自動解析して、追加する
	public void addItemJsonData(JSONArray jsonArray) throws Exception{


		// Each element must be an object holding every key read below, with sort as an int. A
		// missing key or wrong type throws, and entries added before the failing element stay in
		// the list.
		for(int i=0;i<jsonArray.length();i++){
			JSONObject jsonBunruiData = jsonArray.getJSONObject(i);

			this.addItem(jsonBunruiData.getString("group_cd"), jsonBunruiData.getString("bunrui_cd"), jsonBunruiData.getString("name"), jsonBunruiData.getString("kikan_from"), jsonBunruiData.getString("kikan_to"), jsonBunruiData.getInt("sort"), jsonBunruiData.getString("bunrui_image"));

		}

	}

}
