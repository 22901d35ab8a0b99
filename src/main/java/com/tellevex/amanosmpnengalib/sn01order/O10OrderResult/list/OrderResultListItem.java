/*
 * Inflates and fills one row of the order-result list, with one constructor per row kind. The
 * kinds are an image row with a count button, a title-only row, a title-plus-ryokin row, and a
 * detail row with tanka, su and kin. Amounts get comma grouping and a 円 suffix, and a negative
 * amount turns the row's texts red. Only the image row does anything after construction: its
 * button opens a preview screen when it is hosted in the log-data activity.
 */
package com.tellevex.amanosmpnengalib.sn01order.O10OrderResult.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.lib.data.order.PreviewDetailData;
import com.tellevex.amanosmpnengalib.sn03log.L01LogData.L102LogDataActivity;
import com.tellevex.amanosmpnengalib.sn05atena.A04AtenaPreview.A401AtenaPreviewActivity;

import java.util.ArrayList;

import jp.co.albetro.library.array.PutExtraList;
import jp.co.albetro.library.base.BaseView;

public class OrderResultListItem extends BaseView {
	/**
	 * The image constructor replaces this with the caller's own list, so the click handler reads
	 * that same list object at click time.
	 */
	ArrayList<String> atena_id_list = new ArrayList<>();
	
	/**
	 * アイテム編集その２（宛名印刷をクリックした場合）
	 * @param context
	 * @param bit
	 * @param atena_id_list
	 * @param meisai_renban 
	 * @param order_no 
	 * @param parent
	 */
	public OrderResultListItem(Context context, Bitmap bit, ArrayList<String> atena_id_list, final String order_no, final String meisai_renban,  ViewGroup parent) {
		super(context, null, R.layout.order_result_item_image, parent);

	    ImageView imageView = (ImageView)mView.findViewById(R.id.imageOrder);
	    imageView.setImageBitmap(bit);
	    
	    this.atena_id_list = atena_id_list;
	    ((TextView)mView.findViewById(R.id.btnAtenaLog)).setText("宛名枚数 " + this.atena_id_list.size() + "枚");

	    mView.findViewById(R.id.btnAtenaLog).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the log-data activity can host the preview, so in any other context the
				// click does nothing; it also does nothing when the list is empty.
				if (mContext instanceof L102LogDataActivity) {
					if (OrderResultListItem.this.atena_id_list.size() == 0) return;
					
					PutExtraList list = new PutExtraList();
					// The ids go as a String array under atenaIds, along with the atena_log flag,
					// order_no and meisai_renban, and the preview activity is then added as a view
					// of the log-data activity.
					String [] atenaIds = OrderResultListItem.this.atena_id_list.toArray(new String[0]);
					list.addItem("atenaIds", atenaIds);
					list.addItem("atena_log", true);
					list.addItem("order_no", order_no);
					list.addItem("meisai_renban", meisai_renban);
					
					((L102LogDataActivity)mContext).addView(A401AtenaPreviewActivity.class, list);
				}
			}});
	}
		
	/**
	 * アイテム編集その１（合計等）
	 * @param context
	 * @param name
	 */
	public OrderResultListItem(Context context, String name, ViewGroup parent) {
		this(context, name, parent, false);
	}
	public OrderResultListItem(Context context, String name, ViewGroup parent, boolean multi) {
		super(context, null, R.layout.order_result_item, parent);

		TextView txt = (TextView)mView.findViewById(R.id.txtTitle);
		txt.setText(name);

		// With multi, the title wraps and is centred; otherwise it stays on one line, left-aligned
		// and vertically centred.
		if (multi) {
			txt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			txt.setSingleLine(false);
			txt.setGravity(Gravity.CENTER);
		} else {
			txt.setInputType(InputType.TYPE_CLASS_TEXT);
			txt.setSingleLine(true);
			txt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		}
	}
	
	public OrderResultListItem(Context context, String name, int ryokin, ViewGroup parent) {
		super(context, null, R.layout.order_result_item, parent);

		TextView txt = (TextView)mView.findViewById(R.id.txtTitle);
		txt.setText(name);
		
		TextView txtKin = (TextView)mView.findViewById(R.id.txtKin);
		// %1$,3d groups thousands and pads to width 3: 12345 gives 12,345円, 5 gives "  5円", and
		// -800 gives -800円.
		String formatted = String.format("%1$,3d円", ryokin);
		txtKin.setText(formatted);
		
		if (ryokin < 0) {
			txt.setTextColor(Color.RED);
			txtKin.setTextColor(Color.RED);
		}
		
	}

	/**
	 * インポートログデータ一覧
	 * @param context
	 * @param data
	 */
	public OrderResultListItem(Context context, PreviewDetailData data, ViewGroup parent) {
		super(context, null, R.layout.order_result_item_size, parent);

		TextView txt = (TextView)mView.findViewById(R.id.txtListItemTitle);
		txt.setText(data.hyouji_name);

		TextView txtTanka = (TextView)mView.findViewById(R.id.txtListItemTanka);
		String formatted = String.format("%1$,3d", data.tanka);
		txtTanka.setText(formatted);
		
		TextView txtMaisu = (TextView)mView.findViewById(R.id.txtListItemMaisu);
		formatted = String.format("%1$,3d", data.su);
		txtMaisu.setText(formatted);

		TextView txtRyokin = (TextView)mView.findViewById(R.id.txtListItemRyokin);
		formatted = String.format("%1$,3d円", data.kin);
		txtRyokin.setText(formatted);
		
		// マイナスの場合
		if (data.kin < 0){
			// Only a negative kin triggers this, and then every text in the row turns red,
			// including the yen and X labels.
			TextView yen = (TextView)mView.findViewById(R.id.txtListItemYen);
			TextView txtX = (TextView)mView.findViewById(R.id.txtListItemX);

			txt.setTextColor(Color.RED);
			txtTanka.setTextColor(Color.RED);
			txtMaisu.setTextColor(Color.RED);
			txtRyokin.setTextColor(Color.RED);
			yen.setTextColor(Color.RED);
			txtX.setTextColor(Color.RED);
		}

	}
}
