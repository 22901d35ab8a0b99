/*
 * Lets the user choose between store pickup and home delivery for the current order. On entry it
 * keeps a clone of the order data, and on back in result mode that clone replaces the shared
 * order. Button images are loaded on a worker thread and applied through mHandler, and each button
 * then moves forward to its own screen.
 */
package com.tellevex.amanosmpnengalib.sn01order.O09SiharaiSel;

import android.graphics.Bitmap;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.common.AppManager;
import com.tellevex.amanosmpnengalib.lib.Consts;
import com.tellevex.amanosmpnengalib.lib.base.SNBaseActivity;
import com.tellevex.amanosmpnengalib.lib.data.order.OrderData;

import jp.co.albetro.library.util.UtilBitmap;

/**
 * 料金支払い方法指定画面
 */
public class O901SiharaiSelActivity extends SNBaseActivity {
	/**
	 * Set from the IS_FROM_RESULT extra. It decides whether onBackPressed swaps the saved copy
	 * back into AppManager.
	 */
	private boolean isResult = false;
	private OrderData tempOrderData;
	public static final String IS_FROM_RESULT = "IS_FROM_RESULT";
	@Override
	public View getContentView() throws Exception {
		return getViewLayoutInflater(R.layout.o901_siharai_sel);
	}
	@Override
	public void onAddedView() {
		super.onAddedView();
		
		Consts.isCompany_KD();
		
		// The clone is taken before the user changes anything on later screens, so it holds the
		// order as it stood on arrival.
		tempOrderData = getOrderData().clone();
		isResult = getIntent().getBooleanExtra(IS_FROM_RESULT, false);
		//画像設定
		_setButtonImage();
	}
	
	/**
	 * 画像設定
	 */
	private void _setButtonImage() {
		// All four images are downloaded off the UI thread; only the finished bitmaps are handed
		// to the UI thread.
		startSimpleThread(new Runnable() {
			public void run() {
				try{
					//ボタン画像を取得
					final Bitmap bmpTentouOn = UtilBitmap.getBitmapFromURL(Consts.IMAGE_URL_TENTOU_ON,Bitmap.Config.ARGB_8888);
					final Bitmap bmpTentouOff = UtilBitmap.getBitmapFromURL(Consts.IMAGE_URL_TENTOU_OFF,Bitmap.Config.ARGB_8888);
					final Bitmap bmpTakuhaiOn = UtilBitmap.getBitmapFromURL(Consts.IMAGE_URL_TAKUHAI_ON,Bitmap.Config.ARGB_8888);
					final Bitmap bmpTakuhaiOff = UtilBitmap.getBitmapFromURL(Consts.IMAGE_URL_TAKUHAI_OFF,Bitmap.Config.ARGB_8888);
					
					// Images are applied only as a full set. If any download returned null, the
					// others are recycled and the buttons are left as they were.
					if(bmpTentouOn == null || bmpTentouOff == null
							|| bmpTakuhaiOn == null || bmpTakuhaiOff == null){
						if(bmpTakuhaiOn!=null){
							bmpTakuhaiOn.recycle();
						}
						if(bmpTakuhaiOff!=null){
							bmpTakuhaiOff.recycle();
						}
						if(bmpTentouOn!=null){
							bmpTentouOn.recycle();
						}
						if(bmpTentouOff!=null){
							bmpTentouOff.recycle();
						}
						return;
					}
					
					mHandler.post(new Runnable() {
						public void run() {
							try {
								setImageBitmap(R.id.btnTentou, bmpTentouOn,bmpTentouOff);
								setImageBitmap(R.id.btnTakuhai, bmpTakuhaiOn,bmpTakuhaiOff);
							} catch (Exception e) {
							}
						}
					});
				}catch(Exception e){
				}catch (OutOfMemoryError e) {
					// メモリ不足を表示
					mHandler.post(new Runnable() {
						public void run() {
							showOutOfMemoryMessage();
						}
					});
				}
			}
		});
	}
	
	private void setImageBitmap(int buttonID,Bitmap bmpOn,Bitmap bmpOff){
		//ボタン画像をセット
		ImageView image = (ImageView) mView.findViewById(buttonID);
		// StateListDrawable uses the first state that matches. The empty state set matches
		// everything, so the pressed image has to be added before it.
		StateListDrawable listDrawable = new StateListDrawable();
		listDrawable.addState(new int[]{android.R.attr.state_pressed}, UtilBitmap.getBitmap2Drawable(getResources(), bmpOn));
		listDrawable.addState(new int[]{}, UtilBitmap.getBitmap2Drawable(getResources(), bmpOff));
		image.setImageDrawable(listDrawable);
	}

	/**
	 * 店頭受け取りボタン押下
	 * @param v
	 */
	public void onClick_btnTentou(View v){
		try{
			addView(O902AreaListActivity.class,null);
			return;
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 宅配ボタン押下
	 * @param v
	 */
	public void onClick_btnTakuhai(View v){
		//持込のチェック
		try{
			// Any carried-in postcards force store pickup. When the count is above zero, a notice
			// is shown and delivery selection does not open.
			if(AppManager.getOrderData().getAllMotikomiSu() > 0){
				showDialog("はがきの持込をされる場合は店頭受取のみとなります");
				return;
			}
			
			addView(O905TakuhaiSelActivity.class,null);
		}catch(Exception e){
		}
	}
	@Override
	public void onBackPressed() {
		// In result mode the copy saved on entry replaces the current order data before leaving.
		if(isResult){
			AppManager.getInstance().orderData = tempOrderData;
		}
		super.onBackPressed();
	}
}
