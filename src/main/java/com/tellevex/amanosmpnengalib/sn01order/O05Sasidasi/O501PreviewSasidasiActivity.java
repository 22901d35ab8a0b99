/*
 * Shows the sender (差出人) block on the card preview. When sender editing is on, a worker thread
 * asks the server to render the sender fields as an image at the current drag position, then
 * records the returned position and the image's real size and redraws the frame on the UI thread.
 * getTextImage is the central step: onSetDataCompleted calls it, and onPreviewedView calls it when
 * given a non-null param. Before each request, setKeepWakuKb may rewrite the frame code so its
 * person kind follows AppManager's sender type while its direction is kept. Leaving for the edit
 * screen or the next preview first writes the dragged position back into the save data.
 */
package com.tellevex.amanosmpnengalib.sn01order.O05Sasidasi;

import android.graphics.Point;
import android.view.View;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.common.AppManager;
import com.tellevex.amanosmpnengalib.common.ImageDataManager;
import com.tellevex.amanosmpnengalib.lib.data.db.AmanoDTPHttpsData;
import com.tellevex.amanosmpnengalib.lib.data.db.DBGetTextImageServiceData;
import com.tellevex.amanosmpnengalib.lib.data.save.BunmenTextDataList;
import com.tellevex.amanosmpnengalib.lib.data.save.SasidasiWakuData;
import com.tellevex.amanosmpnengalib.sn01order.BaseTextMoveActivity;
import com.tellevex.amanosmpnengalib.sn01order.O06Preview.O601PreviewActivity;

import jp.co.albetro.library.util.UtilImage;

public class O501PreviewSasidasiActivity extends BaseTextMoveActivity {
    /**
     * Direction codes returned by getDirectionKb: within each group of three frame codes, the
     * first is TATE, the second YOKO and the third YOKO_RIGHT.
     */
    public static final int TATE = 1;
    public static final int YOKO = 2;
    public static final int YOKO_RIGHT = 3;

    /**
     * Person-kind codes returned by getSasidasiNinKb for frame codes 1–3, 4–6 and 7–9
     * respectively; 0 means none of these.
     */
    private final int KOJIN = 1;
    private final int HOJIN_KAISHA = 2;
    private final int HOJIN_SEIMEI = 3;

    @Override
    public View getContentView() throws Exception {
        return getViewLayoutInflater(R.layout.o501_sasidasi_preview);
    }

    @Override
    public void onPreviewedView(final Object param) {
        try {
            super.onPreviewedView(param);
            // With a non-null param the sender image is requested again; with null only the button
            // states are refreshed and nothing is sent. Any exception here is ignored.
            if (param != null) {
                getTextImage();
            }
            else {
                setEnabledButton();
            }
        }
        catch (Exception ex) {
        }
    }

    @Override
    public void onSetDataCompleted() {
        super.onSetDataCompleted();
        try {
            // The aisatsu and comment images are applied synchronously; the sender image follows
            // asynchronously through getTextImage.
            getTemplateView().setAisatsuImageBitmap();
            getTemplateView().setCommentImageBitmap();
            getTextImage();
        }
        catch (Exception ex) {
        }
    }

    public void onClick_btnEdit(View v) {
        // The dragged position is written to the save data first, so the edit screen and any later
        // image request start from where the frame is shown, not from the last server result.
        setTranslateToSaveData();
        addView(O502EditSasidasiActivity.class);
    }

    /**
     * テキストイメージを取得
     */
    @Override
    protected void getTextImage() {
        // Runs in both branches, so the current selection is saved before sasidasi_waku_data is
        // read.
        saveToSelectedSaveData();
        // ワクデータ
        final SasidasiWakuData sasidasiWakuData = getSelectedSaveData().sasidasi_waku_data;
        // When sender editing is off, the else branch deletes the stored sender image, clears the
        // movable image and resets sasidasi_bunmen_data to an empty list instead of calling the
        // server.
        if (sasidasiWakuData.isEditSasidasi()) {
            progressStart("差出人を表示しています。\nしばらくお待ちください...", "");
            startSimpleThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // 差出人設定解除後のワク
                        sasidasiWakuData.waku_kb = setKeepWakuKb(sasidasiWakuData.waku_kb);

                        Point point = getTranslateXY();
                        // When getTranslateXY gives no point, the last saved out_x/out_y are sent
                        // instead.
                        if (point == null) {
                            point = new Point(sasidasiWakuData.out_x, sasidasiWakuData.out_y);
                        }
                        // 画像を取得します。
                        DBGetTextImageServiceData dbGetTextImageServiceData = new AmanoDTPHttpsData(getApplicationContext()).getSasidasiImageData(
                                sasidasiWakuData.waku_kb, //差出人ワク区分
                                sasidasiWakuData.font_kb, //フォント区分
                                sasidasiWakuData.font_color, //フォントカラー
                                sasidasiWakuData.add_font_size, //フォントサイズ追加
                                sasidasiWakuData.sasidasi_data.yubin, //郵便番号」
                                "",

                                sasidasiWakuData.sasidasi_data.address_1, //住所1」
                                sasidasiWakuData.sasidasi_data.address_2, //住所2」
                                sasidasiWakuData.sasidasi_data.tel1_mae, //電話番号前文字(表)」
                                sasidasiWakuData.sasidasi_data.tel1_1, //電話番号１(表)」
                                sasidasiWakuData.sasidasi_data.tel1_2, //電話番号２(表)」

                                sasidasiWakuData.sasidasi_data.tel1_3, //電話番号３(表)」
                                sasidasiWakuData.sasidasi_data.tel2_mae, //電話番号前文字２(表)」
                                sasidasiWakuData.sasidasi_data.tel2_1, //電話番号１２(表)」
                                sasidasiWakuData.sasidasi_data.tel2_2, //電話番号２２(表)」
                                sasidasiWakuData.sasidasi_data.tel2_3, //電話番号３２(表)」

                                sasidasiWakuData.sasidasi_data.company_name, //会社名」
                                sasidasiWakuData.sasidasi_data.busyo, //部署」
                                sasidasiWakuData.sasidasi_data.yakusyoku1, //役職(上)」
                                sasidasiWakuData.sasidasi_data.yakusyoku2, //役職(下)」
                                sasidasiWakuData.sasidasi_data.sei1, //姓名」

                                sasidasiWakuData.sasidasi_data.sei1_hurigana, //姓ふりがな」
                                sasidasiWakuData.sasidasi_data.sei2, //姓（上 → 連名１）」
                                sasidasiWakuData.sasidasi_data.sei2_hurigana, //姓（上 → 連名１）ふりがな」
                                sasidasiWakuData.sasidasi_data.mei1, //名（上 → 連名１）」
                                sasidasiWakuData.sasidasi_data.mei1_hurigana, //名（上 → 連名１）ふりがな」

                                sasidasiWakuData.sasidasi_data.mei1_kyusei, //旧姓名（上 → 連名１）」
                                sasidasiWakuData.sasidasi_data.mei2, //名（上 → 自分）」
                                sasidasiWakuData.sasidasi_data.mei2_hurigana, //名（上 → 自分）ふりがな」
                                sasidasiWakuData.sasidasi_data.mei2_kyusei, //旧姓名（上 → 自分）」
                                sasidasiWakuData.sasidasi_data.mei3, //名（上 →連名３）」

                                sasidasiWakuData.sasidasi_data.mei3_hurigana, //名（上 → 連名３）ふりがな」
                                sasidasiWakuData.sasidasi_data.mei3_kyusei, //旧姓名（上 → 連名３）」
                                sasidasiWakuData.sasidasi_data.mei4, //名（上 →連名４）」
                                sasidasiWakuData.sasidasi_data.mei4_hurigana, //名（上 → 連名４）ふりがな」
                                sasidasiWakuData.sasidasi_data.mei4_kyusei, //旧姓名（上 → 連名４）」

                                sasidasiWakuData.sasidasi_data.mei5, //名（上 → 連名５）」
                                sasidasiWakuData.sasidasi_data.mei5_hurigana, //名（上 → 連名５）ふりがな」
                                sasidasiWakuData.sasidasi_data.mei5_kyusei, //旧姓名（上 → 連名５）」
                                sasidasiWakuData.sasidasi_data.mei6, //名（上 → 連名６）」
                                sasidasiWakuData.sasidasi_data.mei6_hurigana, //名（上 → 連名６）ふりがな」

                                sasidasiWakuData.sasidasi_data.mei6_kyusei, //旧姓名（上 → 連名６）」
                                sasidasiWakuData.sasidasi_data.mail1_mae, //メールアドレス前文字１（表）」
                                sasidasiWakuData.sasidasi_data.mail1, //メールアドレス１（表）」
                                sasidasiWakuData.sasidasi_data.mail2_mae, //メールアドレス前文字２（表）」
                                sasidasiWakuData.sasidasi_data.mail2, //メールアドレス２（表）」
                                point.x, //X座標
                                point.y, //Y座標
                                sasidasiWakuData.width, //横幅
                                sasidasiWakuData.height, //縦幅
                                sasidasiWakuData.storoke_type
                                );
                        // Position and size are updated only on success: out_x/out_y come from the
                        // server reply, while width and height are measured from the image at
                        // ImageDataManager's sender path. A reply that is not OK changes nothing,
                        // shows no dialog and only closes the progress in finally.
                        if (dbGetTextImageServiceData.isReturnOK()) {
                            Point imageSize = UtilImage.getImageSizeFromPath(ImageDataManager.getSasidasiDataImageFullPath());
                            sasidasiWakuData.out_x = dbGetTextImageServiceData.out_x;
                            sasidasiWakuData.out_y = dbGetTextImageServiceData.out_y;
                            sasidasiWakuData.width = imageSize.x;
                            sasidasiWakuData.height = imageSize.y;
                            showSasidasiTextImage();
                        }
                    }
                    catch (Exception ex) {
                        // 取得できなかったことを知らせる
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                showDialog("差出人", 0, getString(R.string.Err_Mes));
                            }
                        });
                    }
                    finally {
                        // Runs after success, a failed reply or an exception, so the progress
                        // started above is always closed.
                        progressEnd();
                    }
                }
            });
        }
        else {
            ImageDataManager.deleteSasidasiDataImage();
            getTemplateView().getTextImageMovementView().clearImage();
            getSelectedSaveData().sasidasi_bunmen_data = new BunmenTextDataList();
            // The redraw still runs, so the frame reflects the cleared image and the buttons are
            // updated.
            showSasidasiTextImage();
        }
    }

    /**
     * 差出人設定解除時のワク区分の設定
     */
    private int setKeepWakuKb(int nKeepBeforeWakuKb) {
        // Returns the frame code unchanged unless AppManager's sender type is above -1 and differs
        // from it. Otherwise the current code's direction is kept and the group is taken from the
        // type. For example, current 5 (YOKO) with type 1 (KOJIN) gives 2, and with type 9
        // (HOJIN_SEIMEI) gives 8. A type of 0 or above 9 maps to no person kind and lands in the
        // default group 7–9.
        int nWakuKb = nKeepBeforeWakuKb;
        int type = AppManager.getSasidasiType();
        if (type > -1 && nWakuKb != type) {
            // A current code outside 1–9 yields direction 0, which falls to each group's last
            // branch, so the result is 3, 6 or 9.
            int direction = getDirectionKb(nKeepBeforeWakuKb);
            switch (getSasidasiNinKb(type)) {
                case KOJIN: {
                    if (direction == TATE) {
                        nWakuKb = 1;
                    }
                    else if (direction == YOKO) {
                        nWakuKb = 2;
                    }
                    else {
                        nWakuKb = 3;
                    }
                    break;
                }
                case HOJIN_KAISHA: {
                    if (direction == TATE) {
                        nWakuKb = 4;
                    }
                    else if (direction == YOKO) {
                        nWakuKb = 5;
                    }
                    else {
                        nWakuKb = 6;
                    }
                    break;
                }
                case HOJIN_SEIMEI:
                default: {
                    if (direction == TATE) {
                        nWakuKb = 7;
                    }
                    else if (direction == YOKO) {
                        nWakuKb = 8;
                    }
                    else {
                        nWakuKb = 9;
                    }
                    break;
                }
            }
        }
        return nWakuKb;
    }

    private void showSasidasiTextImage() {
        // This method is called from the worker thread, so the frame redraw and the button update
        // are posted to the UI thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                getTemplateView().setSasidasiWakuMatrixImage();
                setEnabledButton();
            }
        });
    }

    @Override
    protected int getAddFontSize() {
        // The extra font size is kept on sasidasi_waku_data, the same value the image request
        // sends as its font size addition.
        return getSelectedSaveData().sasidasi_waku_data.add_font_size;
    }

    @Override
    protected void setAddFontSize(int add_font_size) {
        getSelectedSaveData().sasidasi_waku_data.add_font_size = add_font_size;
    }

    @Override
    protected void setTranslateToSaveData() {
        try {
            // If getTranslateXY returns null, reading point.x throws and the catch leaves
            // out_x/out_y as they were; finally still saves the selection.
            Point point = getTranslateXY();
            getSelectedSaveData().sasidasi_waku_data.out_x = point.x;
            getSelectedSaveData().sasidasi_waku_data.out_y = point.y;
        }
        catch (Exception ex) {
        }
        finally {
            saveToSelectedSaveData();
        }
    }

    @Override
    public void onClick_btnTitleNext(View v) {
        // The position is stored before moving on; the title buttons are then hidden and this
        // screen is disposed.
        setTranslateToSaveData();
        addView(O601PreviewActivity.class);
        setVisible_btnTitlePrev(false);
        setVisible_btnTitleNext(false);
        dispose();
    }

    /**
     * ワク区分より種別を抽出
     * @param nWakuKb ワク区分
     * @return 種類（縦・横）
     */
    private int getDirectionKb(int nWakuKb) {
        // 1, 4 and 7 give TATE; 2, 5 and 8 give YOKO; 3, 6 and 9 give YOKO_RIGHT; any other code
        // gives 0.
        int nKb = 0;
        switch (nWakuKb) {
            case 1:
            case 4:
            case 7:
                nKb = TATE;
                break;
            case 2:
            case 5:
            case 8:
                nKb = YOKO;
                break;
            case 3:
            case 6:
            case 9:
                nKb = YOKO_RIGHT;
                break;
            default:
                break;
        }
        return nKb;
    }

    /**
     * 種別から人区分を抽出
     * @param nWakuKb ワク区分
     * @return 人区分
     */
    private int getSasidasiNinKb(int nWakuKb) {
        // This is called with AppManager's sender type, not a frame code from the save data. 1–3
        // give KOJIN, 4–6 HOJIN_KAISHA, 7–9 HOJIN_SEIMEI, and anything else 0.
        int nKb = 0;
        switch (nWakuKb) {
            case 1:
            case 2:
            case 3:
                nKb = KOJIN;
                break;
            case 4:
            case 5:
            case 6:
                nKb = HOJIN_KAISHA;
                break;
            case 7:
            case 8:
            case 9:
                nKb = HOJIN_SEIMEI;
                break;
            default:
                break;
        }
        return nKb;
    }


}
