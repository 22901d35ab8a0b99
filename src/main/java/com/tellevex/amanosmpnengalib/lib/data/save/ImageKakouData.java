/*
 * Holds the editing state of one image: source path and size, rotation with a trim rectangle, and
 * filter and tone settings. setTrimming stores a rotation and a rectangle together, and
 * getTrimRect rebuilds the rectangle from the stored edges. isTrimming reports whether any trim
 * edge is nonzero. resetTrimRect zeroes the rotation, the trim and all the filter and tone
 * settings, but leaves the image path and size.
 */
package com.tellevex.amanosmpnengalib.lib.data.save;

import android.graphics.Rect;

import java.io.Serializable;

import jp.co.albetro.library.base.BaseObject;

public class ImageKakouData extends BaseObject implements Serializable {
	private static final long serialVersionUID = 3014548102607832233L;

	//画像
	//------------------------------------------------------------//
	public String image_path;   //画像パス
	public int image_width;     //画像の幅
	public int image_height;    //画像の高さ
	//------------------------------------------------------------//
	
	//回転・トリミング
	//------------------------------------------------------------//
	public int rotation;		//回転数
	public int trim_left;       //トリミング左
	public int trim_top;        //トリミング上
	public int trim_right;      //トリミング右
	public int trim_bottom;     //トリミング下
	//------------------------------------------------------------//

	//イラスト加工
	//------------------------------------------------------------//
	public int   kakou_filter;
	public float kakou_brightness;
	public float kakou_contrast;
	public float kakou_saturation;
	public float kakou_sharp;
	//------------------------------------------------------------//
	
	public ImageKakouData() {
		//初期化
		clear();
	}

	@Override
	public void clear() {
		super.clear();
 	}

	//------------------------------------------------------------
	public Rect getTrimRect() {
		// Edges are passed in Rect's order of left, top, right, bottom.
		return new Rect(trim_left, trim_top, trim_right, trim_bottom);
	}
	public void setTrimming(int rotation, Rect setRect) {
		this.rotation = rotation;
		this.trim_left = setRect.left;
		this.trim_top = setRect.top;
		this.trim_right = setRect.right;
		this.trim_bottom = setRect.bottom;
	}
	/**
	 * Also zeroes the filter and tone settings, so this undoes all editing, not only the trim.
	 */
	public void resetTrimRect() {
		this.rotation = 0;
		this.trim_left = 0;
		this.trim_top = 0;
		this.trim_right = 0;
		this.trim_bottom = 0;
		
		this.kakou_filter = 0;
		this.kakou_brightness = 0;
		this.kakou_contrast = 0;
		this.kakou_saturation = 0;
		this.kakou_sharp = 0;
	}
	/**
	 * An all-zero rectangle means no trim: edges 0, 0, 0, 0 give false, and any one nonzero edge
	 * gives true. Rotation is not checked.
	 */
	public Boolean isTrimming() {
		return (
			this.trim_left != 0 ||
			this.trim_top != 0 ||
			this.trim_right != 0 ||
			this.trim_bottom != 0
		);
	}
	//------------------------------------------------------------
}
