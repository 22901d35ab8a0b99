/*
 * Builds a title bar from layout attributes: it sets the background and the title text, then shows
 * or hides each button from its own boolean attribute through _setBtnVisible. Later steps can
 * override earlier ones, so the top and order-cancel buttons hide the back button. The price
 * button also depends on a URL held by MasterDataManager. After construction, only the title text
 * and the back, next, share and complete buttons can be changed through the public methods.
 */
package com.tellevex.amanosmpnengalib.lib.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.common.MasterDataManager;
import com.tellevex.amanosmpnengalib.lib.Consts;

import jp.co.albetro.library.base.BaseView;

public class TitleView extends BaseView {
    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.title_view);

        mView.setBackgroundColor(Consts.TITLE_BG_COLOR);

        int titleResId = attrs.getAttributeResourceValue(null, "title", -1);
        String title = "";
        if(titleResId != -1) {
            title = context.getString(titleResId);
        }
        setTitleText(title);

        // 戻るボタン
        Boolean isVisible = attrs.getAttributeBooleanValue(null, "isBtnPrev", true);
        View btn;
        btn = mView.findViewById(R.id.btnTitlePrev);
        // The back button is shown when isBtnPrev is absent; every other button defaults to
        // hidden.
        _setBtnVisible(btn, isVisible);

        // アイコンボタン
        isVisible = attrs.getAttributeBooleanValue(null, "isBtnIcon", false);
        btn = mView.findViewById(R.id.btnTitleIcon);
        _setBtnVisible(btn, isVisible);

        // はいボタン
        isVisible = attrs.getAttributeBooleanValue(null, "isBtnYes", false);
        btn = mView.findViewById(R.id.btnTitleYes);
        _setBtnVisible(btn, isVisible);

        // 次へボタン
        isVisible = attrs.getAttributeBooleanValue(null, "isBtnNext", false);
        btn = mView.findViewById(R.id.btnTitleNext);
        _setBtnVisible(btn, isVisible);

        // 完了ボタン
        isVisible = attrs.getAttributeBooleanValue(null, "isBtnDone", false);
        btn = mView.findViewById(R.id.btnTitleDone);
        _setBtnVisible(btn, isVisible);

        // 取消ボタン
        isVisible = attrs.getAttributeBooleanValue(null, "isBtnCancel", false);
        btn = mView.findViewById(R.id.btnTitleCancel);
        _setBtnVisible(btn, isVisible);

        // 共有（Share）ボタン
        isVisible = attrs.getAttributeBooleanValue(null, "isBtnShare", false);
        btn = mView.findViewById(R.id.btnTitleShare);
        _setBtnVisible(btn, isVisible);

        // トップボタン
        isVisible = attrs.getAttributeBooleanValue(null, "isBtnTop", false);
        btn = mView.findViewById(R.id.btnTitleTop);
        _setBtnVisible(btn, isVisible);
        // トップボタン表示時は戻るボタンを非表示
        if( isVisible ){
            // This runs after the back button was set, so a shown top button overrides isBtnPrev;
            // moving it earlier would let isBtnPrev win.
            btn = mView.findViewById(R.id.btnTitlePrev);
            _setBtnVisible(btn, false);
        }

        // 注文ボタン
        isVisible = attrs.getAttributeBooleanValue(null, "isBtnOrder", false);
        btn = mView.findViewById(R.id.btnTitleOrder);
        _setBtnVisible(btn, isVisible);
        // 完了ボタン
        isVisible = attrs.getAttributeBooleanValue(null, "isBtnComplete", false);
        btn = mView.findViewById(R.id.btnTitleComplete);
        _setBtnVisible(btn, isVisible);
        // 注文キャンセルボタン
        isVisible = attrs.getAttributeBooleanValue(null, "isBtnOrderCancel", false);
        btn = mView.findViewById(R.id.btnTitleOrderCancel);
        _setBtnVisible(btn, isVisible);
        // 注文キャンセルボタン表示時は戻るボタンを非表示
        if( isVisible ){
            // As with the top button, a shown order-cancel button hides the back button regardless
            // of isBtnPrev.
            btn = mView.findViewById(R.id.btnTitlePrev);
            _setBtnVisible(btn, false);
        }
        // 価格ボタン
        isVisible = attrs.getAttributeBooleanValue(null, "isBtnPrice", false);
        MasterDataManager mdm = MasterDataManager.getInstance();
        btn = mView.findViewById(R.id.btnTitlePrice);
        // The price button needs both the attribute and a non-empty url_kakaku from the
        // MasterDataManager singleton; if either is missing, it is hidden.
        if( !isVisible ||
            mdm.url_kakaku == null ||
            mdm.url_kakaku.length()<=0 ){
            isVisible = false;
        }
        _setBtnVisible(btn, isVisible);
        // プレビューボタン
        isVisible = attrs.getAttributeBooleanValue(null, "isBtnPreview", false);
        btn = mView.findViewById(R.id.btnTitlePreview);
        _setBtnVisible(btn, isVisible);
        // 保存ボタン
        isVisible = attrs.getAttributeBooleanValue(null, "isBtnSave", false);
        btn = mView.findViewById(R.id.btnTitleSave);
        _setBtnVisible(btn, isVisible);


        addView(mView);
    }

    /**
     * Looks the title view up on each call and reapplies TITLE_TEXT_COLOR before setting the text.
     */
    public void setTitleText(String title) {
        TextView textView = (TextView)mView.findViewById(R.id.txtTitle);
        textView.setTextColor(Consts.TITLE_TEXT_COLOR);
        textView.setText(title);
    }

    /**
     * Hidden buttons become INVISIBLE rather than GONE, so they keep their layout space. A null
     * btn, meaning the id is absent from the layout, is ignored. A null isVisible throws on
     * unboxing inside the try and is swallowed, so the visibility stays unchanged.
     */
    private void _setBtnVisible(View btn, Boolean isVisible) {
        if( btn == null ){
            return;
        }
        try{
            if( isVisible ){
                btn.setVisibility(View.VISIBLE);
            } else {
                btn.setVisibility(View.INVISIBLE);
            }
        } catch(Exception ex) {}
    }

    // 戻るボタンの制御
    public void setBtnVisible_btnTitlePrev(Boolean isVisible) {
        // Passing true can show the back button again after isBtnTop or isBtnOrderCancel hid it in
        // the constructor.
        View btn = mView.findViewById(R.id.btnTitlePrev);
        _setBtnVisible(btn, isVisible);
    }
    // 次へボタンの制御
    public void setBtnVisible_btnTitleNext(Boolean isVisible) {
        View btn = mView.findViewById(R.id.btnTitleNext);
        _setBtnVisible(btn, isVisible);
    }
    // Shareボタンの制御
    public void setBtnVisible_btnTitleShare(Boolean isVisible) {
        View btn = mView.findViewById(R.id.btnTitleShare);
        _setBtnVisible(btn, isVisible);
    }
    // 完了ボタンの制御
    public void setBtnVisible_btnTitleComplete(Boolean isVisible) {
        View btn = mView.findViewById(R.id.btnTitleComplete);
        _setBtnVisible(btn, isVisible);
    }
}
