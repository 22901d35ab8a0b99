/*
 * Serializable pair of a lock flag and a count; with no constructor, a new instance starts with
 * isLocked false and lock_limit_count 0.
 */
package com.tellevex.amanosmpnengalib.lib.data.atena;

import java.io.Serializable;

import jp.co.albetro.library.base.BaseObject;

//-----------------------------------------------------------
//
//	ロックとロック時のメッセージ用Serializabに格納用クラス
//
//-----------------------------------------------------------
public class AtenaHikitoriInitData extends BaseObject implements Serializable {
	private static final long serialVersionUID = 3434486100971338048L;

	public boolean 	isLocked;			// true=ロック中
	public int		lock_limit_count;	// ロック時に表示するロクに対するカウント
}
