/*
 * Shows the order log as a list and opens a detail screen for the row the user taps. _updateView
 * builds the adapter and click listener once, on the first add or preview. Every later call only
 * refreshes the rows. The tapped row's position goes out under the key "index", and
 * L102LogDataActivity uses it to pick the same entry from getOrderLogDataList.
 */
package com.tellevex.amanosmpnengalib.sn03log.L01LogData;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.lib.base.SNBaseActivity;
import com.tellevex.amanosmpnengalib.lib.data.order.OrderLogAdapter;

import jp.co.albetro.library.array.PutExtraList;

public class L101LogListActivity extends SNBaseActivity {
	
	/**
	 * Stays null until the first _updateView call, then is reused for the life of the screen.
	 */
	private OrderLogAdapter _orderLogAdapter;

// OverrideMethod =======================================================================

	@Override public View getContentView() throws Exception{
		return this.getViewLayoutInflater( R.layout.l101_log_list );
	}
	
	@Override public void onAddedView(){
		super.onAddedView();
		_updateView();
	}
	
	@Override public void onPreviewedView( Object putExtra ){
		super.onPreviewedView( putExtra );
		// Refreshing on preview as well as on add means a return to this screen shows the current
		// log.
		_updateView();
	}
	
// Function =============================================================================

	private void _updateView(){
		// Only the first call creates the adapter and attaches the listener, so later calls keep
		// the same adapter and never stack a second listener.
		if( _orderLogAdapter == null ){
			ListView listOrderLogData = (ListView)this.mView.findViewById( R.id.listOrderLogData );
			_orderLogAdapter 		= new OrderLogAdapter( this, getOrderLogDataList() );
			listOrderLogData.setAdapter( _orderLogAdapter );	//リストのアダプタを渡す
			listOrderLogData.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override public void onItemClick( AdapterView<?> parent, View view, int position, long id ){
					PutExtraList putExtraList = new PutExtraList();
					// position is the zero-based row index, so it must match the order of
					// getOrderLogDataList. For example, tapping the third row sends 2.
					putExtraList.addItem( "index", position);
					L101LogListActivity.this.addView( L102LogDataActivity.class, putExtraList );
				}
			});
		}
		// Runs on every call, including the first, so the list redraws from the adapter's data.
		_orderLogAdapter.notifyDataSetChanged();		//データが変更された
	}
}
