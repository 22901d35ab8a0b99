/*
 * Exposes the matrix-based image operations of a child MatrixImageView through this BaseView, so
 * callers can rotate, scale, translate, reset and read the trimming rectangle without touching the
 * child directly. Every call looks the child up again by R.id.img_view inside mView, so mView must
 * already hold a layout with that id. clear() empties the image before running the base cleanup.
 */
package com.tellevex.amanosmpnengalib.lib.component;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.tellevex.amanosmpnengalib.R;

import jp.co.albetro.library.base.BaseView;

public class BaseCustomMatrixImageView extends BaseView
{
	//--------------------------------------------------
	// constructor
	//--------------------------------------------------	
	public BaseCustomMatrixImageView(Context context, AttributeSet attrs,int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}
	
	//--------------------------------------------------
	// getter
	//--------------------------------------------------
	public MatrixImageView getImageView()
	{
		// Nothing is cached, so a missing id or a view of another type fails in every method below
		// that calls this.
		return (MatrixImageView)mView.findViewById(R.id.img_view);
	}
	
	//--------------------------------------------------
	// 画像関係処理系
	//--------------------------------------------------	
	public void setImageMatrix(Matrix matrix)
	{
		getImageView().setImageMatrix(matrix);
	}
	public void setImageMatrix(int degrees, Rect rect)
	{
		getImageView().setImageMatrix(degrees, rect);
	}
	public void rotateRight()
	{
		getImageView().rotateRight();
	}
	public void rotateLeft()
	{
		getImageView().rotateLeft();
	}
	public void addScale(float scale, boolean canScalingUnder)
	{
		getImageView().addScale(scale, canScalingUnder);
	}
	public void addTranslate(float x, float y)
	{
		getImageView().addTranslate(x, y);
	}
	public Matrix getImageMatrix()
	{
		return getImageView().getImageMatrix();
	}
	public void resetMatrix()
	{
		getImageView().resetMatrix();
	}
	public Rect getTrimmingImageRect()
	{
		return getImageView().getTrimmingImageRect();
	}
	public void clearImage()
	{
		// Skips the setter when no drawable is set, so an already empty image is not reset again.
		if (!isCleared())
		{
			getImageView().setImageDrawable(null);
		}
	}
	public boolean isCleared()
	{
		// The image counts as cleared only when the child holds no drawable.
		return (getImageView().getDrawable() == null);
	}
	
	//--------------------------------------------------
	// override methods
	//--------------------------------------------------
	@Override
	public void clear()
	{
		clearImage();
		super.clear();
	}
}
