/*
 * Shows one cart line as a row: thumbnail, postcard, order count, bring-in count, address count
 * and subtotal. Its buttons act on the line identified by cart_id and do so only when the context
 * is the cart list screen. They either delete the line or open the postcard, count or address
 * selection screens with cart_id passed as an extra. setItem can be called again on a recycled row
 * and then redirects every button to the new line, because the handlers read cart_id only when
 * clicked.
 */
package com.tellevex.amanosmpnengalib.lib.data.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.common.AppManager;
import com.tellevex.amanosmpnengalib.common.ImageDataManager;
import com.tellevex.amanosmpnengalib.sn01order.O07Cart.O701CartListActivity;
import com.tellevex.amanosmpnengalib.sn01order.O07Cart.O701_03PostCardSelActivity;
import com.tellevex.amanosmpnengalib.sn01order.O07Cart.O701_04MaisuSelActivity;
import com.tellevex.amanosmpnengalib.sn05atena.A01AtenaSel.A101AtenaSelActivity;

import java.util.ArrayList;

import jp.co.albetro.library.array.PutExtraList;
import jp.co.albetro.library.base.BaseView;
import jp.co.albetro.library.component.FontFitTextView;

/**
 * 注文明細データリスト 【 明細一覧のリストアイテム用 】
 * 
 */
public class CartDataListItem extends BaseView {
	/**
	 * Read by every handler at click time, so it must always name a line that is still in
	 * AppManager's cart list.
	 */
	String cart_id = "";	//表示中のカートID
	
	/**
	 * コンストラクタ
	 * @param item
	 * @param group
	 */
	public CartDataListItem(Context context,CartData item,ViewGroup group) {
		super(context,null,R.layout.o701_cart_list_item, group);
		
		//注文商品の削除ボタン
		Button btnCartDelete = (Button)mView.findViewById(R.id.btnCartDelete);
		btnCartDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// After the delete, the cart screen rebuilds its rows, since this row now points
				// at a removed line.
				AppManager.deleteCartDataListFromID(cart_id);
				if (mContext instanceof O701CartListActivity) {	//コンテキストがカート一覧画面の場合、表示用画面を再読み込みする
					//画面をリロードする
					((O701CartListActivity)mContext).showCartData();
				}
			}
		});
		
		//ポストカードボタン
		Button btnPostCard = (Button)mView.findViewById(R.id.btnPostCard);
		btnPostCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mContext instanceof O701CartListActivity) {	//コンテキストがカート一覧画面の場合
					PutExtraList putExtraList = new PutExtraList();
					putExtraList.addItem("cart_id", cart_id);
					((O701CartListActivity)mContext).addView(O701_03PostCardSelActivity.class, putExtraList);
				}				
			}
		});

		//枚数選択
		Button btnMaisu = (Button)mView.findViewById(R.id.btnMaisu);
		btnMaisu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mContext instanceof O701CartListActivity) {	//コンテキストがカート一覧画面の場合
					PutExtraList putExtraList = new PutExtraList();
					putExtraList.addItem("cart_id", cart_id);
					putExtraList.addItem("EXTRA_TITLE", "注文枚数入力");
					putExtraList.addItem("EXTRA_SUBTITLE", "ご注文枚数を選択してください");
					// The lowest allowed count is the larger of 10 and the address count, e.g. 14
					// addresses give 14.
					int min_value = 10;
					int atena_su = AppManager.getCartDataList().getCartDataFromID(cart_id).atena_id_list.size();
					if (atena_su > min_value) {
						min_value = atena_su;
					}
					putExtraList.addItem("EXTRA_MIN_COUNT", min_value);	//最小値（宛名数より大きな数値）
					putExtraList.addItem("EXTRA_MAX_COUNT", 999);
					((O701CartListActivity)mContext).addView(O701_04MaisuSelActivity.class, putExtraList);
				}
			}
		});

		//持ち込み枚数
		Button btnMotikomiMaisu = (Button)mView.findViewById(R.id.btnMotikomiMaisu);
		btnMotikomiMaisu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mContext instanceof O701CartListActivity) {	//コンテキストがカート一覧画面の場合
					PutExtraList putExtraList = new PutExtraList();
					putExtraList.addItem("cart_id", cart_id);
					putExtraList.addItem("EXTRA_TITLE", "持込枚数入力");
					putExtraList.addItem("EXTRA_SUBTITLE", "持込枚数を選択してください");
					putExtraList.addItem("EXTRA_MIN_COUNT", 0);
					// The bring-in maximum is the line's current order count.
					putExtraList.addItem("EXTRA_MAX_COUNT", AppManager.getCartDataList().getCartDataFromID(cart_id).su);
					((O701CartListActivity)mContext).addView(O701_04MaisuSelActivity.class, putExtraList);
				}
			}
		});
		
		//宛名の選択
		Button btnAtenaMaisu = (Button)mView.findViewById(R.id.btnAtenaMaisu);
		btnAtenaMaisu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mContext instanceof O701CartListActivity) {	//コンテキストがカート一覧画面の場合
					int atena_su = AppManager.getCartDataList().getCartDataFromID(cart_id).atena_id_list.size();
					// With addresses already chosen, a dialog asks whether to change or clear
					// them; with none, it goes straight to selection.
					if (atena_su > 0) {
						showSelectDaialog((O701CartListActivity)mContext);
					} else {
						moveAtenaSelView();
					}
				}
			}
		});
		
		//データを設定する
		setItem(item);
	}
	
	/**
	 * 明細データを設定する
	 * @param item
	 */
	public void setItem(CartData item) {
    	// Any failure, such as a line without price data, stops the binding at that point, leaving
    	// the rest of the row showing older values.
    	try {
			//明細ID
			cart_id = item.cart_id.toString();
			
			//[削除]ボタン
			Button btnCartDelete = (Button)mView.findViewById(R.id.btnCartDelete);
			int cartDataList_Size = AppManager.getCartDataList().size(); 
			// The delete button is disabled while the cart has only one line.
			btnCartDelete.setEnabled((cartDataList_Size > 1));
		
			//サムネイル画像
			ImageView imgCartData = (ImageView)mView.findViewById(R.id.imgCartData);
			Bitmap image_data = ImageDataManager.getThumbnailProductDataImageData(item.save_data.ID);
			imgCartData.setImageBitmap(image_data);
	
			//ポストカード[選択ボタン]
			Button btnPostCard = (Button)mView.findViewById(R.id.btnPostCard);
			btnPostCard.setText(item.postcard_name);
			
			//枚数設定[選択ボタン]
			Button btnMaisu = (Button)mView.findViewById(R.id.btnMaisu);
			btnMaisu.setText(String.valueOf(item.su));
			
			//持ち込み枚数[選択ボタン]
			Button btnMotikomiMaisu = (Button)mView.findViewById(R.id.btnMotikomiMaisu);
			// Bring-in is enabled only for postcards whose price data allows it.
			btnMotikomiMaisu.setEnabled(item.kakaku_data.postcard_data.getPostCardData(item.postcard_cd).postcard_mochikomi);
			btnMotikomiMaisu.setText(String.valueOf(item.motikomisu));
	
			//宛名人数[選択ボタン]
			Button btnAtenaMaisu = (Button)mView.findViewById(R.id.btnAtenaMaisu);
			btnAtenaMaisu.setText(String.valueOf(item.atena_id_list.size()));
			
			//小計[表示エリア]
			FontFitTextView txtListSyoukei = (FontFitTextView)mView.findViewById(R.id.txtListSyoukei);
			// Adds thousands separators, e.g. 3540 shows as ￥3,540.
			txtListSyoukei.setText(String.format("￥%1$,3d", item.kin));
		} catch (Exception e) {
		}
	}

	// ボタン 1.枚数変更 2.取消
	DialogInterface.OnClickListener mItemListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			// which is the index into the items array in showSelectDaialog: 0 is change, 1 is
			// clear.
			switch (which) {
				case 0:
						moveAtenaSelView();
					break;
	
				case 1:
					//宛名の取消
					CartDataList cartDataList = AppManager.getCartDataList();
					CartData cartData = cartDataList.getCartDataFromID(cart_id);
					ArrayList<String> list = new ArrayList<>();
					cartData.setAtenaIdList(list);
					AppManager.saveToCartDataList(cartDataList);
					setItem(cartData);	//再表示
					break;
			}
			return;
		}
	};

	/**
	 * 宛名選択画面へ移動
	 */
	private void moveAtenaSelView() {
		// select_atena_maisu is sent as true, together with the line's cart_id.
		PutExtraList putExtraList = new PutExtraList();
		putExtraList.addItem("cart_id", cart_id);
		putExtraList.addItem("select_atena_maisu", true);
		((O701CartListActivity)this.mContext).addView(A101AtenaSelActivity.class, putExtraList);
	}
	
	// [キャンセル]
	DialogInterface.OnClickListener mButtonListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// 何もしない
		}
	};

	/**
	 * 選択ダイアログの表示
	 * @param context
	 */
	public void showSelectDaialog(Context context) {
		AlertDialog.Builder alertDlg = new AlertDialog.Builder(context);

		alertDlg.setTitle("宛名印刷枚数の入力");	//ダイアログのタイトル
		// The order of these labels decides the index that mItemListener receives.
		final String items[] = {"枚数変更", "取消"};	//ダイアログの選択肢
		alertDlg.setItems(items, mItemListener);
		alertDlg.setNeutralButton("キャンセル", mButtonListener);
		alertDlg.create().show();
	}
}
