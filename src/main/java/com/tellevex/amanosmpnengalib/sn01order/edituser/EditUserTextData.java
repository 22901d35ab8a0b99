/*
 * Return payload of the edit screen: the constants are intent extra keys, and the fields hold the
 * edited ID and text.
 */
package com.tellevex.amanosmpnengalib.sn01order.edituser;

public class EditUserTextData {
    public static final String ID = "ID";
    public static final String TEXT_A = "TEXT_A";
    public static final String TEXT_B = "TEXT_B";
    public static final String TEXT = "TEXT";
    public static final String TEXT_CONF = "TEXT_CONF";

    public int id;
    public String textA;
    public String textB;
    public String text;
}
