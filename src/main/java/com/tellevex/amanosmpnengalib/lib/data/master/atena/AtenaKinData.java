/*
 * Holds one address-printing fee option from master data: a code, a display name and a unit price.
 * All three are set once by the constructor and exposed as public fields, and AtenaKinDataList
 * looks entries up by the code.
 */
package com.tellevex.amanosmpnengalib.lib.data.master.atena;

import java.io.Serializable;

import jp.co.albetro.library.array.BaseArrayListData;

public class AtenaKinData extends BaseArrayListData implements Serializable{
	/***********************************************************************************
	 * 宛名印刷金データ
	 ***********************************************************************************/
	private static final long serialVersionUID = -7860510541168703514L;
//region 変数

	public String atena_kin_cd;
	public String atena_kin_name;
	/**
	 * Stored as int, matching the getInt read in the list's JSON loader.
	 */
	public int atena_tanka;

//endregion 変数

//region コンストラクタ
	public AtenaKinData(String atena_kin_cd, String atena_kin_name, int atena_tanka){
		super();
		this.atena_kin_cd = atena_kin_cd;
		this.atena_kin_name = atena_kin_name;
		this.atena_tanka = atena_tanka;
	}
//endregion コンストラクタ
}
