/*
 * Base activity that fills the template view when it is added, and again after a preview if the
 * view was disposed. It disposes the view on destroy. Subclasses supply setTemplateData and the
 * frame callbacks, which are empty here.
 */
package com.tellevex.amanosmpnengalib.template;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.lib.base.SNBaseActivity;

public class TemplateBaseActivity extends SNBaseActivity implements TemplateViewEventListener {

    @Override
    public void onAddedView() {
        super.onAddedView();
        setTemplateData();
    }

    @Override
    public void onPreviewedView(Object o) {
        try {
            super.onPreviewedView(o);
            if(getTemplateView().isDisposed() ){
                setTemplateData();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        // Disposes the template view before the activity's own teardown runs.
        dispose();
        super.onDestroy();
    }

    protected void dispose(){
        getTemplateView().dispose();
    }

    protected void setTemplateData() {
    }

    @Override
    public void onSelectedImageWaku(int waku_no) {
    }

    @Override
    public void onSetDataCompleted() {
    }

    /**
     * If the lookup throws, a fresh TemplateView that is not in the layout is returned instead.
     */
    public TemplateView getTemplateView() {
        try {
            return (TemplateView) mView.findViewById(R.id.templateView);
        } catch (Exception e) {
        }
        return new TemplateView(this, null);
    }
}
