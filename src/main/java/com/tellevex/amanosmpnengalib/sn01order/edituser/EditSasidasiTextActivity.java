/*
 * Lets the user edit one sender field chosen by the caller. onAddedView reads the field id from
 * the ID extra and the starting text from TEXT, looks that id up in idList for a title and length
 * cap, and picks one of five editor views by id group before adding it to llMain. When done is
 * tapped, checkText runs the editor's own check and then an emoji check. After that, commitText
 * packs the id and text, plus two name parts for name fields, into EditUserTextData and passes it
 * to prevView with the keyboard closed. selectedId and edit are set in onAddedView and read by the
 * later steps, so onAddedView must run first.
 */
package com.tellevex.amanosmpnengalib.sn01order.edituser;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.tellevex.amanosmpnengalib.R;

import jp.co.albetro.library.util.UtilString;

public class EditSasidasiTextActivity extends BaseEditTextActivity {

    /* 選択中のID */
    private int selectedId = 0;
    /* ビュー */
    private EditUserTextViewBase edit = null;

    /* ID選択リスト */
    private final SelList idList;
    {
        // Each entry pairs a view id with the title and length cap that onAddedView reads back as
        // selItem.text and selItem.limit; the entries from here down cover the txtSasidasi ids.
        idList = new SelList();
        idList.addItem( R.id.txtSasidasiYubin,           "郵便番号",         7 );
        idList.addItem( R.id.txtSasidasiJyusyo1,         "住所(町名番地まで)", 100 );
        idList.addItem( R.id.txtSasidasiJyusyo2,         "アパート・マンション名", 100 );
        idList.addItem( R.id.txtSasidasiName,            "差出人 姓・名", 10 );
        idList.addItem( R.id.txtSasidasiNameHurigana,    "差出人のふりがな", 10 );
        idList.addItem( R.id.txtSasidasiMei1Kyusei,    "差出人の旧姓・年齢など", 10);
        idList.addItem( R.id.txtSasidasiMei2,            "連名１", 10 );
        idList.addItem( R.id.txtSasidasiMei2Hurigana,    "連名１のふりがな", 10 );
        idList.addItem( R.id.txtSasidasiMei2Kyusei,    "連名１の旧姓・年齢など", 10);
        idList.addItem( R.id.txtSasidasiMei3,            "連名２", 10 );
        idList.addItem( R.id.txtSasidasiMei3Hurigana,    "連名２のふりがな", 10 );
        idList.addItem( R.id.txtSasidasiMei3Kyusei,    "連名２の旧姓・年齢など", 10);
        idList.addItem( R.id.txtSasidasiMei4,            "連名３", 10 );
        idList.addItem( R.id.txtSasidasiMei4Hurigana,    "連名３のふりがな", 10 );
        idList.addItem( R.id.txtSasidasiMei4Kyusei,    "連名３の旧姓・年齢など", 10);
        idList.addItem( R.id.txtSasidasiMei5,            "連名４", 10 );
        idList.addItem( R.id.txtSasidasiMei5Hurigana,    "連名４のふりがな", 10 );
        idList.addItem( R.id.txtSasidasiMei5Kyusei,    "連名４の旧姓・年齢など", 10);
        idList.addItem( R.id.txtSasidasiMei6,            "連名５", 10 );
        idList.addItem( R.id.txtSasidasiMei6Hurigana,    "連名５のふりがな", 10 );
        idList.addItem( R.id.txtSasidasiMei6Kyusei,    "連名５の旧姓・年齢など", 10);
        idList.addItem( R.id.txtSasidasiMail1,           "E-mail・ホームページ等", 100);
        idList.addItem( R.id.txtSasidasiTel1,            "電話番号", 10);

        // The txtHojinSasidasi ids form a second set; several share a title, such as the two
        // Yakushoku entries, but they stay distinct by id.
        idList.addItem( R.id.txtHojinSasidasiKaisha,     "会社名",          25);
        idList.addItem( R.id.txtHojinSasidasiBusho,      "部署名",          25 );
        idList.addItem( R.id.txtHojinSasidasiYakushoku1, "役職名",          25 );
        idList.addItem( R.id.txtHojinSasidasiYakushoku2, "役職名",          25 );
        idList.addItem( R.id.txtHojinSasidasiYubin,      "郵便番号",        7 );
        idList.addItem( R.id.txtHojinSasidasiJyusyo1,    "住所(町名番地まで)", 100 );
        idList.addItem( R.id.txtHojinSasidasiJyusyo2,    "アパート・マンション名", 100 );
        idList.addItem( R.id.txtHojinSasidasiName1,       "差出人 姓・名", 10 );
        idList.addItem( R.id.txtHojinSasidasiNameHurigana1, "差出人のふりがな", 10);
        idList.addItem( R.id.txtHojinSasidasiMei1Kyusei,    "差出人の旧姓・年齢など", 10);
        idList.addItem( R.id.txtHojinSasidasiName2,        "差出人 姓・名", 10);
        idList.addItem( R.id.txtHojinSasidasiNameHurigana2, "差出人のふりがな", 10);
        idList.addItem( R.id.txtHojinSasidasiMei2Kyusei,    "差出人の旧姓・年齢など", 10);
        idList.addItem( R.id.txtHojinSasidasiMail1,      "E-mail・ホームページ等", 100);
        idList.addItem( R.id.txtHojinSasidasiTel1,      "電話番号", 10);
        idList.addItem( R.id.txtHojinSasidasiMail2,      "E-mail・ホームページ等", 100);
        idList.addItem( R.id.txtHojinSasidasiTel2,      "電話番号", 10);
    }


    /**
     * ビューを取得する
     */
    @Override
    public View getContentView() throws Exception {
        // The inflated layout must contain llMain, because onAddedView adds the chosen editor into
        // it.
        return getViewLayoutInflater( R.layout.edit_sasidasi_view );
    }

    /**
     * ビューが追加された
     */
    @Override
    public void onAddedView() {
        // The base setup runs first; mView is used at the end of this method to find llMain.
        super.onAddedView();

        // 変数初期化しとく
        {
            // インテントから取得
            selectedId = getIntent().getIntExtra( "ID", 0 );
            // TEXT is the starting text handed to every editor; name fields also receive separate
            // parts further down.
            String str = getIntent().getStringExtra( "TEXT" );

            // 選択したIDから取得
            SelItem selItem = idList.getItemFromId( selectedId );

            // 選択したIDからビューを設定
            if( selectedId == R.id.txtSasidasiYubin || selectedId == R.id.txtHojinSasidasiYubin ){

                // 白紙郵便番号
                edit = new EditSasidasiTextView01Yubin( this );
            }
            else if( selectedId == R.id.txtSasidasiJyusyo1 || selectedId == R.id.txtSasidasiJyusyo2
                        || selectedId == R.id.txtSasidasiMei2 || selectedId == R.id.txtSasidasiMei2Hurigana
                        || selectedId == R.id.txtSasidasiMei3 || selectedId == R.id.txtSasidasiMei3Hurigana
                        || selectedId == R.id.txtSasidasiMei4 || selectedId == R.id.txtSasidasiMei4Hurigana
                        || selectedId == R.id.txtSasidasiMei5 || selectedId == R.id.txtSasidasiMei5Hurigana
                        || selectedId == R.id.txtSasidasiMei6 || selectedId == R.id.txtSasidasiMei6Hurigana
                        || selectedId == R.id.txtHojinSasidasiJyusyo1 || selectedId == R.id.txtHojinSasidasiJyusyo2
                        || selectedId == R.id.txtHojinSasidasiKaisha || selectedId == R.id.txtHojinSasidasiBusho
                        || selectedId == R.id.txtHojinSasidasiYakushoku1 || selectedId == R.id.txtHojinSasidasiYakushoku2){

                // 白紙共通
                edit = new EditSasidasiTextView02Text( this);
                // Title and cap come from the idList entry, so for example an address id gets a
                // cap of 100 characters.
                edit.setTitle( selItem.text );
                edit.setLimit( selItem.limit );
            }
            else if( selectedId == R.id.txtSasidasiMei1Kyusei || selectedId == R.id.txtSasidasiMei2Kyusei
                        || selectedId == R.id.txtSasidasiMei3Kyusei || selectedId == R.id.txtSasidasiMei4Kyusei
                        || selectedId == R.id.txtSasidasiMei5Kyusei || selectedId == R.id.txtSasidasiMei6Kyusei
                        || selectedId == R.id.txtHojinSasidasiMei1Kyusei || selectedId == R.id.txtHojinSasidasiMei2Kyusei){

                // These ids use the same single-text view as the group above, and also show a
                // bottom note with sample entries.
                edit = new EditSasidasiTextView02Text( this );
                edit.setTitle( selItem.text );
                edit.setLimit( selItem.limit );

                ((EditSasidasiTextView02Text) edit).setSubTitleBottom( "\n"
                        + "\t「旧姓・年齢など」記入例\n"
                        + "\t・旧姓 天野  → (旧姓 天野)\n"
                        + "\t・〇〇歳  → (〇〇歳)\n"
                        + "\t・３ヵ月  → (３ヵ月)\n"
                        + "\t入力通りに印刷されます。" );
            }
            else if( selectedId == R.id.txtSasidasiTel1
                        || selectedId == R.id.txtHojinSasidasiTel1 || selectedId == R.id.txtHojinSasidasiTel2){

                // The phone and mail editors get no title or cap from idList here, so what they
                // show comes from their own layouts.
                edit = new EditSasidasiTextView04Tel( this);
            }
            else if( selectedId == R.id.txtSasidasiMail1
                        || selectedId == R.id.txtHojinSasidasiMail1 || selectedId == R.id.txtHojinSasidasiMail2){

                edit = new EditSasidasiTextView05Mail( this);
            }
            else if( selectedId == R.id.txtSasidasiName || selectedId == R.id.txtSasidasiNameHurigana
                        || selectedId == R.id.txtHojinSasidasiName1 || selectedId == R.id.txtHojinSasidasiNameHurigana1
                        || selectedId == R.id.txtHojinSasidasiName2 || selectedId == R.id.txtHojinSasidasiNameHurigana2){

                // Name fields carry their two parts in TEXT_A and TEXT_B, and these fill boxes A
                // and B.
                String strA = getIntent().getStringExtra("TEXT_A");
                String strB = getIntent().getStringExtra("TEXT_B");

                // 一般マルチ
                edit = new EditSasidasiTextView03Multi( this);
                edit.setTitle( selItem.text );
                edit.setLimit( selItem.limit );
                ((EditSasidasiTextView03Multi) edit).setHint("姓", "名");
                ((EditSasidasiTextView03Multi) edit).setText( strA, strB );
            }
            else{
                // An id that matches no group returns here, so no editor is created, edit stays
                // null and nothing is added to llMain.
                return;
            }

            // This runs for every branch, including the name editor after its two-part fill; that
            // editor does not override the one-argument setText, so the inherited version decides
            // the result there.
            edit.setText( str );
            edit.setFotcus();
        }

        // ビューを追加
        ((LinearLayout) mView.findViewById(R.id.llMain) ).addView( edit, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT );
    }

    /**
     * 完了ボタンをクリックされた
     */
    @Override
    public void onClick_btnTitleDone(View v) {

        // 妥当性チェック
        checkText();
    }


    /**
     * テキストが正常かチェック
     */
    private void checkText(){

        // A false result stops here and nothing is committed; the phone and mail editors show
        // their own dialog before they return false.
        if( edit.checkText() ){

            // 絵文字が入力されていたらエラー
            if( UtilString.isEmoji(edit.getText()) ){
                // Only the single string from getText is tested, and on a match the screen stays
                // open so the text can be corrected.
                showDialog( "不正な文字が入力されています" );
                return;
            }

            // データ確定
            commitText();
        }
    }

    /**
     * データ確定
     */
    private void commitText(){

        // 結果データ作成
        EditUserTextData editUserTextData = new EditUserTextData();
        // The id is sent back so that the previous screen knows which field this text belongs to.
        editUserTextData.id = selectedId;
        editUserTextData.text = edit.getText();

        // 姓・名をタイプする場合
        if( selectedId == R.id.txtSasidasiName || selectedId == R.id.txtSasidasiNameHurigana
                || selectedId == R.id.txtHojinSasidasiName1 || selectedId == R.id.txtHojinSasidasiNameHurigana1
                || selectedId == R.id.txtHojinSasidasiName2 || selectedId == R.id.txtHojinSasidasiNameHurigana2){

            // 結果データ作成
            editUserTextData.textA = ((EditSasidasiTextView03Multi)edit).getTextA();
            // For name fields, textA and textB hold the trimmed contents of the two boxes,
            // alongside the text from getText.
            editUserTextData.textB = ((EditSasidasiTextView03Multi)edit).getTextB();
        }

        // softwareキーボードを閉じる
        InputMethodManager inputMethodManager =
                (InputMethodManager) this.getSystemService( Context.INPUT_METHOD_SERVICE );
        // The keyboard is hidden using this screen's window token before the result is returned.
        inputMethodManager.hideSoftInputFromWindow( mView.getWindowToken(), 0 );

        // 前の画面へ戻る
        prevView( editUserTextData );
    }

    /**
     * 前の画面へ
     */
    @Override
    public void prevView() {

        // softwareキーボードを閉じる
        InputMethodManager inputMethodManager =
                (InputMethodManager) this.getSystemService( Context.INPUT_METHOD_SERVICE );
        // Leaving without a result also hides the keyboard first, and then exits through the base
        // class.
        inputMethodManager.hideSoftInputFromWindow( mView.getWindowToken(), 0 );

        super.prevView();
    }


}
