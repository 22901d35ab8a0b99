package com.tellevex.amanosmpnengalib.lib.data.master.tenpo;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.junit.Test;

/** The store address line (jyusyo1) that the store detail (P8) looks up on the map. */
public class TenpoDataListTest {

	@Test
	public void addressLineTurnsEveryMinusSignIntoAHalfWidthHyphen() throws Exception {
		TenpoDataList list = new TenpoDataList(new JSONArray("[{\"tenpo_cd\": \"T001\", \"name\": \"新宿店\", \"yubin_no\": \"1600022\","
				+ " \"jyusyo\": \"東京都新宿区新宿３−１－１\", \"jyusyo1\": \"東京都新宿区新宿３−１－１ 先\", \"tel\": \"03-0000-0001\","
				+ " \"eigyou\": \"10:00～19:00\", \"map_x\": 35.6909, \"map_y\": 139.7045}]"));
		assertEquals("東京都新宿区新宿3-1-1", list.get(0).jyusyo1);
	}
}
