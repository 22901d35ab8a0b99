/*
 * Saves, loads and deletes the app's image files in private internal storage, giving each kind of
 * image (template thumbnails, previews and data, frames, stamps, greeting, comment and sender
 * texts, composites, postcard and product pictures) a name built from a fixed prefix plus an ID,
 * page or order number. Public helpers build that name and pass it to private primitives that
 * write Base64 text, raw bytes or a compressed Bitmap, test for the file, delete it, or decode it
 * back into a Bitmap. Work in progress lives under names ending in "_SMP_Nenga_Temporary".
 * setImageFromAtoB copies every file ending in one ID to the same name ending in another, which
 * moves a whole working set to a saved ID and back. Exceptions in the write and read primitives
 * are caught here, so callers see none and a failed read returns null.
 */
package com.tellevex.amanosmpnengalib.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Base64;

import com.tellevex.amanosmpnengalib.lib.Consts;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import jp.co.albetro.library.util.UtilBitmap;
import jp.co.albetro.library.util.UtilFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageDataManager {



    /**
     * Scale for the product thumbnail made in saveProductDataImage; for example, a 1000x1400
     * bitmap gives a 200x280 thumbnail.
     */
    private static final float THUMB_SCALE = 0.2f;


    /**
     * 画像の保存
     */

    private static void saveImageData(String data, String path) {
        // The Base64 text is decoded once and the resulting bytes are stored unchanged, so the
        // file holds whatever image format the sender encoded.
        saveImageData(Base64.decode(data, Base64.DEFAULT), path);
    }

    private static void saveImageData(byte[] data, String path) {

        FileOutputStream fos = null;
        try {
            // openFileOutput with MODE_PRIVATE creates or truncates the file in the app's private
            // files directory; Android rejects a name containing a path separator, so every path
            // given here must be a bare file name.
            fos = App.getAppContext().openFileOutput(path, Context.MODE_PRIVATE);
            fos.write(data);
        } catch (Exception e) {
            e.getStackTrace();
        } finally {
            // Flushing and closing in finally releases the stream even when the write throws;
            // errors from close are ignored.
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (Exception e2) {
                }
            }
        }
    }

    private static void saveImageData(Bitmap bitmap, String path) {
        saveImageData(bitmap, path, true);
    }

    /**
     * jpg true stores JPEG at quality 100, which drops any alpha; false stores PNG, which keeps
     * transparency and ignores the quality value. The caller keeps ownership of the bitmap, which
     * is not recycled here.
     */
    private static void saveImageData(Bitmap bitmap, String path,boolean jpg) {
        FileOutputStream fos = null;
        try {
            fos = App.getAppContext().openFileOutput(path, Context.MODE_PRIVATE);
            bitmap.compress(jpg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.getStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (Exception e2) {
                }
            }
        }
    }

    /**
     * 画像の削除
     */

    private static void deleteImage(String path) {
        // Context.deleteFile returns false for a missing file and that result is ignored, so
        // deleting an absent image does nothing.
        App.getAppContext().deleteFile(path);
    }

    /**
     * 画像の存在確認
     */

    private static boolean existsImage(String path) {
        return App.getAppFileStreamPath(path).exists();
    }

    /**
     * 画像の読み込み ビットマップ
     */

    private static Bitmap getImageBitmap(String path, boolean resize) {

        Bitmap bitmap = null;
        FileInputStream is = null;

        try {

            // With resize the file is decoded through UtilBitmap's sampled loader from the
            // absolute path in ARGB_4444. Without it the whole file is read into a buffer sized by
            // available() and decoded from bytes.
            if (resize) {
                bitmap = UtilBitmap.getSampledBitmapFromPath(App.getAppContext(),
                        getImageFullPath(path), Bitmap.Config.ARGB_4444);
            } else {
                is = App.getAppContext().openFileInput(path);
                byte[] buffer = new byte[is.available()];
                is.read(buffer);

                bitmap = UtilBitmap.getByte2Bitmap(buffer);
            }

        } catch (Exception e) {
            e.getStackTrace();
        } finally {
            // The stream is opened only in the non-resize branch, so in the resize branch there is
            // nothing to close here.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e2) {
                }
            }
        }

        // Stays null when the file does not exist (openFileInput throws FileNotFoundException,
        // which is caught) or when decoding fails.
        return bitmap;
    }

    /**
     * getImageBitmap sizeに縮小されたbitmap画像を取得します。
     */
    private static Bitmap getImageBitmap(String path,int w,int h) {

        Bitmap bitmap = null;

        try {

            // Context.getFileStreamPath points into the same directory that openFileOutput writes
            // to, so this absolute path finds files saved by the methods above.
            String filePath=App.getAppContext().getFileStreamPath(path).getPath();

            // w and h are handed to UtilBitmap as the target size, decoded in ARGB_4444.
            bitmap = UtilBitmap.getBitmapFromPath(filePath,w,h, Bitmap.Config.ARGB_4444);


        } catch (Exception e) {
            e.getStackTrace();
        }

        return bitmap;
    }

    /**
     * 画像のフルパス取得
     */

    private static String getImageFullPath(String path) {
        return App.getAppFileStreamPath(path).getPath();
    }

    /*****************************
     * テンプレートサムネイル
     ****************************/
    /**
     * テンプレートサムネイル一括保存
     */
    public static void saveTemplateThumbImageFromJson(JSONArray tempArray) {
        // Each entry is handled on its own: a JSONException from one entry (for example, a missing
        // "template_cd") is printed and the loop goes on to the next.
        for (int i = 0; i < tempArray.length(); i++) {
            try {
                JSONObject temp = tempArray.getJSONObject(i);

                saveImageData(temp.getString("thumb_data"),
                        getTemplateThumbImagePath(temp.getString("template_cd")));
                // Reached only after both getString calls succeed, so an entry that failed keeps
                // its "thumb_data"; a saved entry drops the Base64 payload from the caller's
                // array.
                temp.remove("thumb_data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean existsTemplateThumbImage(String templateCd) {
        return existsImage(getTemplateThumbImagePath(templateCd));
    }

    public static String getTemplateThumbImagePath(String templateCd) {
        return "template_thumb_" + templateCd;
    }

    public static Bitmap getTemplateThumbImageData(String templateCd, boolean resize) {
        return getImageBitmap(ImageDataManager.getTemplateThumbImagePath(templateCd), resize);
    }

    /*****************************
     * テンプレートプレビュー
     ****************************/
    /**
     * テンプレートプレビュー保存
     */
    public static void saveTemplateDetailImageFromJson(JSONObject tempJson, String templateCd) {
        // A missing "detail_image_data" key throws JSONException, which is swallowed, so nothing
        // is written.
        try {
            saveImageData(tempJson.getString("detail_image_data"),
                    getTemplateDetailImagePath(templateCd));
        } catch (JSONException e) {
        }
        // Runs after the try, so the field is removed whether or not the save happened.
        tempJson.remove("detail_image_data");
    }

    public static boolean existsTemplateDetailImage(String templateCd) {
        return existsImage(getTemplateDetailImagePath(templateCd));
    }

    public static String getTemplateDetailImagePath(String templateCd) {
        return "template_detail_" + templateCd;
    }

    public static Bitmap getTemplateDetailImageData(String templateCd, boolean resize) {
        return getImageBitmap(ImageDataManager.getTemplateDetailImagePath(templateCd), resize);
    }

    /*****************************
     * テンプレートデータ
     ****************************/
    /**
     * テンプレートデータ保存
     */
    public static void saveTemplateDataImageFromJson(JSONObject tempJson, String templateCd) {
        // This catch takes any Exception, not only JSONException; the field is still removed
        // afterwards.
        try {
            saveImageData(tempJson.getString("template_image"),
                    getTemplateDataImagePath(templateCd));
        } catch (Exception e) {
        }
        tempJson.remove("template_image");
    }

    public static void saveTemplateDataImageFromBitmap(Bitmap ngtemp, String templateCd) {
        try {
            saveImageData(ngtemp, getTemplateDataImagePath(templateCd));
        } catch (Exception e) {
        }
        // The bitmap is recycled even if the save threw, so the caller must not use it after this
        // call.
        ngtemp.recycle();
    }

    public static String getTemplateDataImagePath(String templateCd) {
        return "template_data_" + templateCd;
    }

    public static Bitmap getTemplateDataImageData(String templateCd, boolean resize) {
        return getImageBitmap(ImageDataManager.getTemplateDataImagePath(templateCd), resize);
    }

    public static boolean existsTemplateDataImage(String templateCd) {
        return existsImage(getTemplateDataImagePath(templateCd));
    }

    /*****************************
     * 枠画像
     ****************************/
    private static String getImageWakuDataImagePath(int page) {
        // For example, page 2 gives "image_waku_2_SMP_Nenga_Temporary". Because it ends with the
        // temporary suffix, deleteAllImageFromTemp and setImageFromAtoB handle it with the rest of
        // the working set.
        return "image_waku_" + String.valueOf(page) + "_SMP_Nenga_Temporary";
    }

    public static boolean existsImageWakuDataImage(int page) {
        return existsImage(getImageWakuDataImagePath(page));
    }

    public static void saveImageWakuDataImage(Bitmap bitmap, int page) {
        // Stored as JPEG through the two-argument overload.
        saveImageData(bitmap, getImageWakuDataImagePath(page));
    }

    public static Bitmap getImageWakuDataImageData(int page, boolean resize) {
        return getImageBitmap(getImageWakuDataImagePath(page), resize);
    }

    /**
     * getImageWakuDataImageData sizeに縮小されたbitmap画像を取得します。
     */
    public static Bitmap getImageWakuDataImageData(int page,int w,int h) {
        // Loads the frame image at the requested w by h through the sized overload, in place of
        // the sampled or full-size loads.
        return getImageBitmap(getImageWakuDataImagePath(page),w,h);
    }

    /*****************************
     * 枠画像透過済み画像
     ****************************/
    public static String getImageWakuBaseDataImagePath(int page) {
        // For example, page 1 gives "image_waku_base_1_SMP_Nenga_Temporary", which also ends with
        // the temporary suffix.
        return "image_waku_base_" + String.valueOf(page) + "_SMP_Nenga_Temporary";
    }

    public static void saveImageWakuBaseDataImage(Bitmap bitmap, int page) {
        saveImageData(bitmap, getImageWakuBaseDataImagePath(page));
    }

    public static Bitmap getImageWakuBaseDataImageData(int page, boolean resize) {
        return getImageBitmap(getImageWakuBaseDataImagePath(page), resize);
    }

    /*****************************
     * スタンプ画像
     ****************************/
    /**
     * スタンプ画像保存
     */
    public static void saveStampImageFromJson(JSONObject stampJson, String templateCd,
                                              int stampGroup) {
        try {
            // isNull is true both for a missing key and for a JSON null; in either case no file is
            // written, but the key is still removed below.
            if (!stampJson.isNull("stamp_data")) {
                saveImageData(stampJson.getString("stamp_data"),
                        getStampImagePath(templateCd, stampGroup));
            }
        } catch (Exception e) {
        }
        stampJson.remove("stamp_data");
    }

    public static String getStampImagePath(String templateCd, int stampGroup) {
        // For example, templateCd "A01" with stampGroup 3 gives "template_stamp_A01_3". The
        // "template_" prefix means deleteTemplateImage removes stamps too.
        String path = "template_stamp_" + templateCd;
        path += "_" + String.valueOf(stampGroup);
        return path;
    }

    public static Bitmap getStampImageData(String templateCd, int stampGroup, boolean resize) {
        return getImageBitmap(ImageDataManager.getStampImagePath(templateCd, stampGroup), resize);
    }

    /*****************************
     * コンポジット合成画像
     ****************************/
    public static String getCompositeImageWakuDataImageFullPath(String page) {
        // The page text is appended as given: passing "_SMP_Nenga_Temporary" yields the same file
        // that the fixed-name composite methods below use.
        return ImageDataManager.getImageFullPath("composite_image_waku_" + page);
    }

    public static boolean existsCompositeImageWakuDataImage() {
        return ImageDataManager.existsImage(getCompositeImageWakuDataImagePath());
    }

    public static void saveCompositeImageWakuDataImage(Bitmap bitmap) {
        ImageDataManager.saveImageData(bitmap, getCompositeImageWakuDataImagePath());
    }

    public static void deleteCompositeImageWakuDataImage() {
        ImageDataManager.deleteImage(getCompositeImageWakuDataImagePath());
    }

    public static Bitmap getCompositeImageWakuDataImageData(boolean resize) {
        return getImageBitmap(getCompositeImageWakuDataImagePath(), resize);
    }

    /*****************************
     * あいさつ画像
     ****************************/
    public static String getAisatsuDataImageFullPath() {
        return ImageDataManager.getImageFullPath(getAisatsuDataImagePath());
    }

    public static boolean existsAisatsuDataImage() {
        return ImageDataManager.existsImage(getAisatsuDataImagePath());
    }

    public static void saveAisatsuDataImage(byte[] compositeImageData) {
        // The bytes are written as they are, with no decoding or recompression.
        ImageDataManager.saveImageData(compositeImageData, getAisatsuDataImagePath());
    }

    public static void deleteAisatsuDataImage() {
        ImageDataManager.deleteImage(getAisatsuDataImagePath());
    }

    public static Bitmap getAisatsuDataImageData(boolean resize) {
        return getImageBitmap(getAisatsuDataImagePath(), resize);
    }

    /*****************************
     * コメント画像
     ****************************/
    public static String getCommentDataImageFullPath() {
        return ImageDataManager.getImageFullPath(getCommentDataImagePath());
    }

    public static boolean existsCommentDataImage() {
        return ImageDataManager.existsImage(getCommentDataImagePath());
    }

    public static void saveCommentDataImage(byte[] compositeImageData) {
        ImageDataManager.saveImageData(compositeImageData, getCommentDataImagePath());
    }

    public static void deleteCommentDataImage() {
        ImageDataManager.deleteImage(getCommentDataImagePath());
    }

    public static Bitmap getCommentDataImageData(boolean resize) {
        return getImageBitmap(ImageDataManager.getCommentDataImagePath(), resize);
    }

    /*****************************
     * 差し出し画像
     ****************************/
    public static String getSasidasiDataImageFullPath() {
        return ImageDataManager.getImageFullPath(getSasidasiDataImagePath());
    }

    public static boolean existsSasidasiDataImage() {
        return ImageDataManager.existsImage(getSasidasiDataImagePath());
    }

    public static void saveSasidasiDataImage(byte[] compositeImageData) {
        ImageDataManager.saveImageData(compositeImageData, getSasidasiDataImagePath());
    }

    public static void deleteSasidasiDataImage() {
        ImageDataManager.deleteImage(getSasidasiDataImagePath());
    }

    public static Bitmap getSasidasiDataImageData(boolean resize) {
        return getImageBitmap(getSasidasiDataImagePath(), resize);
    }

    /*****************************
     * 作品画像
     ****************************/
    public static String getProductDataImagePath(String productId) {
        return "product_" + productId;
    }

    public static String getProductDataImageFullPath(String productId) {
        return ImageDataManager.getImageFullPath(getProductDataImagePath(productId));
    }

    public static String getThumbProductDataImagePath(String productId) {
        return "product_thumb_" + productId;
    }

    public static String getThumbProductDataImageFullPath(String productId) {
        return ImageDataManager.getImageFullPath(getThumbProductDataImagePath(productId));
    }

    public static String getIllustProductDataImagePath(String productId) {
        return "product_illust_" + productId;
    }

    public static String getIllustProductDataImageFullPath(String productId) {
        return ImageDataManager.getImageFullPath(getIllustProductDataImagePath(productId));
    }

    public static String getIllustFixProductDataImagePath(String productId) {
        return "product_illust_fix_" + productId;
    }

    public static String getIllustFixProductDataImageFullPath(String productId) {
        return ImageDataManager.getImageFullPath(getIllustFixProductDataImagePath(productId));
    }

    public static String exportProductDataImage(String productId) {
        String originalPath = getProductDataImageFullPath(productId);
        // The copy goes outside private storage, to the directory from Consts.getFilePath(), as
        // "product_<id>.jpg".
        String path = Consts.getFilePath() + getProductDataImagePath(productId) + ".jpg";
        UtilFile.copyFile(originalPath, path);

        // The media scanner is asked to index the copy as image/jpeg; the listener is empty, so
        // the path is returned without waiting for the scan to finish.
        MediaScannerConnection.scanFile(App.getAppContext(), new String[]{path},
                new String[]{"image/jpeg"},
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });

        return path;
    }

    public static Bitmap getProductDataImageData(String productId, boolean resize) {
        return getImageBitmap(getProductDataImagePath(productId), resize);
    }

    public static Bitmap getThumbnailProductDataImageData(String productId) {
        // Thumbnails are always loaded through the sampled, resized path.
        return getImageBitmap(getThumbProductDataImagePath(productId), true);
    }

    public static Bitmap getThumbnailProductDataImageData(String productId, int order) {
        // For example, productId "P1" with order 2 reads "product_thumb_P1_2", the name that
        // setImageFromSaveToOrder writes.
        return getThumbnailProductDataImageData(getIDFromOrderNo(productId, order));
    }

    private static String getIDFromOrderNo(String id, int order) {
        return id + "_" + String.valueOf(order);
    }

    public static Bitmap getIllustProductDataImageData(String productId) {
        // Illustrations are always read at full size, with no sampling.
        return getImageBitmap(getIllustProductDataImagePath(productId), false);
    }

    public static Bitmap getIllustFixProductDataImageData(String productId) {
        return getImageBitmap(getIllustFixProductDataImagePath(productId), false);
    }


    public static String getProductDataImagePath() {
        // Yields "product__SMP_Nenga_Temporary", with a double underscore, because the prefix
        // already ends in one.
        return getProductDataImagePath("_SMP_Nenga_Temporary");
    }

    public static String getProductDataImageFullPath() {
        return ImageDataManager.getImageFullPath(getProductDataImagePath());
    }

    public static void saveProductDataImage(Bitmap bitmap) {
        try {
            // The full image is written first as JPEG; if the thumbnail steps then fail, the full
            // image stays saved.
            saveImageData(bitmap, getProductDataImagePath());

            Matrix matrix = new Matrix();
            matrix.postScale(THUMB_SCALE, THUMB_SCALE);
            // The scale matrix with filtering shrinks the whole bitmap to THUMB_SCALE of its size
            // in a new bitmap, leaving the caller's bitmap untouched.
            Bitmap thumbBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
            Canvas baseCanvas = new Canvas(thumbBmp);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // A stroke is centred on its path, so of this 4dp border about half falls inside the
            // thumbnail's edges.
            paint.setStrokeWidth(App.dp2px(4));
            paint.setColor(Color.argb(255, 223, 223, 223));
            paint.setStyle(Paint.Style.STROKE);

            // The path traces all four edges of the thumbnail, giving it a light grey frame.
            Path path = new Path();
            path.moveTo(0, 0);
            path.lineTo(0, thumbBmp.getHeight());
            path.lineTo(thumbBmp.getWidth(), thumbBmp.getHeight());
            path.lineTo(thumbBmp.getWidth(), 0);
            path.close();
            baseCanvas.drawPath(path, paint);

            // Saved as "product_thumb__SMP_Nenga_Temporary"; only the thumbnail is recycled, and
            // the caller keeps the bitmap it passed in.
            saveImageData(thumbBmp, getThumbProductDataImagePath("_SMP_Nenga_Temporary"));
            thumbBmp.recycle();
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
        }
    }


    public static void saveIllustProductDataImage(Bitmap bitmap) {
        saveImageData(bitmap, getIllustProductDataImagePath("_SMP_Nenga_Temporary"));
    }

    public static void saveIllustFixProductDataImage(Bitmap bitmap) {
        // The fixed illustration is stored as PNG, unlike the other bitmaps, so any transparency
        // it has is kept.
        saveImageData(bitmap, getIllustFixProductDataImagePath("_SMP_Nenga_Temporary"),false);
    }

    public static Bitmap getProductDataImageData(boolean resize) {
        return getImageBitmap(getProductDataImagePath(), resize);
    }

    public static void setImageFromTempToSave(String saveId) {
        // Copies the working set under the temporary suffix to files ending in saveId, after
        // clearing any files already ending in saveId.
        setImageFromAtoB("_SMP_Nenga_Temporary", saveId);
    }

    public static void setImageFromSaveToTemp(String saveId) {
        // The reverse copy clears the working set first, then refills it from the files saved
        // under saveId.
        setImageFromAtoB(saveId, "_SMP_Nenga_Temporary");
    }

    /**
     * 保存フォルダの画像をオーダーフォルダにコピーします。
     */
    public static void setImageFromSaveToOrder(String fromId, String orderId, int order) {
        // Only the full image and its thumbnail are copied, named with the order suffix; for
        // example, orderId "O9" with order 1 writes "product_O9_1" and "product_thumb_O9_1".
        String fromPath = getProductDataImageFullPath(fromId);
        String path = getProductDataImageFullPath(getIDFromOrderNo(orderId, order));
        UtilFile.copyFile(fromPath, path);

        fromPath = getThumbProductDataImageFullPath(fromId);
        path = getThumbProductDataImageFullPath(getIDFromOrderNo(orderId, order));
        UtilFile.copyFile(fromPath, path);
    }

    private static void setImageFromAtoB(String aId, String toId) {
        // Clearing the destination first ensures no file from an earlier set under toId stays next
        // to the copied ones.
        deleteAllImageFromID(toId);

        ArrayList<String> paths = getFilePathsListFromID(aId);
        // For example, copying from "_SMP_Nenga_Temporary" to "S5" turns
        // "product_thumb__SMP_Nenga_Temporary" into "product_thumb_S5" and
        // "image_waku_2_SMP_Nenga_Temporary" into "image_waku_2S5". Copying back from "S5"
        // restores the original names.
        for (String fromPath : paths) {
            // Only the trailing aId is replaced; the same text elsewhere in the path stays.
            String path = fromPath.substring(0, fromPath.length() - aId.length()) + toId;
            UtilFile.copyFile(fromPath, path);
        }
    }

    public static void deleteAllImageFromID(String id) {
        ArrayList<String> fileList = getFilePathsListFromID(id);
        // Every file whose name ends with id is removed, whatever its prefix.
        for (String filePath : fileList) {
            File file = new File(filePath);
            UtilFile.deleteFile(file);
        }
    }

    public static void deleteAllImageFromTemp() {
        deleteAllImageFromID("_SMP_Nenga_Temporary");
    }

    private static ArrayList<String> getFilePathsListFromID(String id) {
        ArrayList<String> fileList = new ArrayList<String>();

        // The name "test" serves only to get a File whose parent directory is listed. Only plain
        // files are kept, and matching is by name suffix alone, so id "5" also matches names
        // ending in "15".
        for (File file : App.getAppFileStreamPath("test").getParentFile().listFiles()) {
            if (file.isFile() && file.getName().endsWith(id)) {
                fileList.add(file.getPath());
            }
        }
        return fileList;
    }

    /*****************************
     * テンプレート画像（すべて）
     ****************************/
    public static void deleteTemplateImage() {
        for (File file : App.getAppFileStreamPath("test").getParentFile().listFiles()) {
            // The prefix "template_" covers the thumbnail, preview, data and stamp files, so every
            // stored template image is deleted.
            if (file.isFile() && file.getName().startsWith("template_")) {
                UtilFile.deleteFile(file);
            }
        }
    }

    /*****************************
     * 向き対応葉書画像
     ****************************/
    public static String getHagakiImageDataImageFullPath() {
        return ImageDataManager.getImageFullPath(getHagakiImageDataImagePath());
    }

    public static void saveHagakiImageDataImage(byte[] compositeImageData) {
        // The bytes are written as they are, like the greeting, comment and sender images.
        ImageDataManager.saveImageData(compositeImageData, getHagakiImageDataImagePath());
    }

    public static void deleteHagakiImageDataImage() {
        ImageDataManager.deleteImage(getHagakiImageDataImagePath());
    }

    public static Bitmap getHagakiImageDataImageData(boolean resize) {
        return getImageBitmap(getHagakiImageDataImagePath(), resize);
    }

    public static String getAisatsuDataImagePath() {
        // Ends with "_SMP_Nenga_Temporary", so the file is copied, restored and deleted together
        // with the rest of the working set.
        return "aisatsu__SMP_Nenga_Temporary";
    }

    public static String getCommentDataImagePath() {
        return "comment__SMP_Nenga_Temporary";
    }

    private static String getCompositeImageWakuDataImagePath() {
        // Also ends with the temporary suffix, so it moves with the working set; saving or
        // deleting through the methods above always uses this one fixed name.
        return "composite_image_waku__SMP_Nenga_Temporary";
    }

    public static String getHagakiImageDataImagePath() {
        // Unlike the other fixed names, this one does not end with "_SMP_Nenga_Temporary", so
        // deleteAllImageFromTemp and the temporary-to-save copies leave the postcard image alone.
        return "_SMP_Nenga_Hagaki_Image";
    }

    public static String getSasidasiDataImagePath() {
        return "sasidasi__SMP_Nenga_Temporary";
    }
}
