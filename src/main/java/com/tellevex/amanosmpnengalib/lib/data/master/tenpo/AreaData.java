/*
 * Groups an area id and name with the stores loaded for that area.
 */
package com.tellevex.amanosmpnengalib.lib.data.master.tenpo;

public class AreaData {
	public int areaID;
	public String areaName;
	public TenpoDataList tenpoDataList;
}
