/*
 * Holds one pair of an integer code and its name, as loaded by KenDataList.
 */
package com.tellevex.amanosmpnengalib.lib.data.master.ken;

public class KenData {
    public int kenCD;
    public String kenName;

    public KenData(int kenCD, String kenName) {
        this.kenCD = kenCD;
        this.kenName = kenName;
    }
}
