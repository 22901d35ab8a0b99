/*
 * Holds the image frames of one save. One constructor builds a frame from each element of the
 * ImageWakuData array in a JSON object and tags it with the save id. Frames can be looked up by
 * frame number, and clone copies the list frame by frame.
 */
package com.tellevex.amanosmpnengalib.lib.data.save;

import java.io.Serializable;

import jp.co.albetro.library.array.BaseArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageWakuDataList extends BaseArrayList<ImageWakuData> implements Serializable,Cloneable {

	private static final long serialVersionUID = -4691490425164114632L;

	//コンストラクタ 1
	//------------------------------------------------------------
    public ImageWakuDataList() {}

    //コンストラクタ 2
	//------------------------------------------------------------
    public ImageWakuDataList(String save_id, JSONObject object) throws JSONException {
    	//画像枠
        JSONArray imageArray = object.getJSONArray("ImageWakuData");
        for (int i = 0; i < imageArray.length(); i++) {
        	JSONObject imageObj = imageArray.getJSONObject(i);
        	this.add(new ImageWakuData(save_id,imageObj));
        }
    }
  
  //WakuNoから探す
  //------------------------------------------------------------
  public ImageWakuData getWakuDataFromWakuNo(int waku_no) {
	  // Linear scan returning the first frame whose number matches, or null when none does, so
	  // callers must check for null.
	  for (ImageWakuData wakuData: this) {
			if (wakuData.waku_no == waku_no) {
				return wakuData;
			}
		}
		return null;
  }
  
	@Override
    public ImageWakuDataList clone() {
        ImageWakuDataList result = new ImageWakuDataList();
        for (ImageWakuData data : this) {
        	// Each frame's clone gets its own editing state, so changing the trim on a copied
        	// frame does not change the frame in this list.
        	result.add(data.clone());
		}
        return result;
    }
}
