/*
 * Edits the greeting's selection and style: greeting code and text, text color, typeface, stroke
 * type and extra font size. Choices are held in this activity's fields and widgets until
 * onClick_btnTitleDone writes them all to aisatsu_waku_data and returns to the previous screen.
 * Picking or editing the text opens O303_01SelAisatsuActivity or O303_02EditTextActivity. Any
 * non-null result they return is cast to AisatsuData in onPreviewedView.
 */
package com.tellevex.amanosmpnengalib.sn01order.O03Aisatsu;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.lib.data.master.aisatsu.AisatsuData;
import com.tellevex.amanosmpnengalib.lib.data.save.AisatsuWakuData;
import com.tellevex.amanosmpnengalib.sn01order.BaseTextEditActivity;
import com.tellevex.amanosmpnengalib.sn01order.edituser.EditUserTextItemListener;

import jp.co.albetro.library.array.PutExtraList;
import jp.co.albetro.library.util.UtilString;

/**
 * Android用：あいさつ文編集Activity
 *
 */
public class O303EditAisatsuActivity extends BaseTextEditActivity implements EditUserTextItemListener {
    /**
     * Pending code and text, replaced by setAisatsuData and written to the save data only on Done.
     */
    private String aisatu_cd = "";
    private String aisatu_text = "";

    @Override
    public View getContentView() throws Exception {
        return this.getViewLayoutInflater(R.layout.o303_edit_aisatsu);
    }

    @Override
    public void onAddedView() {
        super.onAddedView();
        // 追加フォントサイズをシークバーの位置に変換する（+3）
        ((SeekBar)mView.findViewById(R.id.barFontSize)).setProgress(this.getAisatsuWakuData().add_font_size + 3);
        // 選択した文字色のセット
        this.setSelectedColorImage(this.getAisatsuWakuData().font_color);
        // 選択した書体のセット
        this.setFontType(this.getAisatsuWakuData().font_kb);
        // 縁取りタイプのセット
        this.setStrokeType(this.getAisatsuWakuData().storoke_type);

        // この時点で入っている挨拶文は、挨拶文cdが決まっているもの
        this.setAisatsuData(new AisatsuData("", this.getAisatsuWakuData().aisatu_cd, this.getAisatsuWakuData().text));
    }

    @Override
    public void onPreviewedView(Object result) {
        super.onPreviewedView(result);

        if(result != null){
            // 選択ボタン選択の場合
            this.setAisatsuData((AisatsuData)result);
        }
    }

    private AisatsuWakuData getAisatsuWakuData(){
        return this.getSelectedSaveData().aisatsu_waku_data;
    }

    private void setAisatsuData(AisatsuData aisatuData){
        this.aisatu_cd = aisatuData.aisatu_cd;
        this.aisatu_text = aisatuData.aisatu_text;
        // The code is shown only when it is not null, not the text "null" and not empty, passed
        // through UtilString.setFill with "0" and 3. Otherwise the label shows only its prefix.
        String aitsuCodeDisp = (this.aisatu_cd!=null && !"null".equals(this.aisatu_cd) && this.aisatu_cd.length() > 0 ? UtilString.setFill(this.aisatu_cd, "0", 3) : "");
        ((TextView)mView.findViewById(R.id.txtSelectAisatsuBtn)).setText("挨拶文 ： " + aitsuCodeDisp);
        ((TextView)mView.findViewById(R.id.txtAisatsu)).setText(this.aisatu_text);
    }

    @Override
    public void onClick_txtEditItem(int id, String text, String textA, String textB) {
        // Only the typeface and stroke items open dialogs; taps on any other id are ignored.
        if(id == R.id.txtFontType){
            this.showSelectFontTypeDialog();
        }
        else if(id == R.id.txtStorokeType){
            this.showSelectStorokeTypeDialog();
        }
    }

    /**
     * 挨拶文選択ボタン押下処理
     */
    public void onClick_SelectAisatsu(View view){
        this.addView(O303_01SelAisatsuActivity.class);
    }

    /**
     * 挨拶文編集ボタン押下処理
     */
    public void onClick_EditAisatsu(View view){
        // 新規に編集をするので、現在選択中の挨拶文文章をパラメータとして渡す
        PutExtraList listData = new PutExtraList();
        // The current pending code and text are passed under the keys "aisatsu_cd" and
        // "aisatsu_text".
        listData.addItem("aisatsu_cd", this.aisatu_cd);
        listData.addItem("aisatsu_text", this.aisatu_text);
        this.addView(O303_02EditTextActivity.class, listData);
    }

    @Override
    public void onClick_btnTitleDone(View view) {
        // Writes all six values at once. The color, stroke, typeface and size come from the
        // inherited selectedColor and getters.
        this.getAisatsuWakuData().aisatu_cd = this.aisatu_cd;
        this.getAisatsuWakuData().text = this.aisatu_text;
        this.getAisatsuWakuData().font_color = this.selectedColor;
        this.getAisatsuWakuData().storoke_type = this.getStrokeType();
        this.getAisatsuWakuData().font_kb = this.getFontType();
        this.getAisatsuWakuData().add_font_size = this.getFontSize();

        this.prevView(true);
    }
}
