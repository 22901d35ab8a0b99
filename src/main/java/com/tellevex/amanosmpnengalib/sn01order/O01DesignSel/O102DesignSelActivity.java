/*
 * Shows the design templates for one category (bunrui_cd), filtered by the selected type's size
 * code (size_cd). After layout, the first type of the category is chosen, or the grid is shown
 * with no size when the category has no types. The type chooser returns a new size code through
 * onPreviewedView. showTemplate downloads thumbnails in the background when the first one is not
 * cached. showTemplateDataList binds the grid and then fetches the first template's price on
 * another thread. Tapping a template opens the confirmation screen with its template_cd.
 */
package com.tellevex.amanosmpnengalib.sn01order.O01DesignSel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.common.ImageDataManager;
import com.tellevex.amanosmpnengalib.common.MasterDataManager;
import com.tellevex.amanosmpnengalib.lib.base.SNBaseActivity;
import com.tellevex.amanosmpnengalib.lib.data.db.AmanoHttpsData;
import com.tellevex.amanosmpnengalib.lib.data.master.kakaku.TemplateKakakuData;
import com.tellevex.amanosmpnengalib.lib.data.syohin.TemplateAdapter;
import com.tellevex.amanosmpnengalib.lib.data.syohin.TemplateData;
import com.tellevex.amanosmpnengalib.lib.data.syohin.TemplateDataList;
import com.tellevex.amanosmpnengalib.lib.data.syohin.TypeData;
import com.tellevex.amanosmpnengalib.lib.data.syohin.TypeDataList;

import jp.co.albetro.library.array.PutExtraList;
import jp.co.albetro.library.component.FontFitTextView;

public class O102DesignSelActivity extends SNBaseActivity {

	private String bunrui_cd = "";
	/**
	 * Size code of the current type. It stays "" until setTypeData runs, and the template list is
	 * always filtered by it.
	 */
	private String size_cd = "";

	@Override
	public View getContentView() throws Exception {

		return this.getViewLayoutInflater(R.layout.o102_design_sel);
	}

	@Override
	public void onAddedView() {
		super.onAddedView();

		this.bunrui_cd = this.getIntent().getStringExtra("bunrui_cd");
		TextView txtSyohinName = (TextView) this.mView.findViewById(R.id.txtSyohinName);
		txtSyohinName.setText(this.getIntent().getStringExtra("name"));
		// Posting defers this until layout is done, so imgTypeName has a real width. For example,
		// a 400px image makes the label 320px wide.
		txtSyohinName.post(new Runnable() {
			public void run() {
				TextView txtTypeName = (TextView) O102DesignSelActivity.this.mView.findViewById(R.id.txtTypeName);
				ImageView imgTypeName = (ImageView) O102DesignSelActivity.this.mView.findViewById(R.id.imgTypeName);
				ViewGroup.LayoutParams params = txtTypeName.getLayoutParams();
				params.width = (int) (imgTypeName.getWidth() * 0.8f);
				txtTypeName.setLayoutParams(params);

				TypeDataList typeDataList = MasterDataManager.getTypeDataList().getListFromBunruiCd(O102DesignSelActivity.this.bunrui_cd);
				if (typeDataList == null || typeDataList.size() <= 0) {
					// With no types, the grid is built with size_cd still "".
					O102DesignSelActivity.this.showTemplateDataList();
				} else {
					// The first type of the category is the default selection.
					O102DesignSelActivity.this.setTypeData(typeDataList.get(0).size_cd);
				}
			}
		});
	}

	@Override
	public void onPreviewedView(Object obj) {
		super.onPreviewedView(obj);

		// A non-null obj is the size code passed back through prevView by the type chooser. A null
		// obj keeps the current type and template grid unchanged.
		if (obj != null) {
			this.setTypeData((String) obj);
		}
	}

	private void setTypeData(String size_cd ) {
		this.size_cd = size_cd;

		// The type name is looked up here, but the label is set in a posted runnable.
		final TypeData typeData = MasterDataManager.getTypeDataList().getTypeDataFromSizeCd(size_cd);
		final TextView txtTypeName  = (TextView) this.mView.findViewById(R.id.txtTypeName);
		txtTypeName.post(new Runnable() {
			public void run() {
				txtTypeName.setText(typeData.size_name);
			}
		});

		this.showTemplate();
	}

	// 選択中サイズのテンプレート一覧を取得
	public TemplateDataList getListFromSelectedSizeCd() {
		// The list is looked up again on every call rather than cached, so it always reflects the
		// current size_cd.
		return MasterDataManager.getTemplateDataList().getListFromSizeCd(size_cd);
	}

	// テンプレートを表示
	private void showTemplate(){
		GridView gridView = (GridView) this.mView.findViewById(R.id.gridTemplate);
		// Hides the grid until it is rebound, so the previous size's templates are not seen while
		// thumbnails download.
		gridView.setVisibility(View.INVISIBLE);

		if (this.getListFromSelectedSizeCd().size() > 0) {
			// テンプレートイメージがすでに存在するかチェック

			if (ImageDataManager.existsTemplateThumbImage(this.getListFromSelectedSizeCd().get(0).template_cd)) {
				// 1つ目が存在した場合は表示
				this.showTemplateDataList();
			} else {
				// 存在しなかった場合はHTTPから取得
				this.getTemplateData();
			}
		} else {
			this.showTemplateDataList();
		}

	}

	private void getTemplateData() {
		try {
			this.progressGetStart("テンプレート情報");
			this.startSimpleThread(new Runnable() {
				public void run() {
					try {
						AmanoHttpsData amanoHttpsData = new AmanoHttpsData(O102DesignSelActivity.this.getApplicationContext());
						// Downloads thumbnails for every template of the current size before the
						// grid is bound.
						amanoHttpsData.getTemplateThumb(O102DesignSelActivity.this.getListFromSelectedSizeCd());
						O102DesignSelActivity.this.mHandler.post(new Runnable() {
							public void run() {
								try {
									O102DesignSelActivity.this.showTemplateDataList();
									O102DesignSelActivity.this.closeSimpleThread();
								} catch (Exception e2) {
								} finally {
									O102DesignSelActivity.this.progressEnd();
								}
							}
						});
					} catch (Exception e3) {
						O102DesignSelActivity.this.progressEnd();
					}
				}
			});
		} catch (Exception e4) {
			this.progressEnd();
		}
	}

	private void showTemplateDataList() {
		GridView gridView = (GridView) this.mView.findViewById(R.id.gridTemplate);
		// A new adapter is created on each call, so the grid always shows the list for the current
		// size_cd.
		final TemplateAdapter templateAdapter = new TemplateAdapter(this, this.getListFromSelectedSizeCd());
		gridView.setAdapter(templateAdapter);
		gridView.setVisibility(View.VISIBLE);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				try {
					TemplateData templateData = templateAdapter.getItem(position);
					PutExtraList putList = new PutExtraList();
					putList.addItem("template_cd", templateData.template_cd);
					O102DesignSelActivity.this.addView(O103DesignConfActivity.class, putList);
				} catch (Exception e) {
				}
			}
		});

		// The price fetch runs on its own thread after the grid is visible. No progress indicator
		// is started for it.
		this.startSimpleThread(new Runnable() {
			public void run() {
				try {
					AmanoHttpsData amanoHttpsData = new AmanoHttpsData(O102DesignSelActivity.this.getApplicationContext());
					TemplateDataList listFromSize = O102DesignSelActivity.this.getListFromSelectedSizeCd();
					final TemplateKakakuData kakaku;
					if (listFromSize == null || listFromSize.size() <= 0) {
						kakaku = null;
					} else {
						// The first template's price stands for the whole list shown.
						kakaku = amanoHttpsData.getTemplateKakakuData(listFromSize.get(0).template_cd);
					}
					O102DesignSelActivity.this.mHandler.post(new Runnable() {
						public void run() {
							try {
								View view = O102DesignSelActivity.this.mView.findViewById(R.id.viewKakaku);
								if (kakaku != null) {
									view.setVisibility(View.VISIBLE);
									FontFitTextView txtKakakuKikan = (FontFitTextView) O102DesignSelActivity.this.mView.findViewById(R.id.txtKakakuKikan);
									FontFitTextView txtKakakuRyokin = (FontFitTextView) O102DesignSelActivity.this.mView.findViewById(R.id.txtKakakuRyokin);
									FontFitTextView txtExpress = (FontFitTextView) O102DesignSelActivity.this.mView.findViewById(R.id.txtExpress);
									// Each price text is hidden when it is an empty string, and
									// shown with its text otherwise.
									if (kakaku.kikan_text.equals("")) {
										txtKakakuKikan.setVisibility(View.GONE);
									} else {
										txtKakakuKikan.setVisibility(View.VISIBLE);
										txtKakakuKikan.setText(kakaku.kikan_text);
									}

									if (kakaku.ryokin_text.equals("")) {
										txtKakakuRyokin.setVisibility(View.GONE);
									} else {
										txtKakakuRyokin.setVisibility(View.VISIBLE);
										txtKakakuRyokin.setText(kakaku.ryokin_text);
									}

									if (kakaku.express_text.equals("")) {
										txtExpress.setVisibility(View.GONE);
									} else {
										txtExpress.setVisibility(View.VISIBLE);
										txtExpress.setText(kakaku.express_text);
									}
								} else {
									// No templates means no price, so the whole price panel is
									// hidden.
									view.setVisibility(View.GONE);
								}
								O102DesignSelActivity.this.closeSimpleThread();
							} catch (Exception e) {

							}
						}
					});
				} catch (Exception e) {
					O102DesignSelActivity.this.progressEnd();
				}
			}
		});
	}

	/**
	 * Opens the type chooser for the same category. The chosen size code comes back through
	 * onPreviewedView.
	 */
	public void onClick_selType(View v) {
		PutExtraList putList = new PutExtraList();
		putList.addItem("bunrui_cd", this.bunrui_cd);
		this.addView(O102_01TypeSelActivity.class, putList);
	}

	@Override
	public void onClick_btnTitleIcon(View v) {
		this.addView(O102_02AboutIconActivity.class);
	}

}
