/*
 * Builds the help menu, in row order: the app version, a manual list screen, four web pages whose
 * URLs come from MasterDataManager, a membership screen, and an external company page. onAddedView
 * builds the rows once, and onPreviewedView reattaches the same infoDataList through a new
 * adapter. onDestroy clears and drops the list. Tap handling is left to
 * InfoListItem.OnItemClickListener, which gets each row's target from the item added here.
 */
package com.tellevex.amanosmpnengalib.sn04help.H01Help;

import android.view.View;
import android.widget.ListView;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.common.MasterDataManager;
import com.tellevex.amanosmpnengalib.lib.Consts;
import com.tellevex.amanosmpnengalib.lib.base.SNBaseActivity;

import jp.co.albetro.library.data.info.InfoDataList;
import jp.co.albetro.library.data.info.InfoListAdapter;
import jp.co.albetro.library.data.info.InfoListItem;
import jp.co.albetro.library.util.UtilIntent;

public class H101HelpListActivity extends SNBaseActivity {

// OverrideMethod =======================================================================

	@Override public View getContentView() throws Exception{
		return this.getViewLayoutInflater( R.layout.h101_list );
	}
	
	/**
	 * Filled in onAddedView, reused by onPreviewedView, and emptied and set to null in onDestroy.
	 */
	private InfoDataList infoDataList; 

	@Override public void onAddedView(){
		super.onAddedView();
		
		infoDataList = new InfoDataList();
		// The addItem calls here use three forms: label with text, label with an activity class
		// and context, and label with a Runnable. The order of the calls sets the order of the
		// rows.
		infoDataList.addItem( 
			this.getString( R.string.infoLabelVersion ),
			getAppVersion()	
		);
		infoDataList.addItem( 
			this.getString( R.string.txtTitle_Manual ),
			H102ManualListActivity.class,
			this
		);
		// The URL is read from MasterDataManager when the menu is built and captured in the
		// Runnable. A later change there reaches this row only when onAddedView runs again.
		infoDataList.addItem(
			this.getString( R.string.txtTitle_Faq ),
			getRunnableAddWebView(
				R.string.txtTitle_Faq,
				MasterDataManager.getInstance().url_help_faq 
			)
		);
		infoDataList.addItem( 
			this.getString( R.string.txtTitle_Kiyaku ),
			getRunnableAddWebView(
				R.string.txtTitle_Kiyaku,
				MasterDataManager.getInstance().url_help_kiyaku 
			)
		);
		infoDataList.addItem( 
			this.getString( R.string.txtTitle_Privacy ),
			getRunnableAddWebView(
				R.string.txtTitle_Privacy,
				MasterDataManager.getInstance().url_help_privacy 
			)
		);
		infoDataList.addItem( 
			this.getString( R.string.txtTitle_Support ),
			getRunnableAddWebView(
				R.string.txtTitle_Support,
				MasterDataManager.getInstance().url_help_support 
			)
		);
		infoDataList.addItem( 
			this.getString( R.string.txtTitle_Kaiin ),
			H103KaiinActivity.class,
			this
		);
		// This row opens a fixed constant through UtilIntent.accessURL instead of addWebView.
		infoDataList.addItem(
			this.getString( R.string.txtTitle_Company ),
			new Runnable(){
				@Override public void run(){
					UtilIntent.accessURL( H101HelpListActivity.this, Consts.URL_HP );
				}
			}
		);
		
		ListView listView = (ListView)this.findViewById( R.id.listInfo );
		listView.setAdapter( new InfoListAdapter( this, infoDataList ) );
		// The listener is set only here. onPreviewedView swaps the adapter but keeps this
		// listener.
		listView.setOnItemClickListener( InfoListItem.OnItemClickListener );
	}
	
	@Override public void onPreviewedView( Object putExtra ){
		super.onPreviewedView( putExtra );
		ListView listView = (ListView)this.findViewById( R.id.listInfo );
		// A new adapter over the same infoDataList redraws the rows without rebuilding them.
		listView.setAdapter( new InfoListAdapter( this, infoDataList ) );
	}
	
	@Override protected void onDestroy(){
		super.onDestroy();
		
		// The null check covers a destroy that happens before onAddedView has built the list.
		if( infoDataList != null ){
			infoDataList.clear();
			infoDataList = null;
		}
	}
	
// Function =============================================================================

	private Runnable getRunnableAddWebView( final int title_id, final String url ){
		// title_id is resolved through getString at tap time, while url was fixed when the
		// Runnable was created.
		return new Runnable(){
			@Override public void run(){
				addWebView(
					getString( title_id ),
					url
				);
			}
		};
	}
}
