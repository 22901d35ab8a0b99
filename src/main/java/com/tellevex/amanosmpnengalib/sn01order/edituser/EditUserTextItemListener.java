package com.tellevex.amanosmpnengalib.sn01order.edituser;

/**
 * Implemented by the activity that hosts EditUserTextItem rows. textA and textB are the
 * row's two stored parts.
 */
public interface EditUserTextItemListener {
    void onClick_txtEditItem(int id, String text, String textA, String textB);
}
