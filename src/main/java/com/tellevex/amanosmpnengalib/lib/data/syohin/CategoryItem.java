/*
 * Shows one CategoryData row from its layout: the category name and its image. The image is
 * decoded lazily through createBmpImage when it is missing or recycled.
 */
package com.tellevex.amanosmpnengalib.lib.data.syohin;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevex.amanosmpnengalib.R;

import jp.co.albetro.library.base.BaseView;

public class CategoryItem extends BaseView{

	public CategoryItem(Context context, CategoryData data,
			ViewGroup parent) {
		super(context, null, R.layout.o101_syohin_sel_list_item , parent);

		setItem(data);
	}

    public void setItem(CategoryData data){
        try{
            TextView txtName = (TextView) mView.findViewById(R.id.txtListCategoryName);
            txtName.setText(data.name);

            //画像が無いかリサイクル済みなら読み込む
            if(data.bunrui_image == null || data.bunrui_image.isRecycled()){
            	data.createBmpImage();
            }
            //イメージ
            ImageView imgBunrui = (ImageView) mView.findViewById(R.id.imgBunrui);
            // Checked again after createBmpImage, because decoding can leave no usable bitmap. In
            // that case the image is cleared so a reused row does not keep the previous category's
            // picture.
            if(data.bunrui_image != null && !data.bunrui_image.isRecycled()){
            	imgBunrui.setImageBitmap(data.bunrui_image);
            }else{
            	imgBunrui.setImageBitmap(null);

            }


        }catch(Exception e){

        }
    }

}
