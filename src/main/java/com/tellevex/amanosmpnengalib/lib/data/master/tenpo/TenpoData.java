/*
 * Holds one store's fields as read from JSON by TenpoDataList, with jyusyo1 already normalized and
 * map coordinates narrowed to float.
 */
package com.tellevex.amanosmpnengalib.lib.data.master.tenpo;

public class TenpoData {
	public String tenpoCD;
	public String name;
	public String yubinNo;
	public String jyusyo;
	public String jyusyo1;
	public String tel;
	public String eigyou;
	public float mapX;
	public float mapY;
}
