/*
 * Holds the pricing for one template: a base fee, a print unit price and two nested lists, one of
 * postcard data and one of address-printing fees. The constructor creates both lists empty so
 * KakakuDataList can fill them right after construction. clone then gives the copy list objects of
 * its own.
 */
package com.tellevex.amanosmpnengalib.lib.data.master.kakaku;

import com.tellevex.amanosmpnengalib.lib.data.master.atena.AtenaKinDataList;
import com.tellevex.amanosmpnengalib.lib.data.master.postcard.PostCardDataList;

import java.io.Serializable;

import jp.co.albetro.library.array.BaseArrayListData;

public class KakakuData extends BaseArrayListData implements Serializable{
	/***********************************************************************************
	 * 料金データ
	 ***********************************************************************************/
	private static final long serialVersionUID = 1469717906179318339L;
//region 変数

	public int index;						// Index
	public String template_cd;				// テンプレートコード

	public int kihon_ryokin;		// 基本料金
	public int insatu_tanka;		// 印刷単価

	public PostCardDataList postcard_data;		// ハガキ情報（PostCardList）
	public AtenaKinDataList atena_kin_list;		// 宛名印刷金（AtenaKinList）

//endregion 変数

//region コンストラクタ
	public KakakuData(int index, String template_cd, int kihon_ryokin, int insatu_tanka) {
		super();

		this.index = index;
		this.template_cd = template_cd;

		this.kihon_ryokin = kihon_ryokin;
		this.insatu_tanka = insatu_tanka;

		// Both lists exist from construction on, so callers may add to them without null checks.
		this.postcard_data = new PostCardDataList();
		this.atena_kin_list = new AtenaKinDataList();
	}
//endregion コンストラクタ

	@Override
	public KakakuData clone() {
		// Each nested list in the copy is replaced by that list's clone(). The null checks only
		// matter if a caller has cleared a list, since the constructor always creates both.
		KakakuData c = (KakakuData)super.clone();

		if (this.postcard_data != null)
			c.postcard_data = (PostCardDataList)this.postcard_data.clone();

		if (this.atena_kin_list != null)
			c.atena_kin_list = (AtenaKinDataList)this.atena_kin_list.clone();

		return c;
	}
}
