/*
 * Offers a count picker for one cart item, identified by the "cart_id" extra. Its title, subtitle
 * and bounds come from the EXTRA_ keys. The title string also decides what is set: "注文枚数入力" stores
 * the choice as su, and "持込枚数入力" stores it as motikomisu. Any other title changes neither field
 * but still saves the cart list and closes. Every tap ends by saving the whole list through
 * AppManager and calling prevView.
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
import com.tellevex.amanosmpnengalib.lib.data.order.CartData;
import com.tellevex.amanosmpnengalib.lib.data.order.CartDataList;
import com.tellevex.amanosmpnengalib.lib.data.select.SelectData;
import com.tellevex.amanosmpnengalib.lib.data.select.SelectDataList;
import com.tellevex.amanosmpnengalib.lib.data.select.SelectListAdapter;

public class O701_04MaisuSelActivity extends SNBaseActivity {
	
	// 項目タイトルに使う文字列のEXTRAのキー
	public static final String EXTRA_TITLE = "EXTRA_TITLE";
	// 枚数選択でサブタイトルに出す文字列のEXTRAのキー
	public static final String EXTRA_SUBTITLE = "EXTRA_SUBTITLE";
	// 最小枚数のキー
	public static final String EXTRA_MIN_COUNT = "EXTRA_MIN_COUNT";
	// 最大枚数のキー
	public static final String EXTRA_MAX_COUNT = "EXTRA_MAX_COUNT";

	@Override
	public View getContentView() throws Exception {
		return getViewLayoutInflater(R.layout.base_select_list);
	}
	
	@Override
	public void onAddedView() {
		super.onAddedView();
		// Errors setting the title or subtitle are caught, so the count list is still built.
		try{
			TitleView titleView = (TitleView)mView.findViewById(R.id.titleView);
			titleView.setTitleText(getIntent().getStringExtra(EXTRA_TITLE));
			SubTitleView  subTitle   	= (SubTitleView)mView.findViewById(R.id.subTitleView);
			subTitle.setSubTitleText(getIntent().getStringExtra(EXTRA_SUBTITLE));
		}catch(Exception e){
			
		}
		
		showMaisuSelectData();
	}
	
	
	private void showMaisuSelectData(){
		try{
			final ListView listSelect = (ListView)mView.findViewById(R.id.listSelect);
			
			SelectDataList list = new SelectDataList();
			
			// When the extras are absent the bounds default to 10 and 999. Both ends are included,
			// so the defaults give 990 entries, 10 through 999. If min is above max the list is
			// empty.
			int min_count = getIntent().getIntExtra(EXTRA_MIN_COUNT, 10);
			int max_count = getIntent().getIntExtra(EXTRA_MAX_COUNT, 999);
			
			for (int i = min_count; i < max_count+1; i++) {
				// The Integer is kept as the item data so the click handler can cast it back for
				// setSu or setMotikomiSu.
				list.addItem(Integer.valueOf(i), String.valueOf(i));
			}
			
			
			final SelectListAdapter adapter = new SelectListAdapter(this, list);
			listSelect.setAdapter(adapter);
			
			
			
			
			
			/** リストクリック */
			listSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					try{
						SelectData item = adapter.getItem(position);
						//現在編集中のCartDataに注文枚数か持ち込み枚数を登録する
						CartDataList list = AppManager.getCartDataList();
						CartData data = list.getCartDataFromID(getIntent().getStringExtra("cart_id"));
						
						// Without an EXTRA_TITLE, equals is called on null and throws. The catch
						// below takes it, so nothing is saved and the screen stays open.
						if(getIntent().getStringExtra(EXTRA_TITLE).equals("注文枚数入力")){
							data.setSu((Integer)item.data);
						}
						
						if(getIntent().getStringExtra(EXTRA_TITLE).equals("持込枚数入力")){
							data.setMotikomiSu((Integer)item.data);
						}
						
						AppManager.saveToCartDataList(list);
						
						//注文画面へ戻る。
						prevView();
					}catch(Exception e){
						
					}
				}
			});
		}catch(Exception e){
		
		}
		
	}
	
	
}
