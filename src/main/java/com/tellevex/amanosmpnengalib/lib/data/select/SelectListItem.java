/*
 * Shows one SelectData row from the base_select_list_item layout. It writes the title into the
 * text view and aligns it centred or left according to the entry's flag.
 */
package com.tellevex.amanosmpnengalib.lib.data.select;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellevex.amanosmpnengalib.R;

import jp.co.albetro.library.base.BaseView;

public class SelectListItem extends BaseView{

	public SelectListItem(Context context, SelectData data,
			ViewGroup parent) {
		super(context, null, R.layout.base_select_list_item, parent);

		// Runs only after super returns, because setItem looks its views up through the inherited
		// mView.
		setItem(data);
	}

    public void setItem(SelectData data){
        // Any exception, such as a missing view or null data, is swallowed, and the row keeps
        // whatever it showed before.
        try{
        	TextView txtContentTitle = (TextView) mView.findViewById(R.id.txtListContentTitle);
        	txtContentTitle.setText(data.contentTitle);

        	//中央揃えか左揃えか
        	if(data.is_center){
                txtContentTitle.setGravity(Gravity.CENTER);
        	}else{
                txtContentTitle.setGravity(Gravity.LEFT);
        	}


        }catch(Exception e){
        }
    }

}
