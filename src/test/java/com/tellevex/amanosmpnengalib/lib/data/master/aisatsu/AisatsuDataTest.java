package com.tellevex.amanosmpnengalib.lib.data.master.aisatsu;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The mourning text replacement behind O6 and the preset list of O7. */
public class AisatsuDataTest {

	@Test
	public void placeholdersOfBothPersonsAreFilledAndEmptyOnesBecomeCircles() {
		String text = "[差出月]月 [続柄][故人姓][故人名] [没月]/[没日] [享年]\n[続柄2][故人姓2][故人名2] [没月2]/[没日2] [享年2] [続柄]";
		String out = AisatsuData.replaceKojinText(text, "父", "山田", "太郎", "5", "", "88", "12",
				"母", "山田", null, "7", "3", "90");
		assertEquals("12月 父山田太郎 5/○○ 88\n母山田○○ 7/3 90 父", out);
	}

	@Test
	public void presetListKeepsOnlyTheCategoryAndLeavesTheMasterUntouched() {
		AisatsuDataList master = new AisatsuDataList();
		master.addItem("NY", "1", "謹賀新年");
		master.addItem("MC", "2", "[続柄]が永眠\r\nいたしました");
		AisatsuDataList shown = master.getListFromBunruiCd("MC", "祖父", "", "", "", "", "", "", "", "", "", "", "", "");
		assertEquals(1, shown.size());
		assertEquals("祖父が永眠\nいたしました", shown.get(0).aisatu_text);
		assertEquals("[続柄]が永眠\nいたしました", master.get(1).aisatu_text);
	}
}
