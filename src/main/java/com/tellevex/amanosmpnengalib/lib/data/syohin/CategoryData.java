/*
 * Holds one category record whose image arrives as a Base64 string and is decoded into a Bitmap on
 * demand. The bitmap field is transient, so it is not serialized and is null after deserialization
 * until createBmpImage runs again.
 */
package com.tellevex.amanosmpnengalib.lib.data.syohin;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.Serializable;

import jp.co.albetro.library.array.BaseArrayListData;
import jp.co.albetro.library.util.UtilBitmap;

public class CategoryData extends BaseArrayListData implements Serializable{

	private static final long serialVersionUID = -5380275915733845118L;

	public String group_cd;
	public String bunrui_cd;
	public String name;
	public String kikan_from;
	public String kikan_to;
	public int sort;
	public String bunrui_image_data;

	public transient Bitmap bunrui_image;

	public CategoryData(String group_cd , String bunrui_cd , String name , String kikan_from , String kikan_to ,int sort , String bunrui_image_data){
		this.group_cd = group_cd;
		this.bunrui_cd = bunrui_cd;
		this.name = name;
		this.kikan_from = kikan_from;
		this.kikan_to = kikan_to;
		this.sort = sort;
		this.bunrui_image_data = bunrui_image_data;

	}

	/**
	 * First recycles any live bitmap, then decodes bunrui_image_data again. With null or empty
	 * data nothing new is decoded. Exceptions and OutOfMemoryError are caught in both steps, so a
	 * failed decode leaves bunrui_image without a new bitmap instead of throwing.
	 */
	public void createBmpImage(){

		try{
			if(bunrui_image != null && !bunrui_image.isRecycled()){
				bunrui_image.recycle();
				// Set to null so later null checks do not pick up the recycled bitmap.
				bunrui_image = null;
			}
		}catch(Exception e){

		}catch(OutOfMemoryError e1){

		}

		try{
			if(bunrui_image_data != null && !bunrui_image_data.equals("")){

				bunrui_image = UtilBitmap.getByte2Bitmap(Base64.decode(bunrui_image_data , Base64.DEFAULT));

			}
		}catch(Exception e){

		}catch(OutOfMemoryError e1){

		}


	}


}
