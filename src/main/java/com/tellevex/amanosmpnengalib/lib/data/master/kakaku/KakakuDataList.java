/*
 * Builds the price list from a JSON array. Each element yields a KakakuData from its scalar keys.
 * Its postcard_data and atena_kin_list arrays are then loaded into the nested lists that the
 * constructor created.
 */
package com.tellevex.amanosmpnengalib.lib.data.master.kakaku;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class KakakuDataList extends ArrayList<KakakuData> {
	/***********************************************************************************
	 * 料金リスト
	 ***********************************************************************************/
	private static final long serialVersionUID = 7752913932826601953L;

	public void addItemJsonData(JSONArray jsonList) throws Exception {
		for (int i = 0; i < jsonList.length(); i++) {
			JSONObject json = jsonList.getJSONObject(i);

			KakakuData kakakuData = new KakakuData(
					json.getInt("index"),
					json.getString("template_cd"),
					json.getInt("kihon_ryokin"),
					json.getInt("insatu_tanka")
			);

			kakakuData.postcard_data.addItemJsonData(json.getJSONArray("postcard_data"));
			kakakuData.atena_kin_list.addItemJsonData(json.getJSONArray("atena_kin_list"));

			// The entry is added only after both nested arrays load. If either key is missing, the
			// exception leaves this element out, while earlier elements stay.
			this.add(kakakuData);
		}
	}
}
