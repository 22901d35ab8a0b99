/*
 * Holds one record with a string code, a name, the int field postcard_tanka and the boolean field
 * postcard_mochikomi, filled from JSON by PostCardDataList.
 */
package com.tellevex.amanosmpnengalib.lib.data.master.postcard;

import java.io.Serializable;

import jp.co.albetro.library.array.BaseArrayListData;

public class PostCardData extends BaseArrayListData implements Serializable{
	private static final long serialVersionUID = -5374815482260755079L;
	
	/**
	 * Compared with equals in PostCardDataList.getPostCardData, so this is the lookup key.
	 */
	public String postcard_cd;
	public String postcard_name;
	public int postcard_tanka;
	public boolean postcard_mochikomi;
	
	public PostCardData (String postcard_cd, String postcard_name, int postcard_tanka, boolean postcard_mochikomi) {
		this.postcard_cd = postcard_cd;
		this.postcard_name = postcard_name;
		this.postcard_tanka = postcard_tanka;
		this.postcard_mochikomi = postcard_mochikomi;
	}
	
}
