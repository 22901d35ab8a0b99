/*
 * Lists a customer's address entries, lets the user tick them, filter them by group and apply a
 * font to the ticked ones, and opens the edit, preview and import screens. onAddedView reads any
 * cart preselection and then calls getAtenanData, which loads data on a background thread and
 * posts every view update back through mHandler. If the server reports an unfinished in-store
 * order, a dialog closes the screen instead of loading. keepAtenaSelDataList holds the full loaded
 * list, and dispAtenaDataList holds the rows currently shown; counts and the ids sent onward are
 * read from the full list. When a later screen returns true, onPreviewedView reloads the data and
 * keeps the current ticks.
 */
package com.tellevex.amanosmpnengalib.sn05atena.A01AtenaSel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.common.AppManager;
import com.tellevex.amanosmpnengalib.common.MasterDataManager;
import com.tellevex.amanosmpnengalib.common.PopupKojinjohoActivity;
import com.tellevex.amanosmpnengalib.lib.Consts;
import com.tellevex.amanosmpnengalib.lib.base.SNBaseActivity;
import com.tellevex.amanosmpnengalib.lib.data.atena.AtenaGroupData;
import com.tellevex.amanosmpnengalib.lib.data.atena.AtenaSelAdapter;
import com.tellevex.amanosmpnengalib.lib.data.atena.AtenaSelData;
import com.tellevex.amanosmpnengalib.lib.data.atena.AtenaSelDataList;
import com.tellevex.amanosmpnengalib.lib.data.db.AmanoHttpsData;
import com.tellevex.amanosmpnengalib.lib.data.order.OrderData;
import com.tellevex.amanosmpnengalib.sn01order.edituser.SelItem;
import com.tellevex.amanosmpnengalib.sn01order.edituser.SelList;
import com.tellevex.amanosmpnengalib.sn05atena.A02AtenaEdit.A201AtenaEditActivity;
import com.tellevex.amanosmpnengalib.sn05atena.A03AtenaHikitori.A301AtenaHikitoriActivity;
import com.tellevex.amanosmpnengalib.sn05atena.A04AtenaPreview.A401AtenaPreviewActivity;

import java.util.ArrayList;

import jp.co.albetro.library.array.PutExtraList;

/**
 * mView, mHandler, addView, startSimpleThread and the progress helpers used throughout come from
 * SNBaseActivity.
 */
public class A101AtenaSelActivity extends SNBaseActivity {

	/**************************************************************************
	 * ユーザ変数
	 **************************************************************************/
	private AtenaSelAdapter atenaSelAdapter = null;

	/**
	 * Label of the pseudo-group with id -1 that updateGroupList puts first. Code compares the
	 * group TextView's text with it to decide whether to show everything or filter by a real
	 * group.
	 */
	private final String ALL_GROUP_NAME = "すべて";                         // グループリストの一番上に表示するすべてグループ名
	/**
	 * Full list as loaded from the server. It is replaced on each reload, while dispAtenaDataList
	 * may hold only a filtered subset of it.
	 */
	private AtenaSelDataList keepAtenaSelDataList;												// 読み込んだ宛名データを逃がす領域
	/**
	 * Stays null until updateGroupList runs, and it is rebuilt on each call. Its text-to-id
	 * lookups only reflect group names as they were when it was last built.
	 */
	private SelList groupSelList;                                             // グループリスト

	// 表示用宛名リスト
	private AtenaSelDataList dispAtenaDataList;                                 // 表示対象の宛名をキープする領域

	// カート画面からのデータをキープ
	private ArrayList<String> cart_atena_list = null;                          // カート画面から宛名リストを逃がす領域

	//***** フォント ここから *****
	private int font_index 				= 0;											// フォント種別・・・・・０は楷書
	/**
	 * Font sent to the preview and to the font rebuild. After each load it is overwritten with the
	 * list's own font, or set to kaisyo when that value is empty.
	 */
	private String font_name			= Consts.FONT_NAME_KAISYO;
	/**
	 * The ids 2 and 3 are not used here. font_index is a position in the dialog, so 0 selects the
	 * first entry (kaisyo) and 1 the second.
	 */
	protected final SelList fontTypeList	= new SelList();								// 選択フォント種別

	/**
	 * Items are added in this order so that dialog positions 0 and 1 match the default value of
	 * font_index.
	 */
	public A101AtenaSelActivity() {
		super();
		fontTypeList.addItem(2, Consts.FONT_NAME_KAISYO);
		fontTypeList.addItem(3, Consts.FONT_NAME_GYOUSYO);
	}
	//***** フォント ここまで *****

	@Override
	public View getContentView() throws Exception {
		return getViewLayoutInflater(R.layout.a101_atena_sel);
	}

	/**
	 * The first load is started with isPreviewed false. The result of the personal-information
	 * check runs separately and may push a popup on top of this screen.
	 */
	@Override
	public void onAddedView() {
		super.onAddedView();
		this.atenaSelAdapter = null;
		try{
			// cart_id is present only when the screen is opened for a cart item. Any failure in
			// the lookup is swallowed, and the screen then opens with no preselected entries.
			String cart_id = this.getIntent().getStringExtra("cart_id");
			if(cart_id != null && !cart_id.equals("")){
				// The ids are kept as strings and used once by getAtenanData to tick the matching
				// entries.
				this.cart_atena_list = AppManager.getCartDataList().getCartDataFromID(cart_id).atena_id_list;
			}
		}catch(Exception e){
			;
		}
		{
			ListView listview = (ListView) mView.findViewById(R.id.listAtena);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					try{
						// 選択された宛名データを取得
						AtenaSelData data = A101AtenaSelActivity.this.atenaSelAdapter.getItem(position);
						// 詳細画面へ
						PutExtraList putExtraList = new PutExtraList();
						// The editor gets the id as a string and atena_new false, which means it
						// edits an existing entry rather than creating one.
						putExtraList.addItem("edit_atena_id", String.valueOf(data.atena_id));
						putExtraList.addItem("atena_new", false);
						A101AtenaSelActivity.this.addView(A201AtenaEditActivity.class, putExtraList);
					}catch(Exception e){
						;       // リストが無い場合は何もしない
					}
				}
			});
		}

		TextView text = (TextView) mView.findViewById(R.id.atenaSelKensuDisplay);		// 枚数表示
		// Placeholder only; showAtenaData replaces it with the real count once the data has
		// loaded.
		text.setText("0" + " 件選択");                                          // 0件と表示しておく
		// The shared group list is emptied so that no names from an earlier visit are used before
		// keepGroupSelList fills it again.
		AppManager.setAtenaGroupList(new SelList()); 												// グループリストをクリア

		// 宛名リスト作成
		getAtenanData(false);
		// 個人情報コンテンツ取得
		getIsKojinjoho();
	}


	/**
	 * The next screen's result is expected to be a Boolean. A null result means nothing changed
	 * and returns early, before any group label refresh.
	 */
	@Override
	public void onPreviewedView(Object valueFromNextActivity) {
		super.onPreviewedView(valueFromNextActivity);

		if(valueFromNextActivity == null) return;

		TextView tvGroup 	= (TextView) findViewById(R.id.groupSel);
		String groupStr = tvGroup.getText().toString();
		// groupSelList stays null until the group dialog has been opened once. A group name may
		// have been renamed on the next screen, so its id is found from the old name and the new
		// name is then fetched by that id.
		if (groupSelList != null){
			if(!groupStr.equals(ALL_GROUP_NAME)){
				int group_id = groupSelList.getItemFromText(groupStr).id;
				String new_group_name = AppManager.getAtenaGroupList().getItemFromId(group_id).text;
				tvGroup.setText(new_group_name);
				// Rebuilds groupSelList so that later lookups by name use the renamed group
				// labels.
				this.updateGroupList();
			}
		}

		// True means the data changed on the next screen, so the list is reloaded with the current
		// ticks kept.
		if((Boolean)valueFromNextActivity){
			getAtenanData(true);
		}
	}

	/**
	 * When isPreviewed is true, the current ticks are carried over to the reloaded list by id and
	 * the active group filter is reapplied. When it is false, the full list is shown.
	 */
	private void getAtenanData(final boolean isPreviewed){
		try{
			// 宛名データの取得は別スレッドで行う
			progressGetStart("宛先情報");
			startSimpleThread(new Runnable() {
				public void run() {
		        	try{
						OrderData dataOrder = AppManager.getOrderData();
						AmanoHttpsData amanoHttpsData = new AmanoHttpsData(getApplicationContext());

						// 店頭で注文した宛名注文の生産中の日付
						final String order_date = amanoHttpsData.getAtenaOrderDateInTheMiddle(dataOrder.kokyaku_id).trim();

						if (order_date.isEmpty() == false){


								// 店頭注文の生産が未完了の場合は編集できない
								mHandler.post(new Runnable() {
									public void run() {try{

										String order_date2 = order_date;
										// Characters 1 to 4 become the year, and 5 to 6 and the
										// rest are passed through Integer.parseInt. A zero-padded
										// month or day such as "03" therefore shows as 3.
										order_date2 = order_date2.substring(0, 4) + "年" + Integer.parseInt(order_date2.substring(4, 6))+ "月" + Integer.parseInt(order_date2.substring(6)) + "日";

										// スレッド終了
										closeSimpleThread();
										progressEnd();

										showDialog("店頭注文確認", 0,
												 "前回、"+ order_date2 + "に店頭で注文した宛名注文の生産が、まだ完了していない為、宛名編集を行う事が出来ません" + "\n" + "ご了承くださいませ", "OK", new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int which) {
														// Pressing OK leaves the screen through
														// onBackPressed, so no entries are shown.
														A101AtenaSelActivity.this.onBackPressed();
													};
										});

								}catch(Exception e){
								}};});
						}else{
							// The reload brings new entry objects with the server's flags, so the
							// selection is captured by id beforehand and applied again afterward.
							if(isPreviewed){
								// 選択情報をキープする
								ArrayList<Integer> select_atena_id_list = A101AtenaSelActivity.this.getSelectAtenaIdList();
								A101AtenaSelActivity.this.keepAtenaSelDataList = amanoHttpsData.getAtenaDataList(dataOrder.kokyaku_id);
								// 選択情報を復元する
								A101AtenaSelActivity.this.restorationSelectStatus(select_atena_id_list);
							}else{
								A101AtenaSelActivity.this.keepAtenaSelDataList = amanoHttpsData.getAtenaDataList(dataOrder.kokyaku_id);
							}

							// フォント名を設定する（未設定の場合は楷書）
							A101AtenaSelActivity.this.font_name = A101AtenaSelActivity.this.keepAtenaSelDataList.font.equals("") ? Consts.FONT_NAME_KAISYO : A101AtenaSelActivity.this.keepAtenaSelDataList.font;
							// カートに入っている宛名情報から初期選択宛名を作成する
							if (A101AtenaSelActivity.this.cart_atena_list != null){
								// Each loaded entry whose id equals any cart id is ticked. A cart
								// id that is not numeric throws here and ends in the failure
								// dialog.
								if (A101AtenaSelActivity.this.cart_atena_list.size() > 0){
									for(AtenaSelData atena_data:A101AtenaSelActivity.this.keepAtenaSelDataList ){
										for(String id:A101AtenaSelActivity.this.cart_atena_list){
											if (atena_data.atena_id == Integer.valueOf(id)){
												atena_data.isSelect = true;
												break;
											}
										}
									}
									// Cleared so that later reloads do not tick the cart's entries
									// again over the user's choices.
									A101AtenaSelActivity.this.cart_atena_list = null;	// 2回目以降の呼び出しではキャンセルする
								}
							}

							// 表示用データに設定
							A101AtenaSelActivity.this.dispAtenaDataList = A101AtenaSelActivity.this.keepAtenaSelDataList;
							// グループデータを取得
							final AtenaGroupData groupItem = amanoHttpsData.getGroupData(dataOrder.kokyaku_id);

							// View work must run on the UI thread, so it is posted through
							// mHandler; progressEnd in finally runs even if rendering throws.
							mHandler.post(new Runnable() {
								public void run() {
									// グループリストを作成
									try{
										// The group list is rebuilt before filtering because
										// setSelectGroupData resolves the current label against
										// the list in AppManager.
										keepGroupSelList(groupItem);
										if(!isPreviewed){
											// 宛名リストを表示する
											showAtenaData();
										}else{
											// グループIDをもとに表示する宛名リストを作成
											TextView tvGroup = (TextView) findViewById(R.id.groupSel);
											String groupStr = tvGroup.getText().toString();
											// If the label reads ALL_GROUP_NAME, every entry is
											// shown. Any other label, such as a renamed group 2,
											// is looked up to get its id and used to filter the
											// list.
											if(groupStr.equals(ALL_GROUP_NAME)){
												// 「すべて」の場合は、リセットを行う
												showAtenaData();
											}else{
												setSelectGroupData(AppManager.getAtenaGroupList().getItemFromText(groupStr));
											}
										}
										// スレッド終了
										closeSimpleThread();
									}
									/**************************************************************************
									* 例外処理
									**************************************************************************/
									catch(Exception e){
									}
									finally{
										// プログレスダイアログを閉じる
										progressEnd();
									}
								}
							});
						}
	        		}
	        		/**************************************************************************
	        		* 例外処理
	        		**************************************************************************/
	        		catch(Exception e){
						// This path runs when a fetch or parse on the background thread fails. The
						// dialog and thread close are posted to the UI thread.
						progressEnd();
						mHandler.post(new Runnable() {
							public void run() {
								closeSimpleThread();
								showDialog("宛先情報の取得に失敗しました");
							}
						});
	        		}
	        	}

				});

		}catch(Exception e){
			progressEnd();
		}
	}

	/**
	 * Collects the ids of ticked entries from the full list, in list order. Entries hidden by a
	 * filter are included.
	 */
	private ArrayList<Integer> getSelectAtenaIdList(){
		ArrayList<Integer> select_atena_id_list = new ArrayList<Integer>();
		int size = this.keepAtenaSelDataList.size();
		for(int i = 0; i < size ; i++){
			if (this.keepAtenaSelDataList.get(i).isSelect == true){
				select_atena_id_list.add(this.keepAtenaSelDataList.get(i).atena_id);
			}
		}
		return select_atena_id_list;
	}

	/**
	 * Only sets flags to true. An entry whose id is absent keeps whatever flag the server gave it,
	 * and ids are matched by Integer equality in indexOf.
	 */
	private void restorationSelectStatus(ArrayList<Integer> select_atena_id_list){
		int size = this.keepAtenaSelDataList.size();
		for(int i = 0; i < size ; i++){
			if (select_atena_id_list.indexOf(this.keepAtenaSelDataList.get(i).atena_id) > -1){
				this.keepAtenaSelDataList.get(i).isSelect = true;
			}
		}
	}

	// グループアイテムリストを作成
	private void keepGroupSelList(AtenaGroupData groupItem){
		// Id 0 is the no-group label from resources. Ids 1 to 5 come from the server data, or from
		// numbered default names when no group data was returned.
		SelList list = new SelList();
		// リストの0件目の登録はここで処理する
		list.addItem(0, getString(R.string.txtAtenaGroupNoSetting));
		if(groupItem != null){
			list.addItem(1, groupItem.group_name1);
			list.addItem(2, groupItem.group_name2);
			list.addItem(3, groupItem.group_name3);
			list.addItem(4, groupItem.group_name4);
			list.addItem(5, groupItem.group_name5);
		}
		else{
			list.addItem(1, "グループ1");
			list.addItem(2, "グループ2");
			list.addItem(3, "グループ3");
			list.addItem(4, "グループ4");
			list.addItem(5, "グループ5");
		}

		// Stored in AppManager, where onPreviewedView and the group dialog read it back.
		AppManager.setAtenaGroupList(list);
	}

	/**
	 * Rebuilds the adapter on every call, so the scroll position is saved first and restored
	 * afterward, keeping the view from jumping to the top.
	 */
	private void showAtenaData() {
		// 現在のスクロール位置を取得
		ListView listview = (ListView) mView.findViewById(R.id.listAtena);
		int listViewIndex = 0;
		int top_px = 0;
		// 位置の取得
		try{
			listViewIndex = listview.getFirstVisiblePosition();		// 最初の表示位置を取得
			View itemAtTop = listview.getChildAt(0);  						// 最初のアイテムを取得
			// On an empty list getChildAt(0) gives no view, and the resulting exception leaves the
			// offset at 0.
			top_px = itemAtTop.getTop();                                                                 // Pixelを取得
		}
		catch(Exception e){
			top_px = 0;
		}

		// The adapter receives both the shown list and the full list.
		atenaSelAdapter = new AtenaSelAdapter(this,this.dispAtenaDataList,this.keepAtenaSelDataList);
		listview.setAdapter(atenaSelAdapter); 																						   // 宛名データを表示する

			// 画面の位置を復元する
			try{
				listview.setSelectionFromTop(listViewIndex, top_px);
			}
			catch(Exception e){
			}

		// 枚数の合計を表示する
		TextView text = (TextView) findViewById(R.id.atenaSelKensuDisplay);		// 枚数表示
		int kensu  = 0;
		// Counted over the full list, so ticks hidden by a filter still count. For example, 3
		// ticked in group 1 and 2 in group 2, with the group 1 filter active, shows 5.
		for (int i = 0 ,ie = this.keepAtenaSelDataList.size(); i < ie ; i ++){
			if(this.keepAtenaSelDataList.get(i).isSelect == true) {
				kensu += 1;
			}
		}
		text.setText(kensu + " 件選択");                                                   // 選択件数の設定
	}

	/************************************************************************
	 * ダイアログを表示
	 * @param selID 初期選択ID
	 * @param msg 表示文字列
	 * @param items 項目リストアイテム SelList (int id;String text;
	 *************************************************************************/
	protected void showSelectDialog(int selID,String msg, final SelList items) {
		// 選択リスト部分を作成
		int select = items.indexOfId(selID);
		// The dialog is built on getParent(), so this screen is expected to run inside a parent
		// activity.
		new AlertDialog.Builder(getParent())
     		.setTitle(msg + "を選択してください")
     		.setSingleChoiceItems(
     					items.getCharList()
     					, select
     					, new DialogInterface.OnClickListener() {
     			// which is a position in items, so the choice is resolved by index, not by id.
     			public void onClick(DialogInterface dialog, int which) {
     				dialog.dismiss();
     				// 選択
     				setSelectGroupData(items.get(which));
     			}
     		})
     		.show();
	}

	/**************************************************************************
	 * 選択されたアイテムを設定する
	 * @param item 選択された SelItem
	 *************************************************************************/
	private void setSelectGroupData(SelItem item) {
		// Id -1 (all) makes dispAtenaDataList the same object as the full list. Any other id,
		// including 0 for no group, collects the entries whose atena_group_id equals it.
		this.dispAtenaDataList = new AtenaSelDataList();
		if(item.id == -1){
			try{
				this.dispAtenaDataList = this.keepAtenaSelDataList;
			}
			catch(Exception e){return;}
		}else{
			for (int i = 0 ,ie = this.keepAtenaSelDataList.size(); i < ie ; i ++){
				AtenaSelData data = this.keepAtenaSelDataList.get(i);
				if (item.id == data.atena_group_id ){	this.dispAtenaDataList.addCopyItem(data);
				}
			}
		}
		TextView tv = (TextView) findViewById(R.id.groupSel);
		tv.setText(item.text);
		this.showAtenaData();
	}

	// ********* グループ名の一番上に「すべて」追加用クラス **********
	private void updateGroupList(){
		// Puts -1 with ALL_GROUP_NAME first, then id 0. Ids 1 to 5 are added only when the shared
		// list holds more than one item.
		this.groupSelList = new SelList();
		SelList tempSelList = this.groupSelList;
		tempSelList.addItem(-1, ALL_GROUP_NAME);
		SelList list = AppManager.getAtenaGroupList();
		tempSelList.addItem(0, list.getItemFromId(0).text);
		if(list.size() > 1){
			tempSelList.addItem(1, list.getItemFromId(1).text);
			tempSelList.addItem(2, list.getItemFromId(2).text);
			tempSelList.addItem(3, list.getItemFromId(3).text);
			tempSelList.addItem(4, list.getItemFromId(4).text);
			tempSelList.addItem(5, list.getItemFromId(5).text);
		}
	}

	/**************************************************************************
	 * プレビュー画面の表示
	 *************************************************************************/
	@Override
	public void onClick_btnTitlePreview(View view){
		// 選択された宛名のプレビューを表示する指定は宛名IDの文字列の配列
		ArrayList<String> atenaList = this.getSelectAtenaIds();
		// Preview needs at least one ticked entry anywhere in the full list.
		if (atenaList.size() <= 0){
			this.showDialog("1つ以上チェックを付けて下さい");
			return;
		}
		//////////////////////// プレビューに必要な情報を追加する
		PutExtraList put_atena_list = new PutExtraList();
		// The cart id and the select_atena_maisu flag are passed through from this screen's own
		// intent, together with the ticked ids and the current font.
		put_atena_list.addItem("cart_id"	,this.getIntent().getStringExtra("cart_id"));
		put_atena_list.addItem("atenaIds"	,atenaList.toArray(new String[0]));
		put_atena_list.addItem("font"	,font_name);											// フォント情報追加

		put_atena_list.addItem("select_atena_maisu", this.getIntent().getBooleanExtra("select_atena_maisu", false));
		this.addView(A401AtenaPreviewActivity.class, put_atena_list);
	}

	/**
	 * Ids are returned as strings, in list order, and include ticked entries hidden by the filter.
	 */
	private ArrayList<String> getSelectAtenaIds(){
		ArrayList<String> atenaList = new ArrayList<String>();
		for (AtenaSelData data:this.keepAtenaSelDataList){ 	if (data.isSelect == true){atenaList.add(String.valueOf(data.atena_id));}	}
		return atenaList;
	}

	/**************************************************************************
	 * グループリスト選択ボタンの処理
	 *************************************************************************/
	public void onClick_btnGroupSel(View view) {
		// The current label is looked up in the newly rebuilt list to find the id that the dialog
		// preselects.
		TextView tv = (TextView) findViewById(R.id.groupSel);
		String groupStr = tv.getText().toString();
		// グループ名の一番上にすべてを追加
		this.updateGroupList();
		showSelectDialog(this.groupSelList.getItemFromText(groupStr).id,"グループ",this.groupSelList);
	}

	/**************************************************************************
	 * 全選択ボタンの処理
	 *************************************************************************/
	public void onClick_btnAtenaAll(View view) {
		// すべてチェックされていない場合はすべてチェックする
		boolean selected = true;
		// Only shown rows are touched. If every shown row is ticked, all of them are unticked;
		// otherwise all are ticked. For example, 2 of 3 ticked leads to 3 of 3 ticked. An empty
		// list changes nothing.
		for (int i = 0 ,ie = this.dispAtenaDataList.size();i < ie; i ++){
			if(this.dispAtenaDataList.get(i).isSelect == false) {
				selected = false;	break; 	// １つでもfalseが見つかったら終了
			}
		}
		selected = !selected;
		// すべて選択する
		for (int i = 0 ,ie = this.dispAtenaDataList.size();i < ie; i ++){
			 this.dispAtenaDataList.get(i).isSelect = selected;
		}
		this.showAtenaData();
	}
	/**************************************************************************
	 * ヘルプボタンの処理
	 *************************************************************************/
	public void onClick_btnAtenaHelp(View v) {
		// Opens the help page whose URL comes from MasterDataManager.
		addWebView(getString(R.string.txtTitle_Manual), MasterDataManager.getInstance().url_help_atena);
	}
	/**************************************************************************
	 * 宛名新規作成ボタンの処理
	 *************************************************************************/
	public void onClick_btnAtenaNew(View v) {

		PutExtraList putExtraList = new PutExtraList();
		// atena_new true with no id tells the editor to create a new entry.
		putExtraList.addItem("atena_new", true);
		addView(A201AtenaEditActivity.class, putExtraList);

	}
	/**************************************************************************
	 * 宛名引取ボタンの処理
	 *************************************************************************/
	public void onClick_btnAtenaHikitori(View v) {
		addView(A301AtenaHikitoriActivity.class);
	}

	/**************************************************************************
	 * フォント印面一括選択処理
	 *************************************************************************/
	public void onClick_btnSelectFontType(View v) {
		this.selectFontType();
	}

	// 選択された宛名にフォントを適用する
	private void selectFontType() {
		try{
			// The ids come from the full list, so ticked entries outside the current filter also
			// get the font.
			final String[] atenaList = this.getSelectAtenaIds().toArray(new String[0]);

			if (atenaList.length <= 0){
				this.showDialog("1つ以上チェックを付けて下さい");
				return;
			}

			// フォント楷書・行書選択ダイアログ

			{
				new AlertDialog.Builder(this.getParent())
				.setTitle("フォント種類を選択してください")
				.setSingleChoiceItems(
						this.fontTypeList.getCharList(),
						font_index,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// The tapped position is stored and its label becomes font_name,
								// which the preview later uses.
								A101AtenaSelActivity.this.font_index = which;
								A101AtenaSelActivity.this.font_name = A101AtenaSelActivity.this.fontTypeList.get(A101AtenaSelActivity.this.font_index).text;
								// プログレスダイアログの表示
								// 印面の作り直し
								A101AtenaSelActivity.this.progressStart("宛名フォント適用中", "");
								// The rebuild for the ticked ids with the chosen font runs on a
								// background thread. The progress dialog is closed in finally
								// whether the call succeeds or fails.
								A101AtenaSelActivity.this.startSimpleThread(
									new Runnable() {
										public void run() {
											try{
												AmanoHttpsData amanoHttpsData = new AmanoHttpsData(A101AtenaSelActivity.this);
												amanoHttpsData.createNotLayoutAtena(AppManager.getOrderData().kokyaku_id,atenaList,A101AtenaSelActivity.this.font_name);
											}catch(Exception e){;}finally{A101AtenaSelActivity.this.progressEnd();}
										}
									});
							}
						})
				.show();
		}}catch(Exception e){e.getStackTrace();}
	}

	/**************************************************************************
	 * 個人情報コンテンツ表示
	 *************************************************************************/
	private void getIsKojinjoho(){
		// Asks the server whether this customer has confirmed the personal-information notice. If
		// not, the popup screen is added on the UI thread, and any errors are ignored.
		startSimpleThread(new Runnable() {
			public void run() {
				try{
					AmanoHttpsData amanoHttpsData = new AmanoHttpsData(A101AtenaSelActivity.this);
					OrderData order = AppManager.getOrderData();
					boolean isConfirm = amanoHttpsData.getIsAtenaKojinjohoConfirm(order.kokyaku_id);
					if(!isConfirm){
						mHandler.post(new Runnable() {
							public void run() {
								try{
									A101AtenaSelActivity.this.addView(PopupKojinjohoActivity.class);
								}catch(Exception e){
									e.getStackTrace();
								}
							}});
					}
				}catch(Exception e){;}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// select_atena_maisu is read from the intent. When it is true the screen only returns to
		// the previous view; otherwise prevTopChildViewShow(true) is called.
		if (this.getIntent().getBooleanExtra("select_atena_maisu", false)){
			//カート画面から処理としてつかわれるので、１つ前画面に戻すのみ。
			prevView();
		}else{
			prevTopChildViewShow(true);
		}
	}
}
