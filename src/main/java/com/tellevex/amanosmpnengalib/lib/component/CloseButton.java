/*
 * Shows the btn_close drawable and, on click, asks the hosting BaseActivity to go back through
 * prevView(). If the context is not a BaseActivity, a click does nothing.
 */
package com.tellevex.amanosmpnengalib.lib.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.tellevex.amanosmpnengalib.R;

import jp.co.albetro.library.base.BaseActivity;

public class CloseButton extends ImageView
{
	//--------------------------------------------------
	// constructor
	//--------------------------------------------------	
	public CloseButton(final Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// An exception while setting the image or the listener is swallowed, which can leave the
		// button without one or both.
		try
		{
			setImageResource(R.drawable.btn_close);
			setOnClickListener(new ImageView.OnClickListener ()
			{
				@Override
				public void onClick(View v)
				{
					if (context instanceof BaseActivity)
					{
						try
						{
							((BaseActivity)context).prevView();
						}
						catch (Exception e){}
					}
				}
			});
		}
		catch (Exception e){}
	}
}
