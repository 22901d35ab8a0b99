/*
 * Shows the product category list and, when a category is tapped, opens the design selection
 * screen for it. When the view is added, a progress indicator starts and a background thread
 * fetches product data over HTTPS, saves it, and checks that the popup image URL can be read. The
 * thread then posts back to the main thread through mHandler to build the list and possibly show
 * the popup. When the view is shown again, the list is refreshed in place and keeps its scroll
 * position.
 */
package com.tellevex.amanosmpnengalib.sn01order.O01DesignSel;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.common.AppManager;
import com.tellevex.amanosmpnengalib.common.MasterDataManager;
import com.tellevex.amanosmpnengalib.common.PopupImageActivity;
import com.tellevex.amanosmpnengalib.lib.Consts;
import com.tellevex.amanosmpnengalib.lib.base.SNBaseActivity;
import com.tellevex.amanosmpnengalib.lib.data.db.AmanoHttpsData;
import com.tellevex.amanosmpnengalib.lib.data.syohin.CategoryAdapter;
import com.tellevex.amanosmpnengalib.lib.data.syohin.CategoryData;

import java.io.InputStream;
import java.net.URL;

import jp.co.albetro.library.array.PutExtraList;

public class O101SyohinSelActivity extends SNBaseActivity {

	/**
	 * Created once by the first showSyohinData call and bound to the shared category list. While
	 * it is null, refreshList fails inside its own try and changes nothing.
	 */
	private CategoryAdapter categoryAdapter = null;

	@Override
	public View getContentView() throws Exception {

		return this.getViewLayoutInflater(R.layout.o101_syohin_sel);
	}

	@Override
	public void onAddedView() {
		super.onAddedView();
		// The data load runs only when the view is added, not when it is shown again.
		this.getSyohinData();
	}

	@Override
	public void onPreviewedView(Object obj) {
		super.onPreviewedView(obj);
		this.refreshList();
	}

	private void getSyohinData() {
		try {
			this.progressGetStart("商品情報");
			this.startSimpleThread(new Runnable() {
				public void run() {
					try {
						// 商品情報取得
						AmanoHttpsData amanoHttpsData = new AmanoHttpsData(O101SyohinSelActivity.this.getApplicationContext());
						amanoHttpsData.getSyohinData();
						MasterDataManager.saveSyohinData();

						// ポップアップ情報
						try (InputStream probe = new URL(Consts.IMAGE_URL_POPUP_INFO).openStream()) {
							// Reads a single byte only to confirm the popup image can be opened.
							// Any failure sets the flag as if the popup had already been shown, so
							// showPopup skips it.
							probe.read();
						} catch (Exception e) {
							AppManager.getInstance().isPopupInfoFLG = true;
						}

						// List and popup changes must run on the main thread, so they are posted.
						// The finally block closes the progress indicator even if showing the data
						// throws.
						O101SyohinSelActivity.this.mHandler.post(new Runnable() {
							public void run() {
								try {
									O101SyohinSelActivity.this.showSyohinData();
									O101SyohinSelActivity.this.closeSimpleThread();
								} catch (Exception e2) {
								} finally {
									O101SyohinSelActivity.this.progressEnd();
								}
							}
						});
					} catch (Exception e3) {
						O101SyohinSelActivity.this.progressEnd();
					}
				}
			});
		} catch (Exception e4) {
			this.progressEnd();
		}
	}

	private void showSyohinData() {
		// The first call builds the adapter and click handler. Later calls only refresh the rows
		// already bound to the list.
		if (this.categoryAdapter == null) {
			ListView listView = (ListView) this.mView.findViewById(R.id.listSyohin);
			this.categoryAdapter = new CategoryAdapter(this, MasterDataManager.getInstance().syohinData.categoryDataList);
			listView.setAdapter(this.categoryAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
					try {
						CategoryData data = O101SyohinSelActivity.this.categoryAdapter.getItem(position);
						PutExtraList putList = new PutExtraList();
						// The next screen reads these two extras by the same keys, "bunrui_cd" and
						// "name".
						putList.addItem("bunrui_cd", data.bunrui_cd);
						putList.addItem("name", data.name);
						O101SyohinSelActivity.this.addView(O102DesignSelActivity.class, putList);
					} catch (Exception e) {
					}
				}
			});
		} else {
			this.refreshList();
		}
		// The popup check runs after the list is on screen, so the popup opens over the filled
		// list.
		this.showPopup();
	}

	private void showPopup() {
		// ポップアップがまだ表示されていない場合
		try {
			if (!AppManager.getInstance().isPopupInfoFLG) {
				// The flag is set before the popup opens, so it opens at most once while
				// AppManager keeps the flag true.
				AppManager.getInstance().isPopupInfoFLG = true;
				PutExtraList putList = new PutExtraList();
				putList.addItem("URL", Consts.IMAGE_URL_POPUP_INFO);
				this.addView(PopupImageActivity.class, putList);
			}
		} catch (Exception e) {
		}
	}

	public void refreshList() {
		try {
			ListView listView = (ListView) this.mView.findViewById(R.id.listSyohin);
			// Saves the first visible row and the pixel top of its view so the scroll can be
			// restored. For example, row 5 scrolled 20px up gives top=5 and offset=-20. An empty
			// list has no child 0, and the exception is caught.
			int top = listView.getFirstVisiblePosition();
			int offset = listView.getChildAt(0).getTop();
			this.categoryAdapter.notifyDataSetChanged();
			listView.invalidateViews();
			listView.setSelectionFromTop(top, offset);
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick_btnTitlePrice(View v) {
		this.addWebView("価格表", MasterDataManager.getInstance().url_kakaku);
	}

}
