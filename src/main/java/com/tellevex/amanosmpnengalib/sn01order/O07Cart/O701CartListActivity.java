/*
 * Shows the cart held by AppManager as a list. Before that, it merges in one save record, taken
 * from the "savedata_id" extra or else from the currently selected save data. Prices for every
 * cart template code are fetched on a worker thread, along with a detail image, and the list is
 * redrawn once both are done. The next button runs a disabled-template check on all cart template
 * codes. Its result handler totals the addressees and opens PopupAtenaActivity or
 * O702SendActivity, first showing a confirmation dialog when any item needs one. Back and the top
 * button both ask before clearing the cart.
 */
package com.tellevex.amanosmpnengalib.sn01order.O07Cart;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.common.AppManager;
import com.tellevex.amanosmpnengalib.common.PopupAtenaActivity;
import com.tellevex.amanosmpnengalib.lib.Consts;
import com.tellevex.amanosmpnengalib.lib.base.SNBaseActivity;
import com.tellevex.amanosmpnengalib.lib.data.db.AmanoHttpsData;
import com.tellevex.amanosmpnengalib.lib.data.master.kakaku.KakakuDataList;
import com.tellevex.amanosmpnengalib.lib.data.order.CartData;
import com.tellevex.amanosmpnengalib.lib.data.order.CartDataList;
import com.tellevex.amanosmpnengalib.lib.data.order.CartDataListAdapter;

import jp.co.albetro.library.array.PutExtraList;
import jp.co.albetro.library.util.UtilBitmap;
import jp.co.albetro.library.util.UtilImage;

public class O701CartListActivity extends SNBaseActivity {

	@Override
	public View getContentView() throws Exception {
		return getViewLayoutInflater(R.layout.o701_cart_list);
	}
	
	@Override
	public void onAddedView() {
		
		// セーブデータが選択されていればカートにデーターを追加する
		if( getIntent().getStringExtra("savedata_id") != null ){
			// The extra takes precedence. The selected save data is only used when no extra is
			// given, and it is cleared right after being added.
			AppManager.addCartDataListFromSaveID(getIntent().getStringExtra("savedata_id"));
			
		} else {
			if(getSelectedSaveData()!=null){
				AppManager.addCartDataListFromSaveID(getSelectedSaveData().ID);
				AppManager.clearSelectedSaveData();
			}
		}
		
		
		// ListViewを取得
		final ListView listCart 	= (ListView)mView.findViewById(R.id.listCart);
		
		// ListViewの一番下にフッターを追加
		View footer = LayoutInflater.from(this).inflate(R.layout.o701_cart_list_footer, listCart, false);
		// The footer is attached once, here, before showCartData first sets an adapter. Every
		// later setAdapter call keeps the same footer.
		listCart.addFooterView(footer);
		
		/** リストクリック */
		listCart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					CartDataListAdapter dataAdapter = (CartDataListAdapter)listCart.getAdapter();
					CartData cartData = dataAdapter.getItem(position);
					
					PutExtraList extraList = new PutExtraList();
					extraList.addItem("ID" , cartData.cart_id);
					
				} catch (Exception e1) {
				
				}
			}
		});
		
		// This is the first price fetch. The list is drawn only after this fetch finishes, through
		// the last runnable posted in getKakakuData.
		getKakakuData();
		

		
	}
	
	
	
	
	
	@Override
	public void onPreviewedView(Object data) {
		super.onPreviewedView(data);
		
		
		// Only Boolean true triggers a new price fetch. Boolean false, null or any other object
		// just redraws the list from the cart already in memory.
		if(data instanceof Boolean){
			boolean changed = ((Boolean)data).booleanValue();
			if(changed){
				getKakakuData();
			}else{
				showCartData();
			}
		}else {
			showCartData();
		}
	}
	
	
	/**
	 * Returns one template code per cart item, in cart order, keeping duplicates. An empty cart
	 * gives an empty array, which is what both the price fetch and the disabled check receive.
	 */
	private String[] getTemplateCdList(){
		CartDataList list = AppManager.getCartDataList();
		String[] templateCdList = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			templateCdList[i] = list.get(i).save_data.template_cd;
		}
		return templateCdList;
	}
	
	/**
	 * Runs in three steps on one worker thread, with UI work posted to mHandler. First, prices are
	 * fetched and stored on the cart list. If that fails, a dialog is posted whose "再接続" button
	 * calls this method again, and the thread still goes on. Second, the cart detail image is
	 * downloaded. Third, a final runnable ends the progress display and redraws the list.
	 */
	private void getKakakuData(){
		
		progressGetStart("価格情報");
		startSimpleThread(new Runnable(){

			@Override
			public void run() {

				try {
					// APIを使い、価格情報を取得
					AmanoHttpsData data = new AmanoHttpsData(getApplicationContext());
					final KakakuDataList kakakuData = data.getKakakuData(getTemplateCdList());
					AppManager.getCartDataList().setKakakuDataList(kakakuData);
					
				} catch (Exception e1) {
					// 正しく情報を取得できなければダイアログ表示
					mHandler.post(new Runnable(){
						@Override
						public void run() {
							progressEnd();
							showDialog("価格情報 取得失敗", 0 ,
									"価格情報を正しく取得できませんでした。価格設定情報に誤りがある可能性があります。"+
										"何度も失敗する場合、お手数ですが運営会社にお問い合わせください",
									"再接続"	, new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog, int which) {
											getKakakuData();
										}
									});
							closeSimpleThread();
						}});
				}
				
				try{
					// カートの詳細画像を取得
					final Bitmap bmp = UtilBitmap.getBitmapFromURL(Consts.IMAGE_URL_CART_DETAIL, Bitmap.Config.ARGB_8888);
					mHandler.post(new Runnable(){
						@Override
						public void run() {
							try{
								ImageView imgCartDetail = (ImageView) mView.findViewById(R.id.imgCartDetail);
								UtilImage.recycleBitmap(imgCartDetail);
								imgCartDetail.setImageBitmap(bmp);
							}catch(Exception e2){
								
							}finally{
								closeSimpleThread();
							}
						}});
				}catch(Exception e3){
					
				}
				
				// mHandler runs posts in the order they were made, so this redraw comes after any
				// failure dialog or image update. progressEnd is repeated in finally so the
				// indicator closes even if showCartData throws.
				mHandler.post(new Runnable(){
					
					@Override
					public void run() {
						try {
							progressEnd();
							showCartData();
						} catch (Exception e2) {
							
						}finally{
							progressEnd();
							closeSimpleThread();
						}
					}});
			}
			
		});
		
		
		
	}
	
	
	/** カートの商品データを画面上へ表示します */
	public void showCartData(){
		
		////// ListViewに商品データ表示
		
		// ListViewをCartData用のアダプタで更新
		ListView listCart 	= (ListView)mView.findViewById(R.id.listCart);
		//スクロール位置記憶
		int scroll_position = listCart.getFirstVisiblePosition();
		// Keeps the pixel offset of the first visible row, so replacing the adapter does not jump
		// back to the top. The offset is 0 when no rows are laid out yet.
		int scroll_top      = listCart.getChildCount() > 0 ? listCart.getChildAt(0).getTop() : 0;
		listCart.setAdapter(new CartDataListAdapter(this,AppManager.getCartDataList()));
		listCart.setSelectionFromTop(scroll_position, scroll_top);
		
	}
	
	
	
	
	
	
	////// ボタンクリック
	
	/** カートに注文を追加する画面を表示します */
	public void onClick_btnAddOrder(View v) {
		addView(O701_01SaveListActivity.class);
	}
	

	@Override
	public void onClick_btnTitleNext(View view) {

		// What happens after this check is handled in onResult_getIsDisabledTemplateCdList below.
		getIsDisabledTemplateCdList(getTemplateCdList());
	}
	
	@Override
	protected void onResult_getIsDisabledTemplateCdList(){
		
		// Scans every item. The dialog flags are set when any item has motikomisu above 0 or su
		// below 10, and atena_su adds up the sizes of all atena_id_list entries. Example: two
		// items with su 5 and 20, and address lists of sizes 0 and 3. The dialog is shown, and
		// confirming opens O702SendActivity because the total is 3.
		CartDataList list = AppManager.getCartDataList();
		boolean haki_motikomi_okini = false;
		boolean haki_0mai = false;
		int atena_su = 0;
		
		for (int i = 0; i < list.size(); i++) {
			///// 葉書の準備が整っているかチェック
			// 持ち込み枚数がある場合は確認ダイアログを表示する
			if(list.get(i).motikomisu > 0 ){
				haki_motikomi_okini = true;
			}
			// 注文枚数が10枚未満の場合も確認ダイアログを表示する
			if(list.get(i).su < 10){
				haki_0mai  = true;
			}
			
			
			atena_su += list.get(i).atena_id_list.size();
		}
		
		if(haki_motikomi_okini || haki_0mai ){
			
			// The total is copied into a final local because the anonymous listener needs it.
			final int total_atena_su = atena_su;
			showDialog("", 0, "はがきの持ち込みをされる場合は\n店頭受取のみとなります。\n(宅配受取ではご注文できません" ,
					"確認", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// This is the same routing as the no-dialog branch. Pressing "キャンセル" has a
					// null listener, so nothing opens.
					if(total_atena_su<=0){
						addView(PopupAtenaActivity.class);
					}else{
						addView(O702SendActivity.class);
					}
					
				}
			},
			"キャンセル", null
					);
			
			
		}else{
			if(atena_su<=0){
				addView(PopupAtenaActivity.class);
			}else{
				addView(O702SendActivity.class);
			}
			
		}
	}

	
	@Override
	public void onClick_btnTitleTop(View v) {
		prevTopView();
	}
	
	@Override
	public void onBackPressed() {
		prevTopView();
	}
	
	private void prevTopView(){
		// Only "はい" clears the cart and goes back. "いいえ" leaves both the cart and the screen as
		// they are.
		showDialog("トップへ戻る" , 0 , "現在の注文情報は破棄されます。\nよろしいですか？", "はい", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// カートをクリアしてTOPへ戻る
				AppManager.clearCartDataList();
				prevView();
			}
		}, "いいえ", null);
		
	}
	
	
}
