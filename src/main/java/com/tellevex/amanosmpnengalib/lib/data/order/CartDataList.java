/*
 * Holds the cart lines in order together with the order number. It creates lines from saved data,
 * finds or deletes them by cart_id, and renumbers them when an order number is set. It pushes
 * price data to each matching line and sums or minimises values across all lines.
 */
package com.tellevex.amanosmpnengalib.lib.data.order;

import com.tellevex.amanosmpnengalib.lib.data.master.kakaku.KakakuData;
import com.tellevex.amanosmpnengalib.lib.data.master.kakaku.KakakuDataList;
import com.tellevex.amanosmpnengalib.lib.data.save.SaveData;

import jp.co.albetro.library.array.BaseArrayList;

/**
 * 注文明細リスト
 * カートリストと同じ
 */
public class CartDataList extends BaseArrayList<CartData>{
	private static final long serialVersionUID = -8235476057118124177L;
	public String order_no;							//注文番号
	
	//コンストラクタ
	public CartDataList() {
		// Starts empty rather than null.
		this.order_no = "";							//初期値
	}

	/**
	 * カートへ追加
	 * @param save_data
	 */
	public void addItem(SaveData save_data) {
		CartData data = new CartData(save_data);
		super.add(data);
	}
	
	/**
	 * 指定したカートのIDに一致するデータをカートから取得
	 *
	 * @param cart_id
	 * @return CartData
	 */
	public CartData getCartDataFromID(String cart_id) {
		// Returns the first line whose cart_id matches, or null when none does.
		CartData result = null;
		for (CartData cart_data : this) {
			if (cart_data.cart_id.equals(cart_id)) {
				result = cart_data;
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * 指定したカートのIDに一致するデータを削除
	 *
	 * @param cart_id
	 */
	public void deleteCartDataFromID(String cart_id) {
		// iCnt is read once, so the break right after remove keeps the loop from indexing past the
		// shrunken list; only the first match is removed.
		for (int i=0, iCnt = this.size(); i<iCnt; i++) {
			CartData cart_data = this.get(i);
			if (cart_data.cart_id.equals(cart_id)) {
				this.remove(i);
				break;
			}
		}
	}
	
	/**
	 * 注文番号を設定し、明細連番を振り直す
	 *
	 * @param order_no
	 */
	public void setOrderNo(String order_no) {
		this.order_no = order_no;
		int meisai_renban = 0;
		for (CartData item : this) {
			meisai_renban++;	//明細１から開始
			item.meisai_renban = meisai_renban;
		}
	}

	/**
	 * リストの最大のNOを取得
	 *
	 * @return 最大の明細連番
	 */
	public int getMaxNo() {
		// Gives 0 for an empty list or for lines that have not been numbered yet.
		int result = 0;
			
		for (CartData item : this) {
			if (result < item.meisai_renban) {
				result = item.meisai_renban;
			}
		}

		return result;
	}
	
	/**
	 * リストのデータを更新
	 *
	 * @param kakaku_data_list
	 */
	public void setKakakuDataList(KakakuDataList kakaku_data_list) {
		for (CartData cart_data : this) {
			for (KakakuData kakaku_data : kakaku_data_list) {
				// A line gets setKakakuData for every price entry with its template_cd, so when
				// several match, the last one in the list wins.
				if (cart_data.save_data.template_cd.equals(kakaku_data.template_cd)) {
					//価格情報の設定
					cart_data.setKakakuData(kakaku_data);
				}
			}
		}
	}

	/**
	 * カートの注文枚数の総数
	 * @return
	 */
	public int getAllOrderSu() {
		int result = 0;
		
		for (CartData cart_data : this) {
			result += cart_data.su;
		}
		
		return result;
	}

	/**
	 * カートの中から最小値のメール制限値を取得
	 * @return
	 */
	public int getMailLimitSu() {
		// An empty cart returns Integer.MAX_VALUE, meaning no limit applies.
		int result = Integer.MAX_VALUE;

		for (CartData cartdata : this) {
			if (result > cartdata.save_data.template_data.mail_limit_su) {
				result = cartdata.save_data.template_data.mail_limit_su;
			}
		}

		return result;
	}
}
