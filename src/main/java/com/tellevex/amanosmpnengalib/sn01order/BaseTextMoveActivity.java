/*
 * Drives a screen that nudges a text image within the template view by fixed steps and resizes it
 * one step at a time. Arrow taps go straight to TextImageMovementView. A resize instead saves the
 * position, changes the added font size and asks for a new text image through four hook methods.
 * Those hooks do nothing here and take effect only when overridden. The size buttons are disabled
 * during a resize and re-enabled from progressEnd through setEnabledButton, which also saves the
 * selected data.
 */
package com.tellevex.amanosmpnengalib.sn01order;

import android.graphics.Point;
import android.view.View;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.lib.component.TextImageMovementView;
import com.tellevex.amanosmpnengalib.template.TemplateBaseActivity;

public class BaseTextMoveActivity extends TemplateBaseActivity {

    @Override
    protected void setTemplateData() {
        getTemplateView().setDataFromCompositeImage(getSelectedSaveData());
    }

    /**
     * Amount added to the movement view's translation on each arrow tap; Up and Left pass the
     * negated step.
     */
    private final float translateStep = 10.0f;

    public void onClick_btnSizeUp(View view) {
        addSize(+1);
    }

    public void onClick_btnSizeDown(View view) {
        addSize(-1);
    }

    public void onClick_btnDown(View view) {
        getTemplateView().getTextImageMovementView().addTranslate(0, translateStep);
    }

    public void onClick_btnUp(View view) {
        getTemplateView().getTextImageMovementView().addTranslate(0, -translateStep);
    }

    public void onClick_btnLeft(View view) {
        getTemplateView().getTextImageMovementView().addTranslate(-translateStep, 0);
    }

    public void onClick_btnRight(View view) {
        getTemplateView().getTextImageMovementView().addTranslate(translateStep, 0);
    }

    /**
     * Both size buttons are disabled first so repeated taps cannot stack while the image is
     * rebuilt; the position is saved before the size changes so that the rebuild can keep it.
     */
    private void addSize(int dir) {
        mView.findViewById(R.id.btnSizeUp).setEnabled(false);
        mView.findViewById(R.id.btnSizeDown).setEnabled(false);

        setTranslateToSaveData();
        setAddFontSize(getAddFontSize() + dir);

        getTextImage();
    }

    protected void setTranslateToSaveData() {
    }

    protected int getAddFontSize() {
        return 0;
    }

    protected void setAddFontSize(int size) {
    }

    protected void getTextImage() {
    }

    /**
     * Returns the offset truncated to ints, or null when the view is cleared or any call throws.
     */
    protected Point getTranslateXY() {
        try {
            if (!getTemplateView().getTextImageMovementView().isCleared()) {
                TextImageMovementView view = getTemplateView().getTextImageMovementView();
                return new Point((int) view.getTranslateX(), (int) view.getTranslateY());
            }
        } catch (Exception e) {
        }
        return null;
    }

    protected void setEnabledButton() {
        // Posted to mHandler so the view changes run on the handler's thread; a size button stays
        // enabled only while the added size can still move within -3 to 3, so at 3 only the Down
        // size button works.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean enabled = !getTemplateView().getTextImageMovementView().isCleared();
                    mView.findViewById(R.id.btnUp).setEnabled(enabled);
                    mView.findViewById(R.id.btnDown).setEnabled(enabled);
                    mView.findViewById(R.id.btnLeft).setEnabled(enabled);
                    mView.findViewById(R.id.btnRight).setEnabled(enabled);
                    int addSize = getAddFontSize();
                    mView.findViewById(R.id.btnSizeUp).setEnabled(enabled && addSize < 3);
                    mView.findViewById(R.id.btnSizeDown).setEnabled(enabled && addSize > -3);
                    saveToSelectedSaveData();
                    setVisible_btnTitleNext(true);
                    setVisible_btnTitlePrev(true);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void progressEnd() {
        super.progressEnd();

        setEnabledButton();
    }

    @Override
    public void onBackPressed() {
        // Saves the position before leaving; progressEnd then re-enables the buttons and saves the
        // data, and any error it throws is ignored so the back navigation still happens.
        setTranslateToSaveData();
        try {
            progressEnd();
        } catch (Exception e) {
        }
        super.onBackPressed();
    }
}
