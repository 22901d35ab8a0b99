/*
 * One selectable list entry holding ids, a combined name and address, and an isSelect flag that
 * starts false; atena_group_name starts empty until AtenaSelItem fills it in.
 */
package com.tellevex.amanosmpnengalib.lib.data.atena;

import java.io.Serializable;

import jp.co.albetro.library.array.BaseArrayListData;

public class AtenaSelData extends BaseArrayListData implements Serializable {
	private static final long serialVersionUID = 3703157222928045334L;

	public AtenaSelData(int _atena_group_id, int _atena_id, String _sei_mei, String _jyusyo) {
		atena_group_id = _atena_group_id;
		atena_group_name = "";
		atena_id = _atena_id;
		sei_mei = _sei_mei;
		jyusyo = _jyusyo;
	}

	public int atena_group_id;
	public String atena_group_name;
	public int atena_id;
	public String sei_mei;
	public String jyusyo;

	public boolean isSelect = false;

}
