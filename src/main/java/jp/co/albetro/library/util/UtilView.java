/*
 * Adjusts views: alpha, a one-time callback after layout, size through LayoutParams, and
 * visibility. The alpha, size and visibility helpers catch and ignore every exception, so a null
 * view or missing LayoutParams leaves the view unchanged without any error.
 */
package jp.co.albetro.library.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.AlphaAnimation;

/**
 * Viewに関するユーティリティ
 *
 */
public class UtilView {

	/**
	 * viewのalpha設定
	 * @param v 対象view
	 * @param value alpha値
	 */
	@SuppressLint("NewApi")
	public static void setAlphaForView( View v, float value ) {
		try
        {
		    // On API 10 and below, a zero-duration AlphaAnimation with fillAfter holds the alpha
		    // on screen; newer versions call View.setAlpha directly.
		    if( Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1 ) {
		        AlphaAnimation alpha = new AlphaAnimation( value, value );
		        alpha.setDuration( 0 );
		        alpha.setFillAfter( true );
		        v.startAnimation( alpha );
		    }
		    else {
		        v.setAlpha( value );
		    }
		}
		catch( Exception e )
		{

		}
	}

	/**
	 * 指定したViewの描画が終わったあとに処理を行う
	 * @param target 設定対象のView
	 * @param runnable 実行する処理
	 */
	public static void afterViewRun(final View target, final Runnable runnable) {
	    final ViewTreeObserver viewTreeObserver = target.getViewTreeObserver();

	    // If the observer is no longer alive, nothing is registered and the runnable never runs.
	    if (viewTreeObserver.isAlive()) {

	        viewTreeObserver.addOnGlobalLayoutListener(
        		new OnGlobalLayoutListener() {

        			// The runnable is kept in a field and cleared after it runs, so a repeated
        			// layout callback cannot run it a second time.
        			private Runnable _runnable = runnable;

        			@SuppressWarnings("deprecation")
        			@Override
	                public void onGlobalLayout() {
	        	      	// 必ずLayout完了後に呼び出します
			                if( Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 ) {
			                	// The listener is removed through the view's current observer,
			                	// because the one captured earlier may no longer be alive. The
			                	// removal method is chosen by API level, since
			                	// removeOnGlobalLayoutListener is not available up to API 15.
			                	target.getViewTreeObserver().removeGlobalOnLayoutListener( this );
		                    }else {
		                    	target.getViewTreeObserver().removeOnGlobalLayoutListener( this );
		                    }
			                if( this._runnable != null ) {
			                	this._runnable.run();
			                	this._runnable = null;
			                }
        	       	}
	    		}
	    	);
	    }
	}

	/**
	 * Viewサイズ変更
	 * @param target 設定対象のView
	 * @param width 横幅
	 * @param height 縦幅
	 */
	public static void setViewSize(final View target, final int width, final int height ) {
		try
        {
			// getLayoutParams is null on a view that has none set yet; the NullPointerException is
			// swallowed and the size stays as it was.
			final ViewGroup.LayoutParams lp = target.getLayoutParams();
			lp.width = width;
			lp.height = height;
	        // Setting the fields alone does not start a new layout; setLayoutParams does.
	        target.setLayoutParams(lp);
		}
		catch( Exception e )
		{

		}
	}


	/**
	 * Viewの横幅を変更
	 * @param target 設定対象のView
	 * @param width 横幅
	 */
    public static void setViewWidth( final View target, final int width)
    {
		try
        {
			final ViewGroup.LayoutParams lp = target.getLayoutParams();
			lp.width = width;
	        target.setLayoutParams(lp);
		}
		catch( Exception e )
		{

		}
    }


    /**
     * Viewの縦幅を変更
     * @param target 設定対象のView
     * @param height 縦幅
     */
    public static void setViewHeight( final View target, final int height)
    {
		try
        {
			final ViewGroup.LayoutParams lp = target.getLayoutParams();
			lp.height = height;
	        target.setLayoutParams(lp);
		}
		catch( Exception e )
		{

		}
    }

    /**
     * Viewが表示状態(VISIBLE)か取得
     * @param target 対象のView
     * @return 表示されている場合 true
     */
    public static boolean isVisiblity( final View target )
    {
        return target.getVisibility() == View.VISIBLE;
    }

    /**
     * Viewの不可視属性設定(をVIEW/INVISIBLE)
     * @param target 設定対象のView
     * @param isVisible 表示する場合はtrue
     */
    public static void setVisibility( final View target, final boolean isVisible )
    {
    	// With this overload, hiding uses INVISIBLE, so the view keeps its space in the layout.
    	setVisibility( target, isVisible, false );
    }


    /**
     * Viewの不可視属性設定(をVIEW/GONE/INVISIBLE)
     * @param target 設定対象のView
     * @param isVisible 表示する場合はtrue
     * @param isGone true は GONEで非表示、 falseはINVISIBLE
     */
    public static void setVisibility( final View target, final boolean isVisible, final boolean isGone )
    {
		try
        {
	        if( isVisible )
	        {
	        	target.setVisibility( View.VISIBLE );
	        }
	        else
	        {
	        	// GONE frees the view's layout space, while INVISIBLE keeps it and only stops
	        	// drawing the view.
	        	if( isGone )
	        	{
	        		target.setVisibility( View.GONE );
	        	}
	        	else
	        	{
	        		target.setVisibility( View.INVISIBLE );
	        	}
	        }
		}
		catch( Exception e )
		{

		}
    }
}
