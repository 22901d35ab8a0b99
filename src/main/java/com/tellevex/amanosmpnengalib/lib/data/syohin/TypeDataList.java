/*
 * Holds TypeData rows loaded from a JSON array and answers lookups on them. addItemJsonData turns
 * each object into a row through addItem. The two bunrui_cd filters build a new list, either of
 * TypeData or of size_cd/size_name select pairs, and keep this list's order. getTypeDataFromSizeCd
 * returns the first row with that size_cd, or null.
 */
package com.tellevex.amanosmpnengalib.lib.data.syohin;

import com.tellevex.amanosmpnengalib.lib.data.select.SelectDataList;

import jp.co.albetro.library.array.BaseArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TypeDataList extends BaseArrayList<TypeData> {
    private static final long serialVersionUID = 8105411538467982393L;

    public void addItem(String pBunruiCd,String pSizeCd, String pSizeName,int pSort) {
        this.add(new TypeData(pBunruiCd, pSizeCd, pSizeName,pSort));
    }

    public void addItemJsonData(JSONArray pArray) throws Exception {
        for (int ii = 0; ii < pArray.length(); ii++) {
            JSONObject wObj = pArray.getJSONObject(ii);
            // The org.json getters throw on a missing key or wrong type, so rows read before a bad
            // object stay in the list.
            this.addItem(wObj.getString("bunrui_cd"), wObj.getString("size_cd"), wObj.getString("size_name"),wObj.getInt("sort"));
        }
    }

    public TypeDataList getListFromBunruiCd(String pBunruiCd) {
        TypeDataList wList = new TypeDataList();
        for (TypeData wItem : this) {
            // equals is called on the stored code, so a null pBunruiCd matches nothing and yields
            // an empty list.
            if (wItem.bunrui_cd.equals(pBunruiCd)) {
                wList.add(wItem);
            }
        }
        return wList;
    }
    public SelectDataList getSelectListFromBunruiCd(String pBunruiCd) {
        SelectDataList wList = new SelectDataList();
        for (TypeData wItem : this) {
            if (wItem.bunrui_cd.equals(pBunruiCd)) {
                wList.addItem(wItem.size_cd, wItem.size_name);
            }
        }
        return wList;
    }

    public TypeData getTypeDataFromSizeCd(String pSizeCd){
        for (TypeData wItem : this) {
            if (wItem.size_cd.equals(pSizeCd)) {
                return wItem;
            }
        }
        return null;
    }
}
