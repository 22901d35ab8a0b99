/*
 * Shows a list of greeting entries that the user can pick one from. On view setup it sets the
 * title texts and then builds the list. It reads the selected save data and filters the master
 * greeting list by the template's bunrui_cd and by the mo_* and mo_2_* fields of
 * aisatsu_waku_data. It binds the result to a ListView through AisatsuListAdapter. Tapping a row
 * hands the chosen AisatsuData back to the previous screen through prevView.
 */
package com.tellevex.amanosmpnengalib.sn01order.O03Aisatsu;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.common.MasterDataManager;
import com.tellevex.amanosmpnengalib.lib.base.SNBaseActivity;
import com.tellevex.amanosmpnengalib.lib.component.SubTitleView;
import com.tellevex.amanosmpnengalib.lib.component.TitleView;
import com.tellevex.amanosmpnengalib.lib.data.master.aisatsu.AisatsuData;
import com.tellevex.amanosmpnengalib.lib.data.master.aisatsu.AisatsuDataList;
import com.tellevex.amanosmpnengalib.lib.data.master.aisatsu.AisatsuListAdapter;
import com.tellevex.amanosmpnengalib.lib.data.save.SaveData;

public class O303_01SelAisatsuActivity extends SNBaseActivity {

    @Override
    public View getContentView() throws Exception {
        // The shared base_select_list layout must provide the titleView, subTitleView and
        // listSelect ids that are looked up below.
        return getViewLayoutInflater(R.layout.base_select_list);
    }

    @Override
    public void onAddedView() {
        super.onAddedView();

        TitleView title = (TitleView) mView.findViewById(R.id.titleView);
        title.setTitleText("挨拶文の選択");

        SubTitleView subTitle = (SubTitleView) mView.findViewById(R.id.subTitleView);
        subTitle.setSubTitleText("使用したい挨拶文を選択して下さい。");

        showAisatsuSelectData();
    }

    private void showAisatsuSelectData(){

        // The selected save data supplies the category code from template_data and every filter
        // value read from aisatsu_waku_data.
        SaveData saveData = getSelectedSaveData();

        AisatsuDataList aisatsusList = MasterDataManager.getAisatsuDataList();

        // Which entries are shown is decided inside AisatsuDataList.getListFromBunruiCd; this
        // screen only forwards the category code and the two groups of fields (mo_* and mo_2_*) in
        // this fixed order.
        AisatsuDataList showList = aisatsusList.getListFromBunruiCd(
                saveData.template_data.bunrui_cd,
                saveData.aisatsu_waku_data.mo_zokugara,
                saveData.aisatsu_waku_data.mo_sei,
                saveData.aisatsu_waku_data.mo_mei,
                saveData.aisatsu_waku_data.mo_month,
                saveData.aisatsu_waku_data.mo_date,
                saveData.aisatsu_waku_data.mo_year,
                saveData.aisatsu_waku_data.mo_sasidasi_month,
                saveData.aisatsu_waku_data.mo_2_zokugara,
                saveData.aisatsu_waku_data.mo_2_sei,
                saveData.aisatsu_waku_data.mo_2_mei,
                saveData.aisatsu_waku_data.mo_2_month,
                saveData.aisatsu_waku_data.mo_2_date,
                saveData.aisatsu_waku_data.mo_2_year);

        ListView mainContainer = (ListView) mView.findViewById(R.id.listSelect);
        // The adapter is kept final so that the click listener reads rows from the same list
        // instance that is displayed.
        final AisatsuListAdapter aisatsuListAdapter = new AisatsuListAdapter(this.getApplicationContext(), showList);
        mainContainer.setAdapter(aisatsuListAdapter);

        mainContainer.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        try{
                            // The click position indexes straight into showList through the
                            // adapter; an exception from the lookup or from prevView is caught,
                            // and the screen stays open.
                            AisatsuData data = aisatsuListAdapter.getItem(position);
                            prevView(data);
                        }catch(Exception e){
                        }
                    }
                }
        );
    }

}
