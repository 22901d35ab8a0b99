/*
 * Displays one cart entry in the send list, built from the send list item layout. setItem records
 * the cart id and shows the saved data thumbnail, the postcard name and the quantity. The adapter
 * calls it again each time the row is reused.
 */
package com.tellevex.amanosmpnengalib.lib.data.order;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.common.ImageDataManager;

import jp.co.albetro.library.base.BaseView;
import jp.co.albetro.library.component.FontFitTextView;

public class SendDataListItem extends BaseView {
	String cart_id = "";

	public SendDataListItem(Context context, CartData data, ViewGroup parent) {
		super(context, null, R.layout.o702_send_list_item, parent);

		setItem(data);
	}
	
    public void setItem(CartData cartData) {
    	// Any exception ends binding without a message; values already set stay, and the later
    	// views keep what they showed before.
    	try {
	    	// Read first, so a null cart id stops the method before any view is updated.
	    	cart_id = cartData.cart_id.toString();
	    	
	    	((ImageView)mView.findViewById(R.id.imgCartData))
	    	   .setImageBitmap(ImageDataManager.getThumbnailProductDataImageData(cartData.save_data.ID));
	    	
	    	((FontFitTextView)mView.findViewById(R.id.txtListPostCard))
	    	   .setText(cartData.postcard_name);
	    	
	    	((FontFitTextView)mView.findViewById(R.id.txtListMaisu))
	    	   .setText(String.valueOf(cartData.su));
    	} catch(Exception e) {}
    	
    }
}
