/*
 * Holds one cart line: a clone of the saved design, the order and bring-in counts, the chosen
 * postcard, the address IDs and the line amount. Each setter stores its value and then calls
 * calculate, which clamps the counts and recomputes kin from the price data. Until setKakakuData
 * has supplied price data, calculate fails inside its own catch and leaves kin at 0. So the price
 * data has to be set before amounts mean anything, and the counts may be changed by calculate
 * after being set.
 */
package com.tellevex.amanosmpnengalib.lib.data.order;

import com.tellevex.amanosmpnengalib.lib.data.atena.AtenaInfoData;
import com.tellevex.amanosmpnengalib.lib.data.master.kakaku.KakakuData;
import com.tellevex.amanosmpnengalib.lib.data.master.postcard.PostCardData;
import com.tellevex.amanosmpnengalib.lib.data.save.SaveData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import jp.co.albetro.library.array.BaseArrayListData;

/**
 * 注文明細データ
 * 明細１行単位のデータ
 *
 */
public class CartData extends BaseArrayListData implements Serializable{
	private static final long serialVersionUID = 5599720091465969019L;
	/**
	 * Milliseconds since the epoch as a decimal string; CartDataList finds and removes lines by
	 * this value.
	 */
	public String cart_id;							//カートID	Date().getTime()
	public int meisai_renban;						//明細連番
	public SaveData save_data;						//保存データ
	public int su;									//注文枚数
	public int motikomisu;							//持ち込み枚数
	public KakakuData kakaku_data;					//価格データ
	public String postcard_cd;						//ポストカードCD
	public String postcard_name;					//ポストカード名
	public ArrayList<String> atena_id_list;			//宛名IDリスト
	public AtenaInfoData atena_info;				//宛名情報
	public int kin;									//金額１行単位
	
	/**
	 * 初期化
	 * @param save_data
	 */
	public CartData(SaveData save_data) {
		// If save_data is null, clone throws before atena_id_list and atena_info are created, and
		// the catch leaves both null.
		try {
			//カートID:日時から作成
			this.cart_id = String.valueOf(new Date().getTime());
			
			//明細連番
			this.meisai_renban = 0;
			
	        //注文部数
			this.su = 10;
	
			//持ち込み枚数
			this.motikomisu = 0;
	
			//金額の計算
			this.kin = 0;
	
			//保存データ
			this.save_data = save_data.clone();
	
			//価格設定
			this.kakaku_data = null;
	
			//宛名設定
			this.atena_id_list = new ArrayList<>();
			
			//宛名に付随する情報
			this.atena_info = new AtenaInfoData();
		} catch (Exception e) {
		
        }
	}
	
	/**
	 * 商品データの設定
	 * @param kakaku_data
	 */
	public void setKakakuData(KakakuData kakaku_data) {
		//商品データ
		this.kakaku_data = kakaku_data.clone();
		//ポストカード
		if (this.postcard_cd == null || this.postcard_cd.length() <= 0) {
			// With no postcard chosen yet, the first postcard in the price data becomes the
			// default; an empty postcard list throws here, outside any catch.
			this.postcard_cd = kakaku_data.postcard_data.get(0).postcard_cd;
		}
		// Runs calculate with either the code already held or the default that was just picked.
		setPostCardCd(this.postcard_cd);
	}

	/**
	 * ポストカードCDの設定
	 * @param postcard_cd
	 */
	public void setPostCardCd(String postcard_cd) {
		try {
			this.postcard_cd = postcard_cd;

			// Every setter recalculates, so su and motikomisu may come back clamped rather than as
			// passed.
			calculate();
		} catch (Exception e) {
			
        }
	}

	/**
	 * 注文枚数の設定
	 * @param su
	 */
	public void setSu(int su) {
		try {
			this.su = su;

			calculate();
		} catch (Exception e) {
			
        }
	}

	/**
	 * 持ち込み枚数の設定
	 * @param motikomisu
	 */
	public void setMotikomiSu(int motikomisu) {
		try {
			this.motikomisu = motikomisu;

			calculate();
		} catch (Exception e) {
			
        }
	}

	/**
	 * 宛名IDリストの設定
	 * @param atena_id_list
	 */
	public void setAtenaIdList(ArrayList<String> atena_id_list) {
		try {
			this.atena_id_list = atena_id_list;

			calculate();
		} catch (Exception e) {
			
        }
	}
	
	/**
	 * 宛名IDリストの設定
	 *
	 * @param atena_ids
	 */
	public void setAtenaIdList(String[] atena_ids) {
		// Unlike the list overload, this has no catch, so a null array throws to the caller;
		// calculate still catches its own failures.
		this.atena_id_list = new ArrayList<>();
		for (String atena_id : atena_ids) {
			this.atena_id_list.add(atena_id);
		}
		
		calculate();
	}

	/**
	 * 金額計算
	 */
	public void calculate() {
		try {
			// kin = insatu_tanka*su + postcard_tanka*(su - motikomisu) +
			// atena_su*atena_insatu_tanka + kihon_ryokin + atena_tanka. For example 100*12 +
			// 60*(12-2) + 12*20 + 500 + 1000 = 3540.
			int postcard_tanka = 0;
			int atena_tanka = 0;
			int atena_insatu_tanka = 0;

			// kakaku_data is still null before setKakakuData, so this throws and the catch sets
			// kin to 0.
			PostCardData postcard_data = this.kakaku_data.postcard_data.getPostCardData(this.postcard_cd);
			
			// A code that is not in the price data is replaced by the first postcard, and the
			// replacement is stored back into postcard_cd.
			if (postcard_data == null) {
				postcard_data = this.kakaku_data.postcard_data.get(0);
				this.postcard_cd = postcard_data.postcard_cd;
			}
			
			//ハガキ代
			if (postcard_data != null) {
				postcard_tanka = postcard_data.postcard_tanka;
				postcard_name = postcard_data.postcard_name;
			}
			
			//宛名人数
			int atena_su = this.atena_id_list.size();
			// The address count comes from the ID list; atena_info only mirrors it.
			this.atena_info.atena_su = atena_su;
			
			//宛名基本料金
			if (this.kakaku_data.atena_kin_list.size() > 0) {
				// The base address fee from the first entry is charged once, and only when at
				// least one address is chosen.
				if (atena_su > 0) {
					atena_tanka = this.kakaku_data.atena_kin_list.get(0).atena_tanka;
					this.atena_info.atena_kihon_ryokin_cd = this.kakaku_data.atena_kin_list.get(0).atena_kin_cd;
				}
			}
			
			//宛名印刷単価
			if (this.kakaku_data.atena_kin_list.size() > 1) {
				// The second entry is a per-address print price and is multiplied by atena_su
				// below.
				atena_insatu_tanka = this.kakaku_data.atena_kin_list.get(1).atena_tanka;
				this.atena_info.atena_insatsu_tanka_cd = this.kakaku_data.atena_kin_list.get(1).atena_kin_cd;
			}

			//注文枚数
			if (this.su < atena_su) {
				// The order count is raised to at least the number of addresses, e.g. su 10 with
				// 14 addresses becomes 14.
				this.su = atena_su;
			}

			//持ち込み枚数
			if (this.su < this.motikomisu) {
				// The bring-in count cannot exceed the order count.
				this.motikomisu = this.su;
			}
			
			//ハガキ代がない場合は持ち込みなし
			if (!(postcard_data.postcard_tanka > 0)) {
				// A postcard with a price of zero or less allows no bring-in, so the bring-in
				// count resets to 0.
				this.motikomisu = 0;
			}
			
			//金額の計算
			this.kin = this.kakaku_data.insatu_tanka * this.su
					+ postcard_tanka * (this.su - this.motikomisu)
					+ atena_su * atena_insatu_tanka
					+ this.kakaku_data.kihon_ryokin
					+ atena_tanka;
	
		} catch (Exception e) {
			// Any failure zeroes the amount, but fields changed by earlier steps (su, motikomisu,
			// postcard_cd) keep their new values.
			this.kin = 0;
		}
	}

}
