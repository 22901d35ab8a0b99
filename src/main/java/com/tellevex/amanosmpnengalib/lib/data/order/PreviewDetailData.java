/*
 * Holds one charge line of a previewed order: its detail sequence number, its line number within
 * that detail, item codes and names, unit price, quantity and amount. The constructor copies each
 * argument into the matching public field without checks.
 */
package com.tellevex.amanosmpnengalib.lib.data.order;

import java.io.Serializable;

import jp.co.albetro.library.array.BaseArrayListData;

public class PreviewDetailData extends BaseArrayListData implements Serializable {
	
	private static final long serialVersionUID = -3754267621970361534L;

	public int meisai_renban;
	public int kin_kb;
	public String kin_cd;
	public int gyo_no;
	public String kin_name;
	public String hyouji_name;
	public int tanka;
	public int su;
	/**
	 * The list total adds this value as stored; it is not recomputed from unit price and quantity.
	 */
	public int kin;
	
	public PreviewDetailData(
		int meisai_renban,
		int kin_kb,
		String kin_cd,
		int gyo_no,
		String kin_name,
		String hyouji_name,
		int tanka,
		int su,
		int kin
	) {
		this.meisai_renban = meisai_renban;
		this.kin_kb = kin_kb;
		this.kin_cd = kin_cd;
		this.gyo_no = gyo_no;
		this.kin_name = kin_name;
		this.hyouji_name = hyouji_name;
		this.tanka = tanka;
		this.su = su;
		this.kin = kin;
	}
}
