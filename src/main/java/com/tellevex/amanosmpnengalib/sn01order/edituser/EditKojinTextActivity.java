/*
 * Single-field editor for the kojin fields. The caller passes the target field id and its current
 * text, and the screen picks an editor view for that id. On done, it validates the input and
 * returns an EditUserTextData to the previous screen through prevView. idList maps each known
 * field id to its title and length limit.
 */
package com.tellevex.amanosmpnengalib.sn01order.edituser;

import android.view.View;
import android.widget.LinearLayout;

import com.tellevex.amanosmpnengalib.R;

import jp.co.albetro.library.util.UtilString;

public class EditKojinTextActivity extends BaseEditTextActivity {
    private int selectedId = 0;
    private EditUserTextViewBase edit = null;
    private final SelList idList = new SelList();

    /**
     * Each entry holds a field id, a title and a length limit; the month and date ids are
     * registered with a limit of 0.
     */
    public EditKojinTextActivity() {
        idList.addItem(R.id.txtKojinZokugara, "亡くなった方の続柄", 10);
        idList.addItem(R.id.txtKojinName,     "亡くなった方のお名前", 100);
        idList.addItem(R.id.txtKojinMonth,    "没月", 0);
        idList.addItem(R.id.txtKojinDate,     "没日", 0);
        idList.addItem(R.id.txtKojinKyounen,  "享年", 3);
        idList.addItem(R.id.txtKojinSasidasiMonth, "差出月", 0);
        idList.addItem(R.id.txtKojinZokugara2, "亡くなった方の続柄(2人目)", 10);
        idList.addItem(R.id.txtKojinName2,     "亡くなった方のお名前(2人目)", 100);
        idList.addItem(R.id.txtKojinMonth2,    "没月(2人目)", 0);
        idList.addItem(R.id.txtKojinDate2,     "没日(2人目)", 0);
        idList.addItem(R.id.txtKojinKyounen2,  "享年(2人目)", 3);
    }


    @Override
    public View getContentView() throws Exception {
        return getViewLayoutInflater(R.layout.edit_kojin_view);
    }


    @Override
    public void onAddedView() {
        super.onAddedView();


        // ID and TEXT come from the launching intent, and a missing ID reads as 0.
        selectedId = getIntent().getIntExtra("ID", 0);
        String text = getIntent().getStringExtra("TEXT");

        String text_a = "";
        String text_b = "";

        SelItem item = idList.getItemFromId(selectedId);

        // Zokugara fields get a single EditText capped at 10 chars. Name fields get a 姓/名 pair
        // capped at 100 each, prefilled from TEXT_A and TEXT_B. Kyounen fields get a year editor
        // with no title or limit set here. Any other id returns before an editor is added.
        if (selectedId == R.id.txtKojinZokugara || selectedId == R.id.txtKojinZokugara2) {
            edit = new EditKojinTextView01Text(this);

            edit.setTitle(item.text);
            edit.setLimit(item.limit);
        } else if (selectedId == R.id.txtKojinName || selectedId == R.id.txtKojinName2) {
            text_a = getIntent().getStringExtra("TEXT_A");
            text_b = getIntent().getStringExtra("TEXT_B");
            edit = new EditKojinTextView02Multi(this);

            edit.setTitle(item.text);
            edit.setLimit(item.limit);
            ((EditKojinTextView02Multi)edit).setHint("姓", "名");
            ((EditKojinTextView02Multi)edit).setText(text_a, text_b);
        } else if (selectedId == R.id.txtKojinKyounen || selectedId == R.id.txtKojinKyounen2) {
            edit = new EditKojinTextView03Year(this);
        } else {
            return;
        }

        edit.setText(text);
        edit.setFotcus();

        ((LinearLayout)mView.findViewById(R.id.llMain)).addView(edit, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onClick_btnTitleDone(View view) {
        checkText();
    }

    private void checkText() {
        // The editor's own checkText runs first; text containing emoji is then rejected with a
        // dialog, and nothing is returned.
        if (edit.checkText() == false) return;

        if (UtilString.isEmoji(edit.getText())) {
            showDialog("不正な文字が入力されています");
            return;
        }

        commitText();
    }

    private void commitText() {
        EditUserTextData data = new EditUserTextData();
        data.id = selectedId;
        data.text = edit.getText();
        // For name fields, the two trimmed parts are also returned in textA and textB, alongside
        // text.
        if (selectedId == R.id.txtKojinName || selectedId == R.id.txtKojinName2) {
            data.textA = ((EditKojinTextView02Multi)edit).getTextA();
            data.textB = ((EditKojinTextView02Multi)edit).getTextB();
        }

        closeInput();
        prevView(data);
    }
}
