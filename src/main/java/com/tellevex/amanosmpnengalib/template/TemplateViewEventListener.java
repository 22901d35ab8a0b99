/*
 * Callbacks TemplateView sends its Context: layout done, frame selected.
 */
package com.tellevex.amanosmpnengalib.template;

public interface TemplateViewEventListener {

    void onSelectedImageWaku(int selected_waku_no);

    void onSetDataCompleted();

}
