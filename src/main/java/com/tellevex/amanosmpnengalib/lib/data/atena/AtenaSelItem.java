/*
 * Row view for the selection list that passes its layout id to BaseView. It copies an
 * AtenaSelData's flag, group name, name and address into the row's widgets, taking the group name
 * from the app-wide group list.
 */
package com.tellevex.amanosmpnengalib.lib.data.atena;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.common.AppManager;
import com.tellevex.amanosmpnengalib.sn01order.edituser.SelList;

import jp.co.albetro.library.base.BaseView;

public class AtenaSelItem extends BaseView {

	// コンストラクタ
	public AtenaSelItem(Context context, AtenaSelData itemData, ViewGroup parent) {
		super(context, null, R.layout.a101_atena_sel_list_item, parent);
		
		setItem(itemData);
	}

	// 内容セット
	public void setItem(AtenaSelData itemData) {

		// チェックボックス
		try {
			// Also writes the looked-up group name back into itemData. Any exception ends the
			// update and leaves the remaining views as they were.
			if( itemData.isSelect ) {
				((CheckBox) mView.findViewById(R.id.chkAtenaListItem)).setChecked(true);
			}
			else {
				((CheckBox) mView.findViewById(R.id.chkAtenaListItem)).setChecked(false);
			}
			
			// グループ名と宛名の氏名・住所をセット
			itemData.atena_group_name = getGroupName(itemData);
			((TextView) mView.findViewById(R.id.txtAtenaListGroup)).setText(itemData.atena_group_name);
			((TextView) mView.findViewById(R.id.txtAtenaListSeiMei)).setText(itemData.sei_mei);
			((TextView) mView.findViewById(R.id.txtAtenaListJyusyo)).setText(itemData.jyusyo);
			
		}
		catch(Exception e) {
		}
	}

	// グループ名を取得
	private String getGroupName(AtenaSelData itemData) {

		String ret = "";
		
		SelList group = AppManager.getAtenaGroupList();
		// Only ids from 0 to size-1 are looked up. With three groups, id 2 is looked up, while id
		// 3 gives an empty name.
		if(group.size() > 0 && group.size()-1 >= itemData.atena_group_id) {
			ret = group.getItemFromId(itemData.atena_group_id).text;
		}
		
		return ret;
	}
}
