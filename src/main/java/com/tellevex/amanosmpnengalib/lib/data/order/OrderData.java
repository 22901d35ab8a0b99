/*
 * An order record: customer, delivery and payment choices, the detail lines and accessory lines.
 * Delivery and payment are integer codes that the is* methods and getUketoriTypeString decode.
 * setUketoriSiharai resets the store and time fields before setting the new codes, so
 * setUketoriTenpo must set its store afterwards. The constructor and clear recreate both detail
 * lists, so the sum and limit methods can iterate them without a null check.
 */
package com.tellevex.amanosmpnengalib.lib.data.order;

import android.text.TextUtils;

import com.tellevex.amanosmpnengalib.common.MasterDataManager;

import java.io.Serializable;

import jp.co.albetro.library.base.BaseObject;
import jp.co.albetro.library.util.UtilDate;

/**
 * 注文情報データ
 * 各一意のIDを持ち、注文明細、送付先などの情報を含むデータ
 */
public class OrderData extends BaseObject implements Serializable, Cloneable {
	private static final long serialVersionUID = -3414266100220671778L;
	public int kokyaku_id;								//購入者ID
	public String order_no;		        					//注文番号
	public String coupon_cd;		        				//クーポン
	public String coupon_name;		        				//クーポン
	public OrderDetailDataList meisaiData;				        //注文明細データ
	public PreviewDetailDataList accessoryDetails;				        //注文アクセサリー明細データ
	public int siharai_id;		        					//支払い方法
	public int uketori_id;		        					//受取方法
	public String order_date;		        				//注文日時
	public String uketen_cd;		      					//受付店舗CD
	public String uketen_name;		      					//受付店舗名
	public String riyou_tenpo_cd;		      				//申し込み店舗CD
	public String nou_sei_name;		      					//注文者　姓
	public String nou_mei_name;		        				//注文者　名
	public int nou_ken_cd;		        					//注文者　都道府県CD
	public String nou_ken_name;		        				//注文者　都道府県名
	public String nou_tel_1;		        				//注文者　電話番号
	public String nou_tel_2;		        				//注文者　電話番号
	public String nou_tel_3;		        				//注文者　電話番号
	public String nou_yuubin_no;		    				//注文者　郵便番号
	public String nou_jyusyo_1;		      				//注文者　住所
	public String nou_jyusyo_2;		      				//注文者　住所
	public String nou_mail;		          					//注文者　メールアドレス
	public String nouki_date;		      				//お渡し日
	public String kibou_day;		      				//お受取り時日
	public String kibou_time_name;		      			//お受取り時間
	public int kibou_time;		      					//お受取り時間ID
	public int goukei;		                			//合計金額
	public boolean isExpressPossible;		   			//特急注文可
	
	/**
	 * 店頭受取かどうか？
	 * @return boolean true:店頭受取
	 */
	public boolean isTentou() {
		// uketori_id 1 means pickup at the store, 2 home delivery and 3 mail delivery, matching
		// getUketoriTypeString.
		return this.uketori_id == 1;
	}

	/**
	 * 宅配便受取かどうか？
	 * @return boolean true:宅配便受取
	 */
	public boolean isTakuhai() {
		return this.uketori_id == 2;
	}

	/**
	 * メール便受取かどうか？
	 * @return boolean true:メール便受取
	 */
	public boolean isMail() {
		return this.uketori_id == 3;
	}

	/**
	 * 代引きかどうか？
	 * @return boolean true:代引き
	 */
	public boolean isDaibiki() {
		// siharai_id 2 means cash on delivery and 3 credit card; setUketoriTenpo uses 1.
		return this.siharai_id == 2;
	}

	/**
	 * クレジットかどうか？
	 * @return
	 */
	public boolean isCredit() {
		return this.siharai_id == 3;
	}
	
	/**
	 * 注文データ通しの総数
	 * @return
	 */
	public int getAllOrderSu() {
		int result = 0;
		
		// Sums order_su over the detail lines; gives 0 when there are none.
		for (OrderDetailData item : this.meisaiData) {
			result += item.order_su;
		}
		
		return result;
	}
	
	/**
	 * 注文データ通しの持ち込売り枚数の総数
	 * @return
	 */
	public int getAllMotikomiSu() {
		int result = 0;
		
		for (OrderDetailData item : this.meisaiData) {
			result += item.motikomi_su;
		}
		
		return result;
	}
	
	/**
	 * 注文データ通しのメール便制限値を取得（最小値）
	 * @return
	 */
	public int getMailLimitSu() {
		// Looks up each line's template in the master data; with no lines the result stays
		// Integer.MAX_VALUE.
		int result = Integer.MAX_VALUE;

		for (OrderDetailData item : this.meisaiData) {
			int mail_limit_su = MasterDataManager.getTemplateDataList().getDataFromTemplateCd(item.template_cd).mail_limit_su;
			if (result > mail_limit_su) {
				result = mail_limit_su;
			}
		}

		return result;
	}
	
	/**
	 * 基本データの設定
	 */
	public OrderData() {
		//変数を初期化する
		clear();
	}

	/**
	 * 支払い、受け取り方法の更新
	 */
	public void setUketoriSiharai(int uketori_id, int siharai_id) {
		
		//各設定内容を空に
		uketen_name = "";
		// The store and pickup time from an earlier choice are cleared first, so they do not carry
		// over into a new method.
		uketen_cd = "";
		kibou_time_name = "";
		kibou_day = "";
		kibou_time = 0;
		
		this.uketori_id = uketori_id;
		this.siharai_id = siharai_id;
		
		if (isTakuhai()) {
			kibou_day = nouki_date;	//宅配便の場合、お渡し日と同じ
			// Uses the time ID that the lines above have just set to 0.
			kibou_time_name = MasterDataManager.getInstance().otodokeTimeDataList.getNameFromID(kibou_time);
		}
	}
	
	/**
	 * 店頭受取を指定
	 * @param uketen_cd
	 * @param uketen_name
	 */
	public void setUketoriTenpo(String uketen_cd, String uketen_name) {
		//受け取り、支払い方法の変更　
		//店頭を選択した場合、受取店舗の選択必要の為、この処理が必要になる
		//現金・店頭を初期表示とする
		setUketoriSiharai(1, 1);
		// These must follow setUketoriSiharai, which blanks the store fields.
		this.uketen_cd = uketen_cd;
		this.uketen_name = uketen_name;
	}
	
	public void clearCoupon() {
		this.coupon_cd = "";
		this.coupon_name = "";
	}
	
	/**
	 * 送付者名の表示　姓 名
	 * @return 文字列
	 */
	public String getNameString() {
		return this.nou_sei_name + " " + this.nou_mei_name;
	}

	/**
	 * 郵便番号の表示　123-4567
	 * @return　xxx-yyyy
	 */
	public String getYubinString() {
		// Splits after the third character, e.g. 1234567 gives 123-4567; a value shorter than
		// three characters throws.
		return nou_yuubin_no.substring(0,3) + "-" + nou_yuubin_no.substring(3);
	}

	/**
	 * 電話番号の表示
	 * @return　xxx-yyy-zzzz
	 */
	public String getTelString() {
		return this.nou_tel_1 + "-" + this.nou_tel_2 + "-" + this.nou_tel_3;
	}

	/**
	 * お受取日の表示
	 * @return　yyyy/MM/dd(E)
	 */
	public String getKibouDateString() {
		// Quoting keeps the parentheses literal, and E gives the day-of-week name.
		return UtilDate.getStringDateFormat(this.kibou_day, "yyyy/MM/dd'('E')'");
	}
	
	/**
	 * お受取日時の表示
	 * @return　yyyy/MM/dd(E) お受取り時間
	 */
	public String getKibouDateTimeString() {
		return this.getKibouDateString() + " " + this.kibou_time_name;
	}

	/**
	 * お渡し日の表示
	 * @return　yyyy/MM/dd(E)
	 */
	public String getNoukiDate() {
		return UtilDate.getStringDateFormat(this.nouki_date, "yyyy/MM/dd'('E')'");
	}

	/**
	 * 受け取り方法の表示　メール便
	 * @return　受け取り方法名
	 */
	public String getUketoriTypeString() {
		// Any code other than 1, 2 or 3 returns null.
		String result = null;
		
		if (uketori_id == 3) {
			result = "メール便"; 
		} else if (uketori_id == 2) {
			result = "宅配便"; 
		} else if (uketori_id == 1) {
			result = "店頭受取"; 
		}
		
		return result;
	}
	
	/**
	 * 注文に関するデータがあるかどうか？
	 * @return
	 */
	public boolean isData() {
		// True only when order_no is non-empty and meisaiData is non-null and holds at least one
		// line.
		boolean result = (!TextUtils.isEmpty(this.order_no));
		
		if (result) {
			if (this.meisaiData != null) {
				result = true;
			} else {
				result = false;
			}
		}
		
		if (result) {
			if (this.meisaiData.size() > 0) {
				result = true;
			} else {
				result = false;
			}
		}
		
		return result;
	}

	/**
	 * クリア
	 */
	@Override
	public void clear() {
		// The detail lists are recreated after the base clear, so they are empty rather than null.
		super.clear();
		this.meisaiData = new OrderDetailDataList();
		this.accessoryDetails = new PreviewDetailDataList();
	}

    @Override
    public OrderData clone() {
   		return (OrderData)super.clone();
    }
}
