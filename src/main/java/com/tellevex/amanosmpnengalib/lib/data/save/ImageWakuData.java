/*
 * Represents one image frame of a saved layout: position, size and angle read from JSON, an
 * original image path, and the image's editing state. Frame bitmaps are saved and loaded through
 * ImageDataManager, and each call passes only waku_no, not the save id. setImageWakuData copies
 * another frame's fields into this one, and clone returns a copy whose editing state is cloned
 * too.
 */
package com.tellevex.amanosmpnengalib.lib.data.save;

import android.graphics.Bitmap;

import com.tellevex.amanosmpnengalib.common.ImageDataManager;

import java.io.Serializable;

import jp.co.albetro.library.base.BaseObject;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageWakuData extends BaseObject implements Serializable,Cloneable {
	
	private static final long serialVersionUID = -1325299182033747219L;

    public String ID;
	public int    waku_no;
    public float  out_x;
    public float  out_y;
    public float  waku_width;
    public float  waku_height;
    public int    waku_angle;
    
    //イラスト
    public String orig_image_path;	//元画像パス（削除禁止）
    
    //画像加工
    public ImageKakouData image_kakou_data;
    
    public ImageWakuData(String save_id, JSONObject obj) throws JSONException {
    	this.ID = save_id;
    	
    	waku_no         = obj.getInt("waku_no");
    	// Position and size are read with getInt and widened to float, so a JSON value of 12.7 is
    	// stored as 12.0.
    	out_x           = obj.getInt("out_x");
    	out_y           = obj.getInt("out_y");
    	waku_width      = obj.getInt("width");
    	waku_height     = obj.getInt("height");
    	waku_angle      = obj.getInt("angle");
    	
		//イラスト
    	orig_image_path = "";
		
		//画像加工
		image_kakou_data = new ImageKakouData();
    }

	public void setImageWakuData(ImageWakuData imageWakuData) {
		ID =  imageWakuData.ID;
		waku_no = imageWakuData.waku_no;
		out_x = imageWakuData.out_x;
		out_y = imageWakuData.out_y;
		waku_width = imageWakuData.waku_width;
		waku_height = imageWakuData.waku_height;
		waku_angle = imageWakuData.waku_angle;
		orig_image_path = imageWakuData.orig_image_path;
		// The editing-state object is assigned, not cloned, so after this call both frames refer
		// to the same one and edits through either show in both.
		image_kakou_data = imageWakuData.image_kakou_data;
	}
	
	public boolean existsImageWakuDataImage() {
		return ImageDataManager.existsImageWakuDataImage(waku_no);
	}
	
	public void saveImageWakuDataImage(Bitmap bitmap) {
		ImageDataManager.saveImageWakuDataImage(bitmap, waku_no);
	}
	
	public void saveImageWakuBaseDataImage(Bitmap bitmap) {
		ImageDataManager.saveImageWakuBaseDataImage(bitmap, waku_no);
	}
	
	public Bitmap getImageWakuBitmap(boolean isTrim) {
		return ImageDataManager.getImageWakuDataImageData(waku_no,isTrim);
	}
	
	public Bitmap getImageWakuBitmap(int width,int height) {
		return ImageDataManager.getImageWakuDataImageData(waku_no,width,height);
	}
	
	@Override
    public ImageWakuData clone() {
        ImageWakuData result = (ImageWakuData)super.clone();
        // Unlike setImageWakuData, the copy gets image_kakou_data.clone() in place of the
        // reference the base clone carried over.
        result.image_kakou_data = (ImageKakouData) image_kakou_data.clone();
        return result;
    }
}
