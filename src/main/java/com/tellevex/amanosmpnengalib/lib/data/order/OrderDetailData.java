/*
 * One submitted order line, built either from explicit values or from a CartData. The cart-based
 * constructor copies the counts and postcard code and takes the template, insert data and text
 * from the saved design. The address list and info are passed as the same objects, not copies. The
 * frame type waku_kb is reduced to the two search codes by setSasidasiHoujinType.
 */
package com.tellevex.amanosmpnengalib.lib.data.order;

import com.tellevex.amanosmpnengalib.lib.data.atena.AtenaInfoData;
import com.tellevex.amanosmpnengalib.lib.data.save.BunmenTextDataList;
import com.tellevex.amanosmpnengalib.lib.data.save.SasidasiData;

import java.io.Serializable;
import java.util.ArrayList;

import jp.co.albetro.library.array.BaseArrayListData;

/**
 *
 * 注文明細データ
 * 明細１行単位のデータ
 */
public class OrderDetailData extends BaseArrayListData implements Serializable{

	private static final long serialVersionUID = -4598175659147604791L;
	public String template_cd;						//テンプレートCD
	public int order_su;							//注文枚数
	public int motikomi_su;							//持込売枚数
	public String order_postcard_cd;				//注文ポストカードCD
	/**
	 * The cart-based constructor always passes 0 here.
	 */
	public int fukusu_kenme;						//同一商品判定のためのINDEX
	public PreviewDetailDataList preview_detail_data; //明細データ（価格／プレビュー用イメージ）
	public SasidasiData sasidasi;					//差込データ
	public String save_data_id;						//保存データID
	public BunmenTextDataList bunmen_text_data;		//文面テキストデータ
	public ArrayList<String> atena_id_list;			//宛名IDリスト
	public AtenaInfoData atena_info;				//宛名情報

	//検索のためだけのデータ
	public int houjin_type; // 0: 個人（差込なし）
							// 1, 2: 枠区分による法人区分
	public int sasidasi_type; // 1: 差込なし （個人として集計）
								// 2: 差込あり （法人として集計）
	public int express_flg; // 0: 特急不可 1:特急可

	/**
	 * 初期化
	 * @param waku_kb 差込枠区分
	 */
	public OrderDetailData(
			String template_cd,
			int order_su,
			int motikomi_su,
			String order_postcard_cd,
			int fukusu_kenme,
			PreviewDetailDataList preview_detail_data,
			SasidasiData sasidasi,
			String save_data_id,
			BunmenTextDataList bunmen_text_data,
			ArrayList<String> atena_id_list,
			AtenaInfoData atena_info,
			int waku_kb) {

		this.template_cd = template_cd;
		this.order_su = order_su;
		this.motikomi_su = motikomi_su;
		this.order_postcard_cd = order_postcard_cd;
		this.fukusu_kenme = fukusu_kenme;
		this.preview_detail_data = preview_detail_data;
		this.sasidasi = sasidasi;
		this.save_data_id = save_data_id;
		this.bunmen_text_data = bunmen_text_data;
		this.atena_id_list = atena_id_list;
		this.atena_info = atena_info;
		// Express delivery starts as not allowed; neither constructor sets it otherwise.
		this.express_flg = 0;

		// Derives sasidasi_type and houjin_type from the frame type.
		setSasidasiHoujinType(waku_kb);
	}

	public OrderDetailData(CartData cartdata) {
		// Starts with an empty preview list, so getMeisaiRenban returns 0 until rows are added.
		this(cartdata.save_data.template_cd,
			cartdata.su,
			cartdata.motikomisu,
			cartdata.postcard_cd,
			0,
			new PreviewDetailDataList(),
			cartdata.save_data.sasidasi_waku_data.sasidasi_data,
			cartdata.save_data.ID,
			cartdata.save_data.getBunmenTextData(),	//テキストデータ（文面フレームごとの文字列）
			cartdata.atena_id_list,
			cartdata.atena_info,
			cartdata.save_data.sasidasi_waku_data.waku_kb);
	}

	/**
	 * 明細連番を取得
	 * 取得できない場合は0
	 * @return 明細連番
	 */
	public int getMeisaiRenban() {
		int result = 0;

		try {
			// Takes the line number from the first preview row; a null or empty list is caught and
			// gives 0.
			result = this.preview_detail_data.get(0).meisai_renban;
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * 差込法人区分の設定
	 * 法人区分：法人（差し込みがある）
	 * 差込区分：法人（差し込みがある）
	 * @param waku_kb
	 */
	public void setSasidasiHoujinType(int waku_kb) {
		// Frame types 4 to 6 give sasidasi_type 2 and houjin_type 1, 7 to 9 give 2 and 2, and any
		// other value gives 1 and 0; e.g. 8 gives 2 and 2.
		switch (waku_kb) {
		case 4:
    	case 5:
    	case 6:
    		this.sasidasi_type = 2;	//法人　（差込あり）
    		this.houjin_type = 1;
    		break;
    	case 7:
    	case 8:
    	case 9:
    		this.sasidasi_type = 2;	//法人　（差込あり）
    		this.houjin_type = 2;
    		break;
    	default:
    		this.sasidasi_type = 1;	//個人　（差込なし）
    		this.houjin_type = 0; //個人
    		break;
		}
	}
}
