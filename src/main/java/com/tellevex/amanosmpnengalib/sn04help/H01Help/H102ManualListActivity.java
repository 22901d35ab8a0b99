/*
 * Lists the manuals from MasterDataManager's manualDataList in the shared h101_list layout. A tap
 * opens the chosen item's data string in addWebView under the manual title. setListView builds a
 * new adapter on add and on every preview, while the click listener is attached once.
 */
package com.tellevex.amanosmpnengalib.sn04help.H01Help;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.common.MasterDataManager;
import com.tellevex.amanosmpnengalib.lib.base.SNBaseActivity;
import com.tellevex.amanosmpnengalib.lib.data.select.SelectData;
import com.tellevex.amanosmpnengalib.lib.data.select.SelectListAdapter;

public class H102ManualListActivity extends SNBaseActivity {
	
// OverrideMethod =======================================================================

	@Override public View getContentView() throws Exception{
		return this.getViewLayoutInflater( R.layout.h101_list );
	}
	
	@Override public void onAddedView(){
		super.onAddedView();
		setListView();
		ListView listView = (ListView)this.findViewById( R.id.listInfo );
		listView.setOnItemClickListener( 
			new ListView.OnItemClickListener(){
				@Override public void onItemClick(
					AdapterView<?> parent,
					View view, 
					int position,
					long id
				){
					try{
						// The tapped position is used directly as an index into manualDataList,
						// read at tap time, so the adapter and the list must share their order.
						// The item's data is cast to String as the URL.
						SelectData selectData = MasterDataManager.getInstance().manualDataList.get( position );
						addWebView(
							H102ManualListActivity.this.getString( R.string.txtTitle_Manual ),
							(String)selectData.data
						);	
					}
					catch( Exception exception ){}
				} 
			} 
		);
	}
	
	@Override public void onPreviewedView( Object putExtra ){
		// Rebuilding the adapter picks up the current manualDataList whenever the screen comes
		// back into view.
		setListView();
	}
	
	private void setListView(){
		ListView listView = (ListView)this.findViewById( R.id.listInfo );
		listView.setAdapter( 
			new SelectListAdapter( this, MasterDataManager.getInstance().manualDataList )
		);
		// Asks the list to redraw with the new adapter.
		listView.invalidate();
	}
}
