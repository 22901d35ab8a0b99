/*
 * Uploads the cart to the server as one order and lists the items being sent. When the cart has no
 * order number yet, a confirm dialog first fetches one on a worker thread, stores it in the order
 * data and the cart, saves both, and only then starts the upload; a cart that already has a number
 * goes straight to the upload. The upload task sends the head cart item, moves it into the order's
 * detail list, then removes it from the cart and saves, so a retry resumes with the items still
 * left. Success opens O901SiharaiSelActivity; failure offers a retry, or a return that clears the
 * order data file.
 */
package com.tellevex.amanosmpnengalib.sn01order.O07Cart;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.common.AppManager;
import com.tellevex.amanosmpnengalib.common.ImageDataManager;
import com.tellevex.amanosmpnengalib.lib.base.SNBaseActivity;
import com.tellevex.amanosmpnengalib.lib.data.db.AmanoHttpsData;
import com.tellevex.amanosmpnengalib.lib.data.order.CartData;
import com.tellevex.amanosmpnengalib.lib.data.order.CartDataList;
import com.tellevex.amanosmpnengalib.lib.data.order.OrderDetailDataList;
import com.tellevex.amanosmpnengalib.lib.data.order.SendDataListAdapter;
import com.tellevex.amanosmpnengalib.sn01order.O09SiharaiSel.O901SiharaiSelActivity;

import jp.co.albetro.library.component.dialog.CProgressDialog;
import jp.co.albetro.library.util.UtilString;

public class O702SendActivity extends SNBaseActivity {
	/**
	 * Shared by the dialogs and the upload task; the task removes sent items from its head, so its
	 * size is the number still to send.
	 */
	private	CartDataList _cartDataList;

	@Override
	public View getContentView() throws Exception {
		return getViewLayoutInflater(R.layout.o702_send_list);
	}
	
	@Override
	public void onAddedView() {
//		アップロードするデータの一覧を表示
		ListView listView = (ListView) mView.findViewById(R.id.listSend);
		_cartDataList = AppManager.getCartDataList();
		listView.setAdapter(new SendDataListAdapter(this, _cartDataList));
		// A stored order number means one was already obtained, for example before a failed
		// upload, so no new number is requested and the upload resumes.
		if (_cartDataList.order_no != null && _cartDataList.order_no.length() > 0) {
			sendOrder();
		}
		else {
//			サーバーに問い合わせて、データ送信
			showDialog(getString(R.string.dlgSendTitle), 0, getString(R.string.dlgSendInfo),
					getString(R.string.dlgSendbtnOK), getOnClickDialogOk(), 
					getString(R.string.dlgSendbtnCancel), getOnClickDialogCancel());
		}
	}
	
	/**
	 * Persists the cart and the order data together; called after the order number is set and
	 * after each uploaded item, so the saved files follow the progress.
	 */
	private void saveFile() {
		AppManager.saveToCartDataList(_cartDataList);
		setOrderDataToFile();
	}

	
	/**
	 * Also used as the Retry button of the start error dialog, so a failed order-number request
	 * can be repeated.
	 */
	public OnClickListener getOnClickDialogOk() {
		return new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					dialog.dismiss();
					progressStart(getString(R.string.dlgSendMessage), "");
					startSimpleThread(new Runnable() {
						@Override public void run() {
							try {
								AmanoHttpsData amanoHttpsData = new AmanoHttpsData(getApplicationContext());
								final String order_no = amanoHttpsData.getOrderNo();
								// The server call runs on the worker thread; the result goes back
								// through mHandler because the code that follows touches dialogs
								// and views.
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										try {
											progressEnd();
											closeSimpleThread();
											// A null number counts as a failure and shows the
											// retry dialog instead of uploading.
											if (order_no != null) {
												getOrderData().order_no = order_no;
												_cartDataList.setOrderNo(order_no);
												// Saved before sendOrder so the number is kept if
												// the upload then fails.
												saveFile();
												sendOrder();
											}
											else {
												_retryStart();
											}										}
										catch (Exception e2) {
											_retryStart();
										}
									}
								});
							} catch (Exception e1) {
								mHandler.post(new Runnable() {
									@Override public void run() {
										progressEnd();
										_retryStart();
									}
								});
							}
						}
					});
				} catch (Exception e) {
					progressEnd();
					_retryStart();
				}
			}
		};
	}

	public OnClickListener getOnClickDialogCancel() {
		return new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				prevView();
			}
		};
	}

	private void _retryStart() {
		showDialog(getString(R.string.dlgErrStartTitle), 0, getString(R.string.dlgErrStartInfo),
				getString(R.string.dlgSendbtnRetry), getOnClickDialogOk(), 
				getString(R.string.dlgSendbtnCancel), getOnClickDialogCancel());
	}

	/**
	 * Uploads cart items one at a time from the head, with a non-cancelable horizontal progress
	 * dialog showing items sent out of max_no.
	 */
	private class _UploadTask extends AsyncTask<Void, Integer, Boolean> {
		CProgressDialog dialog;
		private int max_no = 0;
				
		@Override
		protected void onPreExecute() {
			try {
				saveFile();
				// max_no is the progress maximum, and also the count shown once the cart is empty.
				max_no = _cartDataList.getMaxNo();
				dialog = getNewProgDiarog();
				dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				dialog.setCancelable(false);
				dialog.showStart("", "", getCount(), max_no);
				_setProgress(getCount());
			} catch (Exception e) {
				cancel(false);
			}
		}
		private String _setProgress(int cur_no) throws Exception {
			dialog.setProgress(cur_no);
			dialog.setMessage(UtilString.append(getString(R.string.dlgSendMessage), "\n",
					String.valueOf(cur_no), "/", String.valueOf(max_no)));
			return 	null;					
		}
		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				String order_no = _cartDataList.order_no;
				// Each pass uploads item 0 and only a successful upload removes it, so the loop
				// ends on an empty cart or returns false at the first failure, leaving the failed
				// item and the ones after it for the next sendOrder.
				while (_cartDataList.size() > 0) {
					try {
						CartData cartData = _cartDataList.get(0);
						String imageProductDataFullPath;
						String imageFixProductDataFullPath;
						String imageIllustProductDataFullPath;
						AmanoHttpsData amanoHttpsData = new AmanoHttpsData(getApplicationContext());
						// Illustration postcards send product, fixed and illustration images;
						// other items send the product and frame composite images with an empty
						// illustration path.
						if (cartData.save_data.template_data.illust_postcard_flg) {
							imageProductDataFullPath = ImageDataManager.getProductDataImageFullPath(cartData.save_data.ID);
							imageFixProductDataFullPath = ImageDataManager.getIllustFixProductDataImageFullPath(cartData.save_data.ID);
							imageIllustProductDataFullPath = ImageDataManager.getIllustProductDataImageFullPath(cartData.save_data.ID);
						}
						else {
							imageProductDataFullPath = ImageDataManager.getProductDataImageFullPath(cartData.save_data.ID);
							imageFixProductDataFullPath = ImageDataManager.getCompositeImageWakuDataImageFullPath(cartData.save_data.ID);
							imageIllustProductDataFullPath = "";						
						}
						if (amanoHttpsData.uploadImage(order_no, cartData.meisai_renban,
								imageProductDataFullPath, imageFixProductDataFullPath, imageIllustProductDataFullPath,
								cartData.save_data.imageWakuDataList)) {
							// The detail list is created on first use, and the order data is saved
							// before the item leaves the cart.
							if (AppManager.getOrderData().meisaiData == null) {
								AppManager.getOrderData().meisaiData = new OrderDetailDataList();
							}
							AppManager.getOrderData().meisaiData.addOrderData(cartData);
							AppManager.saveOrderData();
							_update();
						}
						else {
							return false;
						}
					} catch (Exception e) {
						return false;
					}
				}
				// Reached only after every item has been sent.
				AppManager.clearCartDataList();
				return true;
			} catch (Exception e) {
				return false;
			}
		}
		/**
		 * Removing the head before publishing makes getCount read the next item; the shorter cart
		 * is then saved.
		 */
		private void _update() {
			_cartDataList.remove(0);
			publishProgress(getCount());
			saveFile();
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			try {
				int progressValue = values[0];
				_setProgress(progressValue);
				// Rebuilds the adapter so the sent item drops out of the list on screen.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						try {
							ListView listView = (ListView) mView.findViewById(R.id.listSend);
							listView.setAdapter(new SendDataListAdapter(O702SendActivity.this, _cartDataList));
						} catch (Exception e) {
							cancel(false);
						}
					}
				});
			} catch (Exception e) {
				cancel(false);
			}
		}
		@Override
		protected void onPostExecute(Boolean result) {
			try {
				// On success the next screen is posted to the main thread and the progress dialog
				// is dismissed afterwards; on failure the update error dialog is shown.
				if (result) {
					startSimpleThread(new Runnable() {
						@Override public void run() {
							try {
								mHandler.post(getResultSendOrder());
							} catch (Exception e) {
								_retryUpd();
							}
							finally {
								dialog.dismiss();					
							}
						}
					});
				}
				else {
					dialog.dismiss();
					_retryUpd();
				}
				super.onPostExecute(result);
			} catch (Exception e) {
				dialog.dismiss();
				_retryUpd();
			}

		}
		
		/**
		 * Items sent so far, from the head item's meisai_renban minus one: with max_no 5 and a
		 * head item numbered 3, the bar shows 2/5.
		 */
		private int getCount() {
			if (_cartDataList.size() > 0) {
				CartData cartData = _cartDataList.get(0);
				return cartData.meisai_renban - 1;
			}
			else {
				return max_no;
			}
		}
	}

	public void sendOrder() {
		_UploadTask uploadTask = new _UploadTask();
		uploadTask.execute();
	}

	/**
	 * Retry runs the upload again over the remaining items; the other button clears the order data
	 * file and returns to the top view.
	 */
	private void _retryUpd() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				showDialog(getString(R.string.dlgErrUpdTitle), 0, getString(R.string.dlgErrUpdInfo),
						getString(R.string.dlgSendbtnRetry), getOnClickDialogRetry(), 
						getString(R.string.dlgContinuebtnCancel), getOnClickDialogFirst());
			}
		});
	}

	public OnClickListener getOnClickDialogRetry() {
		return new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();					
				sendOrder();
			}
		};
	}

	public OnClickListener getOnClickDialogFirst() {
		return new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				clearOrderDataToFile();
				prevTopChildViewShow(true);
			}
		};
	}

	/**
	 * Returns to the top child view, then opens O901SiharaiSelActivity on top of it.
	 */
	private Runnable getResultSendOrder() {
		return new Runnable() {
			@Override public void run() {
				try {
					prevTopChildViewShow();
					addView(O901SiharaiSelActivity.class, null);
				} catch (Exception e) {
					ErrorMessageDialog("支払い方法選択画面", e);
				}
			}
		};
	}


}
