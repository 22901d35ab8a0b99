package com.tellevex.amanosmpnengalib.sn01order.edituser;

/**
 * Implemented by the activity that hosts EditUserTextItem rows. otherText and otherText2 are the
 * row's two stored parts.
 */
public interface EditUserTextItemListener {
    void onClick_txtEditItem(int id, String text, String otherText, String otherText2);
}
