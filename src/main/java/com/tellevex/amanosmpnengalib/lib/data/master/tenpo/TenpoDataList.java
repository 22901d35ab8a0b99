/*
 * Builds a list of store records from a JSON array, normalizing the jyusyo1 text on the way in,
 * and finds a store by its code. Normalization first maps full-width letters, digits and a fixed
 * set of full-width symbols to their ASCII counterparts, then removes spaces, unifies dash-like
 * characters to '-' and drops one trailing 先. Parsing stops at the first JSON error, keeping the
 * stores read so far.
 */
package com.tellevex.amanosmpnengalib.lib.data.master.tenpo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TenpoDataList extends ArrayList<TenpoData>{

	private static final long serialVersionUID = -4509552587177184173L;
	/**
	 * Full-width symbols that getTwoByteToOneByte shifts to ASCII; each sits exactly DIFFERENCE
	 * above its ASCII form.
	 */
	private static char[] SIGNS2 =
	    {'！','＃','＄','％','＆','（','）','＊','＋','，','－','．','／','：','；','＜','＝','＞','？','＠','［','］','＾','＿','｛','｜','｝'};
	/**
	 * Gap between a full-width form and its ASCII counterpart; for example 'Ａ' (65313) minus 65248
	 * gives 'A' (65).
	 */
	private static final int DIFFERENCE = 65248;
	
	public TenpoDataList(JSONArray json) {
		// Only JSONException is caught: a bad element ends the loop and keeps earlier stores,
		// while other exceptions reach the caller.
		try {
			for(int i=0; i < json.length(); i++) {
				TenpoData tenpo = new TenpoData();
				
				JSONObject jsonObj = json.getJSONObject(i);
				tenpo.tenpoCD = jsonObj.getString("tenpo_cd");
				tenpo.name = jsonObj.getString("name");
				tenpo.yubinNo = jsonObj.getString("yubin_no");
				tenpo.jyusyo = jsonObj.getString("jyusyo");
				tenpo.jyusyo1 = _getJyusyo1(jsonObj.getString("jyusyo1"));
				tenpo.tel = jsonObj.getString("tel");
				tenpo.eigyou = jsonObj.getString("eigyou");
				// getDouble also accepts numeric strings; the cast to float keeps only about seven
				// significant digits.
				tenpo.mapX = (float)jsonObj.getDouble("map_x");
				tenpo.mapY = (float)jsonObj.getDouble("map_y");
				super.add(tenpo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	
	/*****************************************************************
	 * 住所情報１を取得
	 * content:空白を無くし、横棒を半角マイナスに統一、末尾の文字が「先」の場合は消す
	 * 
	 * param txt 住所情報１のテキスト
	 ****************************************************************/
	private String _getJyusyo1( String txt ) {
		// 2byteを1byteに変換
		String jyusyo1 = TenpoDataList.getTwoByteToOneByte( txt );
		
		// スペース削除
		jyusyo1 = jyusyo1.replaceAll("　","");
		// replaceAll takes a regular expression, but each pattern here is a single literal
		// character that matches only itself.
		jyusyo1 = jyusyo1.replaceAll(" ","");
		
		// 横棒を半角マイナスに統一
		jyusyo1 = jyusyo1.replaceAll("ー", "-"); // 全角長音をマイナスに変換
		jyusyo1 = jyusyo1.replaceAll("─", "-"); // 罫線をマイナスに変換 
		jyusyo1 = jyusyo1.replaceAll("－", "-"); // 2byteマイナスを1byteマイナスに変換
		jyusyo1 = jyusyo1.replaceAll("−", "-"); // 数学記号のマイナスを1byteマイナスに変換
		
		// 末尾が「先」ならそれを削除する
		if( jyusyo1.endsWith("先")) {
			// Only one trailing 先 is removed; for example '1-2-3先先' becomes '1-2-3先'.
			jyusyo1 = jyusyo1.substring(0, jyusyo1.length()-1);
		}
		
		return jyusyo1;
	}
	
	
	//===========================================================================
	// 共通ロジック
	//===========================================================================
	
	/*****************************************************************
	 * 店舗cdから店舗データを取得
	 * 
	 * param tenpoCD 店舗cd
	 * return 店舗データ（無ければnull）
	 ****************************************************************/
	public TenpoData getTenpoDataFromTenpoCD( String tenpoCD ) {
		for(TenpoData tenpo:this) {
			// Returns the first store whose code equals the argument; null if none matches or the
			// list is empty.
			if( tenpo.tenpoCD.equals(tenpoCD) )
				return tenpo;
		}
		return null;
	}
	
	/*****************************************************************
	 * 2バイトの1バイト変換
	 * 
	 * @param txt
	 ****************************************************************/
	public static String getTwoByteToOneByte( String txt ) {
	    char[] charArray = txt.toCharArray();
	    StringBuilder sbl = new StringBuilder();
	    for(char c:charArray) {
	        // Covers full-width A to Z, a to z, 0 to 9 and SIGNS2; other characters, such as the
	        // full-width space and kana, pass through unchanged, and _getJyusyo1 removes spaces
	        // afterwards.
	        if(('Ａ'<=c && c<='Ｚ') || ('ａ' <= c && c<='ｚ') || ('０'<=c && c<='９') || is2Sign(c) ) {
	            // char arithmetic lands on the ASCII code point; for example '９' (65305) becomes
	            // '9' (57).
	            c -= DIFFERENCE;
	        }
	        sbl.append(c);
	    }
	    return sbl.toString();
	}

	private static boolean is2Sign(char c) {
	  // Linear scan of the 27 entries of SIGNS2; true on the first equal character.
	  for(char sign2:SIGNS2){
	    if(sign2 == c) {
	      return true;
	    }
	  }
	  return false;
	}
}
