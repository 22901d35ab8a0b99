/*
 * Holds one stamp's code, frame number, position, scale and rotation read from JSON. Building it
 * also writes the stamp's image, stored by template_cd and waku_no, and getStampBitmap reads the
 * image back with the same two keys. Stamps sharing a template_cd and waku_no therefore use the
 * same image.
 */
package com.tellevex.amanosmpnengalib.lib.data.save;

import android.graphics.Bitmap;

import com.tellevex.amanosmpnengalib.common.ImageDataManager;

import java.io.Serializable;

import jp.co.albetro.library.base.BaseObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * スタンプデータを保持するクラス
 */
public class StampData extends BaseObject implements Serializable, Cloneable {

    private static final long serialVersionUID = 943942064911671063L;

    public String template_cd;	// テンプレートコード
    public String stamp_cd;		// スタンプコード
    public int waku_no;			// 枠No
    public float stamp_x;		// 絵の左上X
    public float stamp_y;		// 絵の左上Y
    public float stamp_scale;	// 画像の表示倍率
    public float stamp_rotate;	// 絵の回転値

    /**
     * Each get throws JSONException if its key is missing, before any image is saved.
     */
    public StampData(JSONObject obj, String template_cd) throws JSONException {
        this.template_cd = template_cd;
        stamp_cd = obj.getString("stamp_cd");
        waku_no = obj.getInt("waku_no");
        stamp_x = (float)obj.getDouble("stamp_x");
        stamp_y = (float)obj.getDouble("stamp_y");
        stamp_scale = (float)obj.getDouble("stamp_scale");
        stamp_rotate = (float)obj.getDouble("stamp_rotate");

        // ここで画像を保存する
        ImageDataManager.saveStampImageFromJson(obj, template_cd, waku_no);
    }

    public Bitmap getStampBitmap(boolean isTemp) {
        // May return null; the compositing code in SaveData skips null stamp bitmaps.
        return ImageDataManager.getStampImageData(template_cd, waku_no, isTemp);
    }

    @Override
    public StampData clone() {
        // Plain superclass copy; all fields are primitives or Strings.
        return (StampData) super.clone();
    }
}
