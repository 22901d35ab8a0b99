/*
 * Shows one TemplateData cell: a thumbnail scaled so its longer side is thum_size, the template
 * name, and icons that follow the template's flags. The thumbnail comes from ImageDataManager by
 * template code. The lock icon reflects design_lock_flg only when Consts.isCompany_AM() is true;
 * otherwise it is hidden.
 */
package com.tellevex.amanosmpnengalib.lib.data.syohin;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.common.App;
import com.tellevex.amanosmpnengalib.common.ImageDataManager;
import com.tellevex.amanosmpnengalib.lib.Consts;

import jp.co.albetro.library.base.BaseView;

public class TemplateItem extends BaseView{

    /**
     * Target length in pixels of the thumbnail's longer side, converted from 120 dp.
     */
    private final int thum_size = App.dp2px(120);

	public TemplateItem(Context context, TemplateData data,
			ViewGroup parent) {
		super(context, null, R.layout.o102_design_sel_list_item , parent);

		setItem(data);
	}

    public void setItem(TemplateData data){
        try{
            ImageView imgTemplate = (ImageView) mView.findViewById(R.id.imgTemplateThumb);
            // Cleared first so a recycled cell does not keep showing the previous thumbnail if a
            // later step throws.
            imgTemplate.setImageBitmap(null);

            //サムネイルの縦横比に合わせてサイズを変更
            Bitmap bmp_temp_thum = ImageDataManager.getTemplateThumbImageData(data.template_cd, true);
        	ViewGroup.LayoutParams param = imgTemplate.getLayoutParams();
        	// With no thumbnail the size is left unchanged, so a recycled cell keeps the size it
        	// had for its previous template.
        	if(bmp_temp_thum == null){
        		// サムネイルが無い場合は大きさを変えずに名前とアイコンを表示する
        	}else if(bmp_temp_thum.getWidth() > bmp_temp_thum.getHeight()){
        		param.width = thum_size;
        		// Landscape case: width is fixed and height is scaled. With thum_size 360, a
        		// 400x300 image gives 360/400*300 = 270.
        		param.height = (int)(((float)thum_size/bmp_temp_thum.getWidth()) * bmp_temp_thum.getHeight());
        	}else{
        		// Portrait or square case: height is fixed and width is scaled, so a 300x400 image
        		// with thum_size 360 gives width 270.
        		param.width = (int)(((float)thum_size/bmp_temp_thum.getHeight()) * bmp_temp_thum.getWidth());
        		param.height = thum_size;
        	}
        	imgTemplate.setLayoutParams(param);

            imgTemplate.setImageBitmap(bmp_temp_thum);

        	TextView txtTemplateName = (TextView) mView.findViewById(R.id.txtTemplateName);
            txtTemplateName.setText(data.template_name);

            //AMの場合のみロックアイコンも出す
            if(Consts.isCompany_AM()){
                setIconVisiblity(R.id.imgIconHari, data.photo_hari_flg);
                setIconVisiblity(R.id.imgIconAisatsu, data.kojin_edit_flg);
                setIconVisiblity(R.id.imgIconLock, data.design_lock_flg);

            }else{
                setIconVisiblity(R.id.imgIconHari, data.photo_hari_flg);
                setIconVisiblity(R.id.imgIconAisatsu, data.kojin_edit_flg);
                setIconVisiblity(R.id.imgIconLock, false);
            }

        }catch(Exception e){

        }
    }

    private void setIconVisiblity(int id, boolean flg){

        ImageView imgIcon = (ImageView)mView.findViewById(id);
        // GONE, unlike INVISIBLE, also removes the space the icon takes in the layout.
        imgIcon.setVisibility(flg ? View.VISIBLE : View.GONE);

    }


}
