/*
 * Backs a text-edit screen where the user sets font size, color, font type and stroke type for two
 * parallel groups of fields: the plain group and the Hojin group. Size comes from seek bars offset
 * by 3. Color comes from a grid dialog whose view ids map to hex strings. Font and stroke type
 * come from single-choice dialogs built over two SelList tables. The shared isHojin flag is set by
 * each entry point before a dialog opens, and it decides which group the dialog's result and field
 * lookups target. The getters for saved values read fixed view ids and ignore the flag.
 */
package com.tellevex.amanosmpnengalib.sn01order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.lib.Consts;
import com.tellevex.amanosmpnengalib.lib.base.SNBaseActivity;
import com.tellevex.amanosmpnengalib.sn01order.edituser.EditUserTextItem;
import com.tellevex.amanosmpnengalib.sn01order.edituser.SelItem;
import com.tellevex.amanosmpnengalib.sn01order.edituser.SelList;

import jp.co.albetro.library.component.dialog.AlertDialogManager;

public class BaseTextEditActivity extends SNBaseActivity {

    /**
     * Hex color string for the plain group; it stays empty until a color is picked, after which
     * setSelectedColorImage sets it.
     */
    protected String selectedColor = "";
    protected String selectedColor_Hojin = "";
    /**
     * Set by each entry point before a dialog opens and read later, when the dialog's result is
     * applied, so the choice lands in the group whose button was tapped last.
     */
    protected boolean isHojin = false;

    /**
     * Font names keyed by ids 0 to 3 in list order, so an id equals its row position in the choice
     * dialog; font-type values returned by this class are these ids plus 1.
     */
    protected final SelList fontTypeList;
    /**
     * Stroke options keyed by ids 0 to 2 in list order; unlike fontTypeList, these are used
     * 0-based everywhere with no offset.
     */
    protected final SelList storokeTypeList;

    /**
     * The color dialog currently held, or null; it is kept so that opening a new dialog or picking
     * a color can dismiss it.
     */
    AlertDialog dialog;

    public BaseTextEditActivity() {
        super();

        fontTypeList = new SelList();
        fontTypeList.addItem(0, Consts.FONT_NAME_MINCHO);
        fontTypeList.addItem(1, Consts.FONT_NAME_GOTHIC);
        fontTypeList.addItem(2, Consts.FONT_NAME_KAISYO);
        fontTypeList.addItem(3, Consts.FONT_NAME_GYOUSYO);

        storokeTypeList = new SelList();
        storokeTypeList.addItem(0, "なし");
        storokeTypeList.addItem(1, "白フチ");
        storokeTypeList.addItem(2, "黒フチ");

        dialog = null;
    }

    @Override
    public View getContentView() throws Exception {
        return getViewLayoutInflater(R.layout.o303_edit_aisatsu);
    }

    @Override
    public void onAddedView() {
        // Wires both size bars only after the content view exists, since the lookups need mView;
        // each bar is optional and is skipped when the layout lacks it.
        super.onAddedView();

        SeekBar seek = (SeekBar) mView.findViewById(R.id.barFontSize);
        if (seek != null) {
            seek.setProgressDrawable(getResources().getDrawable(R.drawable.bar_fontsize));
            // レイアウトを一度ずらして戻し、表示を更新させる
            seek.layout(seek.getLeft() - 1, seek.getTop(), seek.getRight(), seek.getBottom());
            seek.layout(seek.getLeft() + 1, seek.getTop(), seek.getRight(), seek.getBottom());
            // fromUser is ignored, so progress set from code refreshes the label just as a drag
            // does.
            seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    setFontSizeFromProgress(progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }

        seek = (SeekBar) mView.findViewById(R.id.barHojinFontSize);
        if (seek != null) {
            seek.setProgressDrawable(getResources().getDrawable(R.drawable.bar_fontsize));
            // レイアウトを一度ずらして戻し、表示を更新させる
            seek.layout(seek.getLeft() - 1, seek.getTop(), seek.getRight(), seek.getBottom());
            seek.layout(seek.getLeft() + 1, seek.getTop(), seek.getRight(), seek.getBottom());
            seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    setHojinFontSizeFromProgress(progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
    }

    /**
     * Bar progress is shifted by 3 so that progress 3 means no change; progress 0 gives -3 and
     * progress 5 gives +2.
     */
    protected void setFontSizeFromProgress(int progress) {
        int size = progress - 3;
        setFontSize(size);
    }

    /**
     * Formats the offset with a full-width sign: 2 gives "＋2", -3 gives "－3", and 0 gives "±0".
     */
    protected void setFontSize(int size) {
        String text;
        if (size > 0) {
            text = "＋" + String.valueOf(size);
        } else if (size < 0) {
            text = "－" + String.valueOf(Math.abs(size));
        } else {
            text = "±0";
        }
        ((TextView) mView.findViewById(R.id.txtFontSize)).setText(text);
    }

    /**
     * Reverses the shift in setFontSizeFromProgress, so progress 1 returns -2; unlike onAddedView
     * there is no null check here, so the bar must exist in the layout.
     */
    protected int getFontSize() {
        return ((SeekBar) mView.findViewById(R.id.barFontSize)).getProgress() - 3;
    }

    /**
     * Same progress-to-offset mapping as setFontSizeFromProgress, but it writes to the Hojin label
     * instead.
     */
    protected void setHojinFontSizeFromProgress(int progress) {
        int size = progress - 3;
        setHojinFontSize(size);
    }

    protected void setHojinFontSize(int size) {
        String text;
        if (size > 0) {
            text = "＋" + String.valueOf(size);
        } else if (size < 0) {
            text = "－" + String.valueOf(Math.abs(size));
        } else {
            text = "±0";
        }
        ((TextView) mView.findViewById(R.id.txtHojinFontSize)).setText(text);
    }

    protected int getHojinFontSize() {
        return ((SeekBar) mView.findViewById(R.id.barHojinFontSize)).getProgress() - 3;
    }

    public void onClick_SelectColor(View view) {
        isHojin = false;
        selectColor();
    }

    public void onClick_SelectColor_Hojin(View view) {
        isHojin = true;
        selectColor();
    }

    /**
     * Dismisses any color dialog still open first so the field holds only one, then builds a new
     * dialog against the parent activity with only a cancel button and the color grid as its body.
     */
    private void selectColor() {
        closeSelectColorDialog();

        AlertDialogManager alertDialogManager = new AlertDialogManager(getParent());
        dialog = alertDialogManager.getCreateDialog(getString(R.string.txtItemHead_DlgFontColorBtn), 0, "",
                "キャンセル", null, "", null);

        dialog.setView(LayoutInflater.from(this).inflate(R.layout.dialog_select_color, null));

        dialog.show();
    }

    /**
     * The tapped view's id picks the color, which is applied to the group chosen by isHojin before
     * the dialog closes.
     */
    public void onClick_Dialog_SelectColor(View view) {
        setSelectedColorImage(getColorStringFromId(view.getId()));
        closeSelectColorDialog();
    }

    /**
     * Dismisses the dialog only if it is still showing; an exception thrown by dismiss is ignored,
     * and in that case the field keeps its old reference.
     */
    private void closeSelectColorDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        } catch (Exception e) {
        }
    }

    /**
     * Any id outside the ten known swatches falls back to "#000000".
     */
    private String getColorStringFromId(int id) {
        String color = "#000000";
        if (id == R.id.color_white) {
            color = "#FFFFFF";
        } else if (id == R.id.color_gray) {
            color = "#595959";
        } else if (id == R.id.color_black) {
            color = "#000000";
        } else if (id == R.id.color_red) {
            color = "#C0504D";
        } else if (id == R.id.color_orange) {
            color = "#F79646";
        } else if (id == R.id.color_yellow) {
            color = "#C8C800";
        } else if (id == R.id.color_green) {
            color = "#00A800";
        } else if (id == R.id.color_blue) {
            color = "#4F81BD";
        } else if (id == R.id.color_purple) {
            color = "#8064A2";
        } else if (id == R.id.color_brown) {
            color = "#F35988";
        }
        return color;
    }

    /**
     * The string is stored for the current group even when it is unknown, but the swatch image
     * changes only for one of the ten known strings; any other value leaves the previous image in
     * place.
     */
    protected void setSelectedColorImage(String strColor) {
        if (isHojin) {
            selectedColor_Hojin = strColor;
        } else {
            selectedColor = strColor;
        }

        int resId = 0;
        if (strColor.equals("#FFFFFF")) {
            resId = R.drawable.color_a;
        } else if (strColor.equals("#595959")) {
            resId = R.drawable.color_b;
        } else if (strColor.equals("#000000")) {
            resId = R.drawable.color_c;
        } else if (strColor.equals("#C0504D")) {
            resId = R.drawable.color_d;
        } else if (strColor.equals("#F79646")) {
            resId = R.drawable.color_e;
        } else if (strColor.equals("#C8C800")) {
            resId = R.drawable.color_f;
        } else if (strColor.equals("#00A800")) {
            resId = R.drawable.color_g;
        } else if (strColor.equals("#4F81BD")) {
            resId = R.drawable.color_h;
        } else if (strColor.equals("#8064A2")) {
            resId = R.drawable.color_i;
        } else if (strColor.equals("#F35988")) {
            resId = R.drawable.color_j;
        } else {
            resId = 0;
        }
        if (resId != 0) {
            ((ImageView) mView.findViewById(isHojin ? R.id.imgHojinSelectedColor : R.id.imgSelectedColor))
                    .setImageResource(resId);
        }
    }

    /**
     * Returns the plain or Hojin font-type field according to isHojin, or null if the lookup or
     * cast throws.
     */
    protected EditUserTextItem getTxtFontTypeItem() {
        try {
            int id;
            if (isHojin) {
                id = R.id.txtHojinFontType;
            } else {
                id = R.id.txtFontType;
            }
            return (EditUserTextItem) mView.findViewById(id);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Converts the stored 0-based id to a 1-based font type, so id 2 gives 3; if the field is
     * missing or is not an EditUserTextItem, 1 is returned.
     */
    protected int getFontType() {
        int index;
        try {
            index = ((EditUserTextItem) mView.findViewById(R.id.txtFontType)).index;
        } catch (Exception e) {
            return 1;
        }
        return index + 1;
    }

    protected int getHojinFontType() {
        int index;
        try {
            index = ((EditUserTextItem) mView.findViewById(R.id.txtHojinFontType)).index;
        } catch (Exception e) {
            return 1;
        }
        return index + 1;
    }

    /**
     * Takes a 1-based font type and looks up id index-1, so 4 selects the entry with id 3; any
     * failure, such as an unknown id, leaves the field unchanged.
     */
    protected void setFontType(int index) {
        try {
            SelItem item = fontTypeList.getItemFromId(index - 1);
            EditUserTextItem textItem = getTxtFontTypeItem();
            textItem.setText(item.text);
            textItem.index = item.id;
        } catch (Exception e1) {
            e1.getStackTrace();
        }
    }

    private void selectFontType() {
        try {
            final EditUserTextItem textItem = getTxtFontTypeItem();
            AlertDialog.Builder dialog = new AlertDialog.Builder(getParent());
            dialog.setTitle("フォント種類を選択してください");
            // The checked row comes from the field's current id, and the tapped position plus 1
            // goes back through setFontType; this works because ids equal row positions.
            dialog.setSingleChoiceItems(fontTypeList.getCharList(), fontTypeList.indexOfId(textItem.index),
                    new DialogInterface.OnClickListener() {
                        // which - 選択された項目のインデックス値
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            setFontType(which + 1);
                        }
                    });
            // ダイアログを画面に表示します。
            dialog.show();
        } catch (Exception e1) {
            e1.getStackTrace();
        }
    }

    /**
     * Sets the target group before selectFontType reads isHojin.
     */
    protected void showSelectFontTypeDialog() {
        isHojin = false;
        selectFontType();
    }

    protected void showSelectFontTypeDialog_Hojin() {
        isHojin = true;
        selectFontType();
    }

    protected EditUserTextItem getTxtStrokeTypeItem() {
        try {
            int id;
            if (isHojin) {
                id = R.id.txtHojinStorokeType;
            } else {
                id = R.id.txtStorokeType;
            }
            return (EditUserTextItem) mView.findViewById(id);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Stroke type is stored and returned 0-based; a missing field yields 0.
     */
    protected int getStrokeType() {
        try {
            return ((EditUserTextItem) mView.findViewById(R.id.txtStorokeType)).index;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Unlike setFontType, the index here is the id itself, with no offset.
     */
    protected void setStrokeType(int index) {
        try {
            SelItem item = storokeTypeList.getItemFromId(index);
            EditUserTextItem textItem = getTxtStrokeTypeItem();
            textItem.setText(item.text);
            textItem.index = item.id;
        } catch (Exception e1) {
            e1.getStackTrace();
        }
    }

    private void selectStorokeType() {
        try {
            final EditUserTextItem textItem = getTxtStrokeTypeItem();
            AlertDialog.Builder dialog = new AlertDialog.Builder(getParent());
            dialog.setTitle("文字フチを選択してください");
            // Dialog positions equal stroke ids, so which is passed to setStrokeType unchanged.
            dialog.setSingleChoiceItems(storokeTypeList.getCharList(), storokeTypeList.indexOfId(textItem.index),
                    new DialogInterface.OnClickListener() {
                        // which - 選択された項目のインデックス値
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            setStrokeType(which);
                        }
                    });
            // ダイアログを画面に表示します。
            dialog.show();
        } catch (Exception e1) {
            e1.getStackTrace();
        }
    }

    protected void showSelectStorokeTypeDialog() {
        isHojin = false;
        selectStorokeType();
    }

    protected void showSelectStorokeTypeDialog_Hojin() {
        isHojin = true;
        selectStorokeType();
    }

    /**
     * Reads the Hojin field regardless of isHojin, and defaults to 0.
     */
    protected int getHojinStrokeType() {
        try {
            return ((EditUserTextItem) mView.findViewById(R.id.txtHojinStorokeType)).index;
        } catch (Exception e) {
            return 0;
        }
    }

}
