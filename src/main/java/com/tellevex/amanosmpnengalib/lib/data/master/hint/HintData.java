/*
 * One hint entry pairing a numeric ID with its display name.
 */
package com.tellevex.amanosmpnengalib.lib.data.master.hint;

public class HintData
{
    public int hintID;
    public String hintName;

    public HintData(int hintID, String hintName)
    {
        this.hintID = hintID;
        this.hintName = hintName;
    }
}
