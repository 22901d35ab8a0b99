/*
 * Serves an InfoDataList to a list view. The adapter keeps the list passed in rather than a copy,
 * so rows added later show up when the view asks for its count and items again.
 */
package jp.co.albetro.library.data.info;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class InfoListAdapter extends BaseAdapter {
	private InfoDataList _list;
	private Context _context;
	
	public InfoListAdapter(Context context, InfoDataList list){
		super();
		_context = context;
		_list = list;
	}
	
	@Override
	public int getCount() {
		return _list.size();
	}

	@Override
	public Object getItem(int position) {
		return _list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new InfoListItem is built on each call, and convertView is not used.
		return new InfoListItem(_context, _list.get(position));
	}

}
