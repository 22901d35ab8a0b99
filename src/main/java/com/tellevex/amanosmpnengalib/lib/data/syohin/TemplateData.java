/*
 * Describes one template with its codes, name, feature flags and limits. It also has a stamp list
 * and space dimensions that the constructor leaves unset. clone copies the fields through the
 * inherited clone and then replaces the stamp list with a new one holding clones of each
 * StampData.
 */
package com.tellevex.amanosmpnengalib.lib.data.syohin;

import com.tellevex.amanosmpnengalib.lib.data.save.StampDataList;

import java.io.Serializable;

import jp.co.albetro.library.array.BaseArrayListData;

/*
 * テンプレートデータ
 */
public class TemplateData extends BaseArrayListData implements Serializable , Cloneable{

	private static final long serialVersionUID = -5380275915733845118L;

	public String size_cd;
	public String bunrui_cd;
	public String template_cd;
	public String template_cd_hari;
	public String template_name;
	public boolean photo_hari_flg;
	public boolean kojin_edit_flg;
	public boolean design_lock_flg;
	public boolean sasidasi_hyouji_flg;
	public int aisatsu_line_space;
	public boolean illust_postcard_flg;
	public int mail_limit_su;

	/**
	 * Null unless it is assigned after construction; clone checks for that case.
	 */
	public StampDataList stampDataList;
	public int space_width;
	public int space_height;

	public TemplateData(String size_cd , String bunrui_cd , String template_cd , String template_cd_hari  , String template_name, boolean photo_hari_flg ,
			boolean kojin_edit_flg , boolean design_lock_flg , boolean sasidasi_hyouji_flg , int aisatsu_line_space , boolean illust_postcard_flg , int mail_limit_su){


		this.size_cd = size_cd;
		this.bunrui_cd = bunrui_cd;
		this.template_cd = template_cd;
		this.template_cd_hari = template_cd_hari;
		this.template_name = template_name;
		this.photo_hari_flg = photo_hari_flg;
		this.kojin_edit_flg = kojin_edit_flg;
		this.design_lock_flg = design_lock_flg;
		this.sasidasi_hyouji_flg = sasidasi_hyouji_flg;
		this.aisatsu_line_space = aisatsu_line_space;
		this.illust_postcard_flg = illust_postcard_flg;
		this.mail_limit_su = mail_limit_su;
	}

	public TemplateData clone(){

		// The cast relies on the inherited clone returning an object of this same class.
		TemplateData clone_data = (TemplateData)super.clone();

		if(stampDataList != null){
			// StampDataList.clone builds a new list and clones every StampData into it.
			clone_data.stampDataList = stampDataList.clone();
		}




		return clone_data;
	}


}
