/*
 * List of AtenaSelData rows. Entries can be added one at a time or from a JSON array, and a whole
 * list can be copied through serialization.
 */
package com.tellevex.amanosmpnengalib.lib.data.atena;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import jp.co.albetro.library.array.BaseArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AtenaSelDataList extends BaseArrayList<AtenaSelData> {
	
	private static final long serialVersionUID = -6312820353592557236L;

	public AtenaSelDataList() {
		font = "";
	}

	public void addItem(int _atena_group_id, int _atena_id, String _sei_mei, String _jyusyo) {
		super.add(new AtenaSelData(_atena_group_id, _atena_id, _sei_mei, _jyusyo));
	}

	public void addCopyItem(AtenaSelData data) {
		super.add(data);
	}
	
	// JSONArrayからAtenaSelDataリストの追加処理
	public void addItemJsonData(JSONArray jsonArray) throws Exception {
		
		String sei_mei = "";
		JSONObject jobj = null;
		// A missing key or a non-object element makes org.json throw and stops the loop, while
		// rows added before it stay in the list.
		for(int i=0; i<jsonArray.length(); i++) {
			jobj = jsonArray.getJSONObject(i);
			
			// Joining with a space means two empty parts give exactly " ", which falls back to
			// kaisya_name. With sei "A" and mei "", the result stays "A " with its trailing space.
			sei_mei = jobj.getString("sei_name") + " " + jobj.getString("mei_name");
			if(sei_mei.equals(" ")) {
				sei_mei = jobj.getString("kaisya_name");
			}
			addItem(jobj.getInt("atena_group_id"), jobj.getInt("atena_id")
					, sei_mei
					, jobj.getString("jyusyo_1") + " " + jobj.getString("jyusyo_2"));
		}
	}
	
	// シリアライズを経由してディープコピーを作成する
	public AtenaSelDataList deepCopy(Object object) throws IOException, ClassNotFoundException {        
	    // Serializes the argument, not this list, and reads it back as new objects. The cast fails
	    // if the argument is not an AtenaSelDataList.
	    ByteArrayOutputStream bos = new ByteArrayOutputStream();
	    ObjectOutputStream oos = new ObjectOutputStream(bos);
	    oos.writeObject(object);
	    byte[] byteData = bos.toByteArray();
	    ByteArrayInputStream bais = new ByteArrayInputStream(byteData);
	    return (AtenaSelDataList) new ObjectInputStream(bais).readObject();
	}
	
	public String font;
	
}
