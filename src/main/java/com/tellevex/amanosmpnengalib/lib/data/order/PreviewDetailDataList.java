/*
 * Holds the charge lines for one detail, with a total and an in-place sort by line number.
 */
package com.tellevex.amanosmpnengalib.lib.data.order;

import java.util.Collections;
import java.util.Comparator;

import jp.co.albetro.library.array.BaseArrayList;

public class PreviewDetailDataList extends BaseArrayList<PreviewDetailData> {
	
	private static final long serialVersionUID = -2110484796668766350L;
	
	public PreviewDetailDataList() {
	}
	
	//料金の算出
	//------------------------------------------------------------//
	public int getCalcRyoukin() {
		int ryoukin = 0;
		for (PreviewDetailData data : this) {
			// Adds the stored amounts directly; lines of 100 and 250 give 350, and an empty list
			// gives 0.
			ryoukin += data.kin;
		}
		return ryoukin;
	}
	//------------------------------------------------------------//

	//ソート（行番号順）
	//------------------------------------------------------------//
	public void sort() {
		Collections.sort(this, new _PrintDetailDataListComparator());
	}
	private class _PrintDetailDataListComparator implements Comparator<PreviewDetailData>{
		@Override
		public int compare(PreviewDetailData arg0, PreviewDetailData arg1) {
			return arg0.gyo_no - arg1.gyo_no;
		}
	}
	//------------------------------------------------------------//
}
