/*
 * Serializable holder for two string codes and a count, which the constructor starts at empty
 * strings and 0, so a fresh instance never carries null.
 */
package com.tellevex.amanosmpnengalib.lib.data.atena;

import java.io.Serializable;

import jp.co.albetro.library.base.BaseObject;

//-----------------------------------------------------------
//
//	宛名に関する情報を格納するSerializabに格納用クラス
//
//-----------------------------------------------------------
public class AtenaInfoData extends BaseObject implements Serializable {
	private static final long serialVersionUID = -7455693951730945895L;

	public AtenaInfoData() {
		atena_kihon_ryokin_cd		= "";
		atena_insatsu_tanka_cd		= "";
		atena_su					= 0;
	}
	
	public String atena_kihon_ryokin_cd;
	public String atena_insatsu_tanka_cd;
	public int    atena_su;
}
