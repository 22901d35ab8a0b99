/*
 * Shows one saved product as a list row, built from layout s101_save_list_item. setItem fills it
 * with the thumbnail loaded by the entry's ID, the save date and the sender name. It runs at
 * construction and again when the adapter reuses the row.
 */
package com.tellevex.amanosmpnengalib.lib.data.save;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.common.ImageDataManager;

import jp.co.albetro.library.base.BaseView;
import jp.co.albetro.library.component.FontFitTextView;

public class SaveDataListItem extends BaseView {

    public SaveDataListItem(Context context, SaveData saveData, ViewGroup parent)  {
        super(context, null,
                R.layout.s101_save_list_item, parent);

        this.setItem(saveData);
    }

    public void setItem(SaveData saveData) {
        // Any error, such as a missing view or thumbnail, stops filling at that point, so the row
        // may keep some values from its previous entry.
        try {
            ((ImageView) mView.findViewById(R.id.imgSaveData)).setImageBitmap(
                    ImageDataManager.getThumbnailProductDataImageData(saveData.ID));
            ((FontFitTextView) mView.findViewById(R.id.txtListSaveDate)).setText(saveData.save_date);
            ((FontFitTextView) mView.findViewById(R.id.txtListSasidasiName)).setText(saveData.sasidasi_name);
        } catch (Exception e) {
        }
    }

}
