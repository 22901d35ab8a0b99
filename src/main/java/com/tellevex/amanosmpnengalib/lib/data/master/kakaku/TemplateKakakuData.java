/*
 * Holds pricing for one template over a period: the start and end of the period, a base fee, a
 * print unit price, ready-made display texts for the period and the price, and an express flag
 * with its text. Everything is set once by the constructor, and clone only narrows the return type
 * of the inherited copy.
 */
package com.tellevex.amanosmpnengalib.lib.data.master.kakaku;

import jp.co.albetro.library.array.BaseArrayListData;

public class TemplateKakakuData extends BaseArrayListData{
	/***********************************************************************************
	 * テンプレート料金データ
	 ***********************************************************************************/
//region 変数

	public String kikan_fr;			// 期間（開始）
	public String kikan_to;			// 期間（終了）

	public int kihon_ryokin;		// 基本料金
	public int insatu_tanka;		// 印刷単価

	public String kikan_text;		// 期間のテキスト
	public String ryokin_text;		// 料金のテキスト

	/**
	 * This is a Boolean object, not a boolean, so it can be null. Unboxing a null value in a
	 * condition throws NullPointerException.
	 */
	public Boolean express_flg;		// 速達
	public String express_text;		// 速達のテキスト

//endregion 変数

//region コンストラクタ
	public TemplateKakakuData(String kikan_fr, String kikan_to,
							  int kihon_ryokin, int insatu_tanka,
							  String kikan_text, String ryokin_text,
							  Boolean express_flg, String express_text) {
		super();

		this.kikan_fr = kikan_fr;
		this.kikan_to = kikan_to;

		this.kihon_ryokin = kihon_ryokin;
		this.insatu_tanka = insatu_tanka;

		this.kikan_text = kikan_text;
		this.ryokin_text = ryokin_text;

		this.express_flg = express_flg;
		this.express_text = express_text;
	}
//endregion コンストラクタ

	@Override
	public TemplateKakakuData clone() {
		return (TemplateKakakuData)super.clone();
	}
}
