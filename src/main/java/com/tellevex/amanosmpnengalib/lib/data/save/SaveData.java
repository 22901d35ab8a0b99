/*
 * Holds one saved product's layout (template size, a per-save copy of the template data, the three
 * frame objects, the image frame list and the bunmen text lists) and renders its images through
 * ImageDataManager. The JSON constructor fills the fields and, as it goes, writes the template
 * image, the stamp images and the stamped template image. createCompositedImageWakuImage builds
 * the image-frame composite, and createProductImage then stacks that composite, the three text
 * bitmaps and an optional border into the product image before writing the illust variants. So the
 * composite must exist before createProductImage, or that layer is left out.
 */
package com.tellevex.amanosmpnengalib.lib.data.save;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import com.tellevex.amanosmpnengalib.common.ImageDataManager;
import com.tellevex.amanosmpnengalib.common.MasterDataManager;
import com.tellevex.amanosmpnengalib.lib.data.syohin.TemplateData;

import java.io.Serializable;
import java.util.Date;

import jp.co.albetro.library.base.BaseObject;
import jp.co.albetro.library.util.UtilDate;

import org.json.JSONObject;

/**
 *
 * プロダクト設定データを保持するクラス
 * 画像データは枠の回転やシフトを加味したbitmapデータを一枚画像として持っている
 * SaveDataクラスのcreateCompositedImageWakuImageメソッドで作成し合成画像要求時に戻り値として返す
 *
 */
public class SaveData extends BaseObject implements Serializable, Cloneable {

    private static final long serialVersionUID = 5135521401197532760L;

    /**
     * Set by the JSON constructor to the current epoch milliseconds as a string; SaveDataList uses
     * it as the lookup key and deleteProductImage passes it to deleteAllImageFromID.
     */
    public String ID;					// ID

    public String template_cd;   		// テンプレートコード

    /**
     * template_width and template_height give the pixel size of every bitmap this class creates;
     * createBitmap rejects a width or height of zero or less.
     */
    public int template_width;			// 画像サイズ横

    public int template_height;			// 画像サイズ縦

    /**
     * A clone of the master entry for template_cd, so edits made through this object never reach
     * the master list.
     */
    public TemplateData template_data;				// テンプレートデータ

    public AisatsuWakuData aisatsu_waku_data;		// 挨拶枠データ

    public CommentWakuData comment_waku_data;		// コメント枠データ

    public SasidasiWakuData sasidasi_waku_data;		// 差出人枠データ

    public ImageWakuDataList imageWakuDataList;		//画像枠データ

    /**
     * The text entries hold positions relative to their frame; getBunmenTextData adds the frame's
     * out_x and out_y to them.
     */
    public BunmenTextDataList aisatsu_bunmen_data;	// 挨拶文面編集用データ

    public BunmenTextDataList comment_bunmen_data;	// コメント文面編集用データ

    public BunmenTextDataList sasidasi_bunmen_data;	// 差出人文面編集用データ

    /**
     * save_date and sasidasi_name are only filled by updateSaveDate and are the two texts the save
     * list row shows.
     */
    public String save_date;					// 保存日付

    public String sasidasi_name;					// 差出人

    public SaveData() {
        clear();
    }


    /**
     * JSONObjectから各内部データを作成するワンパスコンストラクター
     * エラーが出た場合は失敗とし例外で返す
     *
     * @param obj
     * @param template_cd
     */
    public SaveData(JSONObject obj, String template_cd) throws Exception {
        clear();
        boolean isTemplateImage = false;
        // The template image is saved first so that createCompositedStampTemplateImage can read it
        // back at the end of this constructor.
        if (obj.isNull("template_image") == false) {
            // テンプレートの型抜き画像がある場合は画像を先に保存する
            isTemplateImage = true;
            try {
                // A failed save is ignored and isTemplateImage stays true; the later stamp
                // compositing then fails in its own catch and writes nothing.
                ImageDataManager.saveTemplateDataImageFromJson(obj, template_cd);
            } catch (Exception e) {
            }
        }

        // Two objects built in the same millisecond get the same ID and are treated as one entry
        // by SaveDataList.
        ID = String.valueOf(new Date().getTime());  // ID、日付ベース
        this.template_cd = template_cd;			    // テンプレートコード
        // getInt and getBoolean throw JSONException when a key is missing, which ends the
        // constructor with that exception.
        template_width = obj.getInt("template_image_width");            // 画像サイズ横
        template_height = obj.getInt("template_image_height");            // 画像サイズ縦
        // The master lookup is cloned before the JSON values below overwrite its fields.
        template_data = MasterDataManager.getTemplateDataList().getDataFromTemplateCd(template_cd).clone();    // テンプレートデータは画面表示時変更されるので
        // ここで作成っする
        template_data.kojin_edit_flg = obj.getBoolean("kojin_edit_flg");                    // 個人編集フラグ
        template_data.design_lock_flg = obj.getBoolean("design_lock_flg");                    // デザインロックフラグ
        template_data.illust_postcard_flg = obj.getBoolean("illust_postcard_flg");            // イラスト版ポストカードフラグ
        template_data.aisatsu_line_space = obj.getInt("aisatsu_line_space");                // 文章ラインスペース
        template_data.space_width = obj.getInt("space_width");                                // 余白幅
        template_data.space_height = obj.getInt("space_height");                                // 余白高さ
        // Building the StampDataList writes each stamp's image file, so the stamp bitmaps exist
        // before the compositing step below.
        template_data.stampDataList = new StampDataList(template_cd, obj);                    // スタンプデータリストオブジェクトを作る、この処理の中で保存されているスタンプ画像ファイルが作られる
        // Each frame object receives this ID along with the same JSON object.
        aisatsu_waku_data = new AisatsuWakuData(ID, obj);       // 挨拶枠データ
        comment_waku_data = new CommentWakuData(ID, obj);       // コメント枠データ
        sasidasi_waku_data = new SasidasiWakuData(ID, obj);       // 差出人枠データ
        imageWakuDataList = new ImageWakuDataList(ID, obj);       //画像枠データ

        // Runs only after stampDataList is built, because it draws every stamp's saved image onto
        // the template image.
        if (isTemplateImage == true) {
            // テンプレートの型抜き画像がある場合は読み込んだスタンプデータ全てでスタンプ合成画像を作っておく
            try {
                createCompositedStampTemplateImage();
            } catch (Exception | OutOfMemoryError e) {
            }
        }

    }

    /**
     * スタンプを添付し終わったテンプレート画像を作成する。
     * 一枚もスタンプが無い場合は何もしない
     */
    public void createCompositedStampTemplateImage() {
        Bitmap dstBmp = null;
        Canvas cas = null;
        try {
            // With no stamps nothing is drawn or written. Otherwise the stamped result is saved
            // with the same template_cd the template image is read with below.
            if (template_data.stampDataList != null && template_data.stampDataList.size() > 0) {
                // まずはbitmap用意する,型抜き種類によって大きさも変わってくる（保持しているテキストデータをもとに画像を作る）
                dstBmp = Bitmap.createBitmap(template_width, template_height, Bitmap.Config.ARGB_8888);
                // 作ったbitmap用キャンバスを用意する
                cas = new Canvas(dstBmp);
                // 背景色を白に塗りつぶす
                cas.drawColor(Color.WHITE);
                // キャンバスにTemplateData（不透過率100%のサイズバランス調整された画像）を描画する
                Bitmap tmpBmp1 = ImageDataManager.getTemplateDataImageData(template_cd, false);
                // A null template bitmap throws here and ends in the catch, so nothing is saved.
                cas.drawBitmap(tmpBmp1, 0, 0, null);
                tmpBmp1.recycle();
                // キャンバスにStampDataを描画する
                for (StampData sd : template_data.stampDataList) {
                    Bitmap tmpBmp2 = sd.getStampBitmap(false);
                    if (tmpBmp2 != null) {
                        // The stamp is rotated about its top-left corner, then scaled, then moved.
                        // Example: rotate 90, scale 0.5 and position (100, 50) take the bitmap
                        // corner (w, 0) to (0, w), then to (0, w/2), then to (100, 50 + w/2).
                        Matrix stampMatrix = new Matrix();
                        stampMatrix.postRotate(sd.stamp_rotate);
                        stampMatrix.postScale(sd.stamp_scale, sd.stamp_scale);
                        stampMatrix.postTranslate(sd.stamp_x, sd.stamp_y);
                        cas.drawBitmap(tmpBmp2, stampMatrix, null);
                        tmpBmp2.recycle();
                    }
                }
                // ファイルに保存する
                ImageDataManager.saveTemplateDataImageFromBitmap(dstBmp, template_cd);
            }
        } catch (Exception e) {
            // bitmapを取得するときにエラーが発生した場合は必要ないので何もしない（メモリ足りないとか）
        } catch (OutOfMemoryError ome) {
            // bitmapを取得するときにエラーが発生した場合は必要ないので何もしない（メモリ足りないとか）
        } finally {
            // Runs on success and on failure alike; recycle frees the pixel memory once the save
            // call has returned.
            if (dstBmp != null) {
                dstBmp.recycle();
            }
        }
    }

    /**
     * 画像の枠を合成した画像ファイルがあるかを返す。
     */
    public boolean existsCompositeImageWakuDataImage() {
        // The check is made without passing this object's ID or template code.
        return ImageDataManager.existsCompositeImageWakuDataImage();
    }

    /**
     * 画像の枠を合成した画像データを返す。
     * ファイルが無い場合は先に作成する
     */
    public Bitmap getCompositedImageWakuImage(boolean isThumbnail) {
        // データファイルがもしなければ、作成する
        if (ImageDataManager.existsCompositeImageWakuDataImage() == false) {
            // Creation swallows its own errors, so the get below still runs even if no file could
            // be written.
            createCompositedImageWakuImage();
        }
        // パスのファイルをリサイズしたbitmapを返す
        return ImageDataManager.getCompositeImageWakuDataImageData(isThumbnail);
    }

    /**
     * 画像の枠を合成した画像ファイルを作成する。
     */
    public void createCompositedImageWakuImage() {
        Bitmap dstBmp = null;
        Canvas cas = null;
        // The delete is inside the try, so a failed rebuild leaves no composite file at all rather
        // than the previous one.
        try {
            // 万が一に一元ファイルを削除しておく
            deleteCompositeImageWakuDataImage();
            // まずはbitmap用意する,型抜き種類によって大きさも変わってくる（保持しているテキストデータをもとに画像を作る）
            dstBmp = Bitmap.createBitmap(template_width, template_height, Bitmap.Config.ARGB_8888);
            // 作ったbitmap用キャンバスを用意する
            cas = new Canvas(dstBmp);
            // 背景色を白に塗りつぶす
            cas.drawColor(Color.WHITE);
            // キャンバスに枠外に出ている画像の一部を描画する
            for (ImageWakuData iwd : imageWakuDataList) {
                // Image frames are rotated by waku_angle about their top-left corner and placed at
                // out_x and out_y, with no scaling.
                Bitmap tmpBmp = iwd.getImageWakuBitmap(false);
                if (tmpBmp != null) {
                    Matrix wakuMatrix = new Matrix();
                    wakuMatrix.postRotate(iwd.waku_angle);
                    wakuMatrix.postTranslate(iwd.out_x, iwd.out_y);
                    cas.drawBitmap(tmpBmp, wakuMatrix, null);
                    tmpBmp.recycle();
                }
            }
            // キャンバスにTemplateData（不透過率100%のサイズバランス調整された画像）を描画する
            Bitmap tmpBmp = ImageDataManager.getTemplateDataImageData(template_cd, false);
            // The template is drawn after the frame images, so its non-transparent pixels lie over
            // them.
            cas.drawBitmap(tmpBmp, 0, 0, null);
            tmpBmp.recycle();

            // ファイルを作成する
            ImageDataManager.saveCompositeImageWakuDataImage(dstBmp);
        } catch (Exception e) {
            // bitmapを取得するときにエラーが発生した場合は必要ないので何もしない（メモリ足りないとか）
        } catch (OutOfMemoryError ome) {
            // bitmapを取得するときにエラーが発生した場合は必要ないので何もしない（メモリ足りないとか）
        } finally {
            // Recycled after the save call, whether the save ran or an error was caught.
            if (dstBmp != null) {
                dstBmp.recycle();
            }
        }
    }

    /**
     * 画像の枠を合成した画像ファイルを削除する。
     */
    public void deleteCompositeImageWakuDataImage() {
        ImageDataManager.deleteCompositeImageWakuDataImage();
    }

    /**
     * プロダクト画像を作成する。
     * この際イラスト版ポストカードの場合はイラストデータの画像も作成する
     */
    public void createProductImage() {
        Bitmap dstBmp = null;
        Canvas cas = null;

        try {
            // まずはbitmap用意する,型抜き種類によって大きさも変わってくる（保持しているテキストデータをもとに画像を作る）
            dstBmp = Bitmap.createBitmap(template_width, template_height, Bitmap.Config.ARGB_8888);
            // 作ったbitmap用キャンバスを用意する
            cas = new Canvas(dstBmp);
            Bitmap dstBmp2;
            // キャンバスにCompositeImageWakuData（不透過率100%のサイズバランス調整された画像）を描画する
            dstBmp2 = ImageDataManager.getCompositeImageWakuDataImageData(false);
            // If no composite is available this layer is skipped and the product image has no
            // frame images; call getCompositedImageWakuImage or createCompositedImageWakuImage
            // first.
            if (dstBmp2 != null) {
                cas.drawBitmap(dstBmp2, new Matrix(), new Paint());
                dstBmp2.recycle();
            }
            // 挨拶文面のbitmapを描画する
            dstBmp2 = ImageDataManager.getAisatsuDataImageData(false);
            if (dstBmp2 != null) {
                // Each text bitmap is placed with its top-left corner at its frame's out_x and
                // out_y.
                cas.drawBitmap(dstBmp2, aisatsu_waku_data.out_x, aisatsu_waku_data.out_y, new Paint());
                dstBmp2.recycle();
            }
            // コメントのbitmapを描画する
            dstBmp2 = ImageDataManager.getCommentDataImageData(false);
            if (dstBmp2 != null) {
                cas.drawBitmap(dstBmp2, comment_waku_data.out_x, comment_waku_data.out_y, new Paint());
                dstBmp2.recycle();
            }
            // 差出人のbitmapを描画する
            dstBmp2 = ImageDataManager.getSasidasiDataImageData(false);
            if (dstBmp2 != null) {
                cas.drawBitmap(dstBmp2, sasidasi_waku_data.out_x, sasidasi_waku_data.out_y, new Paint());
                dstBmp2.recycle();
            }

            // クリッピング枠を描画する
            if (isHari() == false) {
                Paint clipPaint = new Paint();
                clipPaint.setAntiAlias(true);
                // The stroke is centred on the canvas edges, so half of it falls outside;
                // space_width 10 gives a 20-pixel stroke and a 10-pixel white band along each
                // inside edge.
                clipPaint.setStrokeWidth(template_data.space_width * 2);
                clipPaint.setColor(Color.argb(255, 255, 255, 255));
                clipPaint.setStyle(Paint.Style.STROKE);  // Style.STROKEは外枠のみ描かれる、Style.FILLは塗りつぶし
                Path clipPath = new Path();
                // The path runs along the four canvas edges.
                clipPath.moveTo(0, 0);
                clipPath.lineTo(0, template_height);
                clipPath.lineTo(template_width, template_height);
                clipPath.lineTo(template_width, 0);
                clipPath.close();
                cas.drawPath(clipPath, clipPaint); // 描く

            }

            // ファイルに保存する
            ImageDataManager.saveProductDataImage(dstBmp);
        } catch (Exception e) {
            // bitmapを取得するときにエラーが発生した場合は必要ないので何もしない（メモリ足りないとか）
        } catch (OutOfMemoryError ome) {
            // bitmapを取得するときにエラーが発生した場合は必要ないので何もしない（メモリ足りないとか）
        } finally {
            // dstBmp is recycled before the illust images are built, so two full-size bitmaps are
            // not held at once.
            if (dstBmp != null) {
                dstBmp.recycle();
            }
        }

        // この後、イラスト版ポストカードの場合は、スタンプ用の画像を作成する
        createIllustProductImage(true);
        createIllustProductImage(false);

    }


    /**
     * イラスト版ポストカードの場合にイラスト画像を作成する
     *
     * @param isFixImage 固定イラスト部分のみの画像を作る場合true
     */
    public void createIllustProductImage(boolean isFixImage) {
        Bitmap dstBmp = null;
        Canvas cas = null;

        try {
            // イラスト版ポストカードの場合のみ新たに画像を作成する
            if (template_data.illust_postcard_flg == false) {
                // The finally block still runs here with dstBmp null, so nothing is recycled.
                return;
            }
            // まずはbitmap用意する,型抜き種類によって大きさも変わってくる（保持しているテキストデータをもとに画像を作る）
            dstBmp = Bitmap.createBitmap(template_width, template_height, Bitmap.Config.ARGB_8888);
            // 作ったbitmap用キャンバスを用意する
            cas = new Canvas(dstBmp);
            // The fixed variant keeps a transparent background so only the stamps are opaque; the
            // full variant starts from white.
            if (isFixImage == true) {
                // 背景色を透過させる
                cas.drawColor(Color.argb(0, 255, 255, 255));
            } else {
                // 背景色を白に塗りつぶす
                cas.drawColor(Color.WHITE);
            }

            // キャンバスにStampDataを描画する
            for (StampData sd : template_data.stampDataList) {
                // Same transform order as in createCompositedStampTemplateImage: rotate, then
                // scale, then move to stamp_x and stamp_y.
                Bitmap tmpBmp2 = sd.getStampBitmap(false);
                if (tmpBmp2 != null) {
                    Matrix stampMatrix = new Matrix();
                    stampMatrix.postRotate(sd.stamp_rotate);
                    stampMatrix.postScale(sd.stamp_scale, sd.stamp_scale);
                    stampMatrix.postTranslate(sd.stamp_x, sd.stamp_y);
                    cas.drawBitmap(tmpBmp2, stampMatrix, null);
                    tmpBmp2.recycle();
                }
            }

            // ファイルに保存する
            if (isFixImage == true) {
                // 固定画像を作成する
                ImageDataManager.saveIllustFixProductDataImage(dstBmp);
            } else {
                // 文章等全体が入った画像を作成する まずは文章等も入れたbitmapを作成する
                Bitmap dstBmp2;
                // 挨拶文面のBitmapを描画する
                dstBmp2 = ImageDataManager.getAisatsuDataImageData(false);
                // Text layers and the border are added only to the full variant.
                if (dstBmp2 != null) {
                    cas.drawBitmap(dstBmp2, aisatsu_waku_data.out_x, aisatsu_waku_data.out_y, new Paint());
                    dstBmp2.recycle();
                }
                // コメントの文面のbitmapを描画する
                dstBmp2 = ImageDataManager.getCommentDataImageData(false);
                if (dstBmp2 != null) {
                    cas.drawBitmap(dstBmp2, comment_waku_data.out_x, comment_waku_data.out_y, new Paint());
                    dstBmp2.recycle();
                }
                // 差出人の文面のbitmapを描画する
                dstBmp2 = ImageDataManager.getSasidasiDataImageData(false);
                if (dstBmp2 != null) {
                    cas.drawBitmap(dstBmp2, sasidasi_waku_data.out_x, sasidasi_waku_data.out_y, new Paint());
                    dstBmp2.recycle();
                }
                // クリッピング枠を描画する
                if (isHari() == false) {
                    Paint clipPaint = new Paint();
                    clipPaint.setAntiAlias(true);
                    clipPaint.setStrokeWidth(template_data.space_width * 2);
                    clipPaint.setColor(Color.argb(255, 255, 255, 255));
                    clipPaint.setStyle(Paint.Style.STROKE);  // Style.STROKEは外枠のみ描かれる、Style.FILLは塗りつぶし
                    Path clipPath = new Path();
                    clipPath.moveTo(0, 0);
                    clipPath.lineTo(0, template_height);
                    clipPath.lineTo(template_width, template_height);
                    clipPath.lineTo(template_width, 0);
                    clipPath.close();
                    cas.drawPath(clipPath, clipPaint); // 描く
                }
                // 画像を作成する
                ImageDataManager.saveIllustProductDataImage(dstBmp);
            }
        } catch (Exception e) {
            // bitmapを取得するときにエラーが発生した場合は必要ないので何もしない（メモリ足りないとか）
        } catch (OutOfMemoryError ome) {
            // bitmapを取得するときにエラーが発生した場合は必要ないので何もしない（メモリ足りないとか）
        } finally {
            // Recycled after whichever save call ran.
            if (dstBmp != null) {
                dstBmp.recycle();
            }
        }
    }

    /**
     * このIDのプロダクト画像を全て削除する。
     */
    public void deleteProductImage() {
        try {
            // Deletes by this ID; any failure leaves the files in place without an error.
            ImageDataManager.deleteAllImageFromID(ID);
        } catch (Exception e) {
            // 削除に失敗した場合は何もしない
        }
    }

    /**
     * 保存日付と差出人名をセットする
     */
    public void updateSaveDate() {
        try {
            // Formats the current time as yyyy/MM/dd HH:mm, for example 2 minutes past 9 in the
            // morning shows as 09:02.
            save_date = UtilDate.getDate2String(new Date(), "yyyy/MM/dd HH:mm");
            // If the chain to sei1 and mei1 throws, save_date is already set but sasidasi_name
            // keeps its old value.
            sasidasi_name = sasidasi_waku_data.sasidasi_data.sei1 + " " + sasidasi_waku_data.sasidasi_data.mei1;
        } catch (Exception e) {
        }
    }

    /**
     * 挨拶文・コメント・差出人のテキストデータを各枠の位置を加味してゲットする
     */
    public BunmenTextDataList getBunmenTextData() {
        // Returns a new list in order aisatsu, comment, sasidasi; null or empty source lists add
        // nothing.
        BunmenTextDataList ret = new BunmenTextDataList();
        // ***挨拶文***************************************************************************
        // nullチェック
        if (aisatsu_bunmen_data != null && aisatsu_bunmen_data.size() > 0) {
            for (int i = 0; i < aisatsu_bunmen_data.size(); i++) {
                // The entry is cloned, so the shift below leaves the stored list unchanged; for
                // example text at (5, 10) in a frame at (100, 200) comes out at (105, 210).
                BunmenTextData m = (BunmenTextData) aisatsu_bunmen_data.get(i).clone();
                m.out_x += aisatsu_waku_data.out_x;
                m.out_y += aisatsu_waku_data.out_y;
                ret.add(m);
            }
        }
        // ***コメント***************************************************************************
        // nullチェック
        if (comment_bunmen_data != null && comment_bunmen_data.size() > 0) {
            for (int i = 0; i < comment_bunmen_data.size(); i++) {
                BunmenTextData m = (BunmenTextData) comment_bunmen_data.get(i).clone();
                m.out_x += comment_waku_data.out_x;
                m.out_y += comment_waku_data.out_y;
                ret.add(m);
            }
        }
        // ***差出人***************************************************************************
        // nullチェック
        if (sasidasi_bunmen_data != null && sasidasi_bunmen_data.size() > 0) {
            for (int i = 0; i < sasidasi_bunmen_data.size(); i++) {
                BunmenTextData m = (BunmenTextData) sasidasi_bunmen_data.get(i).clone();
                m.out_x += sasidasi_waku_data.out_x;
                m.out_y += sasidasi_waku_data.out_y;
                ret.add(m);
            }
        }

        return ret;
    }

    /**
     * 引数の保存データとマージする
     * 画像枠データは新しいリストの数だけ古いリストから同じ位置のものを引き継ぐ（古いリストに無い位置はそのまま）
     * @param wsd
     */
    public void margeSaveData(SaveData wsd){
        // Requires wsd and this object's three frame objects to be non-null; only the listed frame
        // fields are copied, and the others keep this object's values.
        template_width = wsd.template_width;
        template_height = wsd.template_height;

        // Cloned, so later edits to this template_data do not reach wsd.
        template_data = wsd.template_data.clone();
        // 挨拶枠データ
        aisatsu_waku_data.aisatsu_edit_flg = wsd.aisatsu_waku_data.aisatsu_edit_flg;
        aisatsu_waku_data.direction_kb = wsd.aisatsu_waku_data.direction_kb;
        aisatsu_waku_data.font_size = wsd.aisatsu_waku_data.font_size;
        aisatsu_waku_data.put_x_kb = wsd.aisatsu_waku_data.put_x_kb;
        aisatsu_waku_data.sample_text = wsd.aisatsu_waku_data.sample_text;
        // コメント枠データ
        comment_waku_data.direction_kb = wsd.comment_waku_data.direction_kb;
        comment_waku_data.font_size = wsd.comment_waku_data.font_size;
        comment_waku_data.put_x_kb = wsd.comment_waku_data.put_x_kb;
        // 差出人枠データ
        sasidasi_waku_data.waku_kb = wsd.sasidasi_waku_data.waku_kb;
        sasidasi_waku_data.direction_kb = wsd.sasidasi_waku_data.direction_kb;
        // 画像枠データ
        ImageWakuDataList oldImageWakuDataList = imageWakuDataList.clone();
        // wsd's list is taken by reference, so this object and wsd share it from here on.
        imageWakuDataList = wsd.imageWakuDataList;
        // 引き継ぐデータ（新しいものに）
        for(int i=0;i<imageWakuDataList.size() && i<oldImageWakuDataList.size();i++){
            // Only indices present in both lists carry over ID, orig_image_path and
            // image_kakou_data. Example: 3 old and 2 new entries carry indices 0 and 1 and drop
            // the third; 1 old and 3 new carry only index 0. These writes are also visible through
            // wsd.
            ImageWakuData iwd = imageWakuDataList.get(i);
            ImageWakuData oiwd = oldImageWakuDataList.get(i);
            iwd.ID = oiwd.ID;
            iwd.orig_image_path = oiwd.orig_image_path;
            iwd.image_kakou_data = oiwd.image_kakou_data;
        }
    }

    /**
     * 横型かどうかを返す
     */
    public boolean isHorizontal(){
        boolean isT = false;
        try{
            // A square template, where width equals height, counts as not horizontal.
            if(template_width > template_height){
                isT = true;
            }
        }catch(Exception e){
        }
        return isT;
    }
    /**
     * テンプレートコードの5文字目が#かどうかを返す
     */
    public boolean isHari(){
        boolean isT = false;
        try{
            // Tests the fifth character: "ABCD#1" gives true. A code shorter than five characters,
            // or a null code, throws and gives false.
            if(template_cd.substring(4, 5).equals("#")){
                isT = true;
            }
        }catch(Exception e){
        }
        return isT;
    }




    @Override
    public SaveData clone() {
        // The superclass copy is followed by cloning each non-null data field, so the copy's
        // frames, lists and template data are separate objects; String fields stay shared.
        SaveData cp = (SaveData) super.clone();
        if (template_data != null) {
            cp.template_data = template_data.clone();
        }
        if (aisatsu_waku_data != null) {
            cp.aisatsu_waku_data = (AisatsuWakuData) aisatsu_waku_data.clone();
        }
        if (comment_waku_data != null) {
            cp.comment_waku_data = (CommentWakuData) comment_waku_data.clone();
        }
        if (sasidasi_waku_data != null) {
            cp.sasidasi_waku_data = sasidasi_waku_data.clone();
        }
        if (imageWakuDataList != null) {
            cp.imageWakuDataList = imageWakuDataList.clone();
        }
        if (aisatsu_bunmen_data != null) {
            cp.aisatsu_bunmen_data = aisatsu_bunmen_data.clone();
        }
        if (comment_bunmen_data != null) {
            cp.comment_bunmen_data = comment_bunmen_data.clone();
        }
        if (sasidasi_bunmen_data != null) {
            cp.sasidasi_bunmen_data = sasidasi_bunmen_data.clone();
        }
        return cp;
    }
}
