/*
 * Plain serializable holder for an int id and five group name strings; the empty constructor sets
 * nothing, so the names start as null and kokyaku_id as 0.
 */
package com.tellevex.amanosmpnengalib.lib.data.atena;

import java.io.Serializable;

import jp.co.albetro.library.base.BaseObject;

public class AtenaGroupData extends BaseObject implements Serializable {
	private static final long serialVersionUID = 3434486100971338048L;
	
	
	public AtenaGroupData() {
	}
	
	public int		kokyaku_id;
	public String	group_name1, group_name2, group_name3, group_name4;

	public String	group_name5;
}
