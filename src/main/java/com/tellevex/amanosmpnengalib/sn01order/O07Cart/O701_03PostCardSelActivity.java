/*
 * Lists the postcard types found in the price data of the cart item whose ID comes in the
 * "cart_id" extra. The chosen postcard code is written back to that item. Because the entries come
 * from kakaku_data.postcard_data, prices must already be set on the cart item before this screen
 * opens. A tap looks the item up again by ID, sets the code, saves the whole cart list through
 * AppManager and returns with prevView.
 */
package com.tellevex.amanosmpnengalib.sn01order.O07Cart;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.common.AppManager;
import com.tellevex.amanosmpnengalib.lib.base.SNBaseActivity;
import com.tellevex.amanosmpnengalib.lib.component.SubTitleView;
import com.tellevex.amanosmpnengalib.lib.component.TitleView;
import com.tellevex.amanosmpnengalib.lib.data.master.postcard.PostCardData;
import com.tellevex.amanosmpnengalib.lib.data.order.CartDataList;
import com.tellevex.amanosmpnengalib.lib.data.select.SelectData;
import com.tellevex.amanosmpnengalib.lib.data.select.SelectDataList;
import com.tellevex.amanosmpnengalib.lib.data.select.SelectListAdapter;

public class O701_03PostCardSelActivity extends SNBaseActivity {
	

	@Override
	public View getContentView() throws Exception {
		return getViewLayoutInflater(R.layout.base_select_list);
	}
	
	@Override
	public void onAddedView() {
		super.onAddedView();
		TitleView titleView = (TitleView)mView.findViewById(R.id.titleView);
		titleView.setTitleText("はがき種類");
		SubTitleView  subTitle   	= (SubTitleView)mView.findViewById(R.id.subTitleView);
		subTitle.setSubTitleText("はがき種類を選択してください");
		
		showPostCardSelectData();
	}
	
	
	private void showPostCardSelectData(){
		ListView listSelect = (ListView)mView.findViewById(R.id.listSelect);
		
		SelectDataList list = new SelectDataList();
		for (PostCardData data : AppManager.getCartDataFromID(
				getIntent().getStringExtra("cart_id")).kakaku_data.postcard_data) {
			// Each entry keeps postcard_cd as its data and postcard_name as its label. The click
			// handler turns the data back into a string with String.valueOf.
			list.addItem(data.postcard_cd, data.postcard_name);
		}
		
		
		final SelectListAdapter adapter = new SelectListAdapter(this, list);
		listSelect.setAdapter(adapter);

		
		
		
		
		/** リストクリック */
		listSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try{
					SelectData item = adapter.getItem(position);
					
					
					//現在編集中のCartDataにはがき種類を登録する
					CartDataList list = AppManager.getCartDataList();
					// Any exception here, such as no item matching cart_id, is caught. In that
					// case nothing is saved and the screen stays open.
					list.getCartDataFromID(getIntent().getStringExtra("cart_id")).setPostCardCd(String.valueOf(item.data));
					AppManager.saveToCartDataList(list);
					
					//注文画面へ戻る。
					prevView();
				}catch(Exception e){
					
				}
			}
			
		});
		
		
		
	}
}
