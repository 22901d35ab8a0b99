/*
 * Shows one store's details and a map of it, and lets the user pick that store as the order's
 * pickup store. onAddedView looks the store up from the code passed in the intent and fills the
 * text fields. It places the map from the store's saved coordinates, or finds them from the
 * store's address on a background thread and posts the result back through mHandler. showMap loads
 * the Google map asynchronously, and _setIsVisibllityMap switches between the map and an error
 * message once loading ends. The looked-up tenpoData is shared by the map code and the confirm
 * button.
 */
package com.tellevex.amanosmpnengalib.sn01order.O09SiharaiSel;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.common.AppManager;
import com.tellevex.amanosmpnengalib.common.MasterDataManager;
import com.tellevex.amanosmpnengalib.lib.base.SNBaseActivity;
import com.tellevex.amanosmpnengalib.lib.data.master.tenpo.TenpoData;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import jp.co.albetro.library.util.UtilMap;

public class O904TenpoDetailActivity extends SNBaseActivity {

    /**
     * Intent extra key holding the code of the store to display.
     */
    public static final String TENPO_CD = "TENPO_CD";

    /**
     * Set in onAddedView; stays null when the code matches no store, which hides the map, leaves
     * the text fields untouched and makes the confirm button do nothing.
     */
    private TenpoData tenpoData;

    @Override
    public View getContentView() throws Exception {
        return getViewLayoutInflater(R.layout.o904_tenpo_detail);
    }

    @Override
    public void onAddedView() {
        super.onAddedView();

        String tenpoCD = getIntent().getStringExtra(TENPO_CD);

        tenpoData = MasterDataManager.getInstance().areaDataList.getTenpoDataFromTenpoCD(tenpoCD);


        // Saved coordinates are used only when both are above zero; a store with mapX 35.6 and
        // mapY 0 is located from its address instead.
        if (tenpoData == null){
            //店が見つからない場合は、地図を表示しない
            _setIsVisibllityMap(false);
        }
        else if (tenpoData.mapX>0 && tenpoData.mapY>0){
            //店のマップ座標がわかってる場合は、それを使う
            showMap(tenpoData.mapX, tenpoData.mapY);
        }
        else{
            //マップ座標がわからない場合は、住所から計算する
            startSimpleThread(new Runnable() {
                @Override
                public void run() {
                    try{
                        // Address lookup runs off the UI thread and yields latitude at index 0 and
                        // longitude at index 1, or null when nothing was found.
                        final double[] data = UtilMap.getMapLatLng(tenpoData.jyusyo1);

                        // Views may only be changed on the UI thread, so the result is handed back
                        // through mHandler.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                //ここは、UIスレッド

                                if (data!=null){
                                    //マップが正常に取得できた場合
                                    showMap(data[0], data[1]);
                                }
                                else{
                                    //マップが取得できなかった場合
                                    _setIsVisibllityMap(false);
                                }
                            }
                        });
                    }
                    catch(Exception e){
                        // Any exception from the lookup also ends on the UI thread with the error
                        // message shown instead of the map.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                //ここは、UIスレッド

                                _setIsVisibllityMap(false);
                            }
                        });
                    }
                    finally{
                        // Runs after success and failure alike, ending the thread begun by
                        // startSimpleThread.
                        closeSimpleThread();
                    }
                }
            });
        }


        // Text fields are filled at once, without waiting for the map, which may still be loading
        // in the background.
        if (tenpoData!=null){
            ((TextView)mView.findViewById(R.id.txtTenpoName)).setText(tenpoData.name);
            ((TextView)mView.findViewById(R.id.txtTenpoJyusyo)).setText(tenpoData.jyusyo);
            ((TextView)mView.findViewById(R.id.txtTenpoTel)).setText(tenpoData.tel);
            ((TextView)mView.findViewById(R.id.txtTenpoEigyo)).setText(tenpoData.eigyou);


        }

    }


    /**
     * Centres the map on the given point with a marker for the store; the first argument is used
     * as latitude and the second as longitude.
     */
    private void showMap(final double latitude, final double longitude){

        try{
            // Removes the progress bar and keeps the map hidden until onMapReady has set the
            // camera and marker, so a half-set-up map is never shown.
            _setIsVisibllityMap(false);

            ((SupportMapFragment)getSupportFragmentManager()
                    .findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(final GoogleMap googleMap) {
                    try{
                        LatLng latLng = new LatLng(latitude, longitude);
                        // Zoom 16 shows street-level detail around the store.
                        CameraPosition cameraPos = new CameraPosition.Builder()
                                .target(latLng)
                                .zoom(16)
                                .build();
                        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPos));
                        // Marker title is the store name and its snippet is the address.
                        googleMap.addMarker(new MarkerOptions()
                                .position(latLng)
                                .snippet(tenpoData.jyusyo)
                                .title(tenpoData.name));
                        googleMap.getUiSettings()
                                .setMyLocationButtonEnabled(false);

                        _setIsVisibllityMap(true);
                    }
                    catch(Exception e){
                        e.getStackTrace();
                        _setIsVisibllityMap(false);
                    }
                }
            });
        }
        catch(Exception e){
            e.getStackTrace();
            _setIsVisibllityMap(false);
        }

    }


    /**
     * Confirms this store as the pickup store and moves on to the coupon dialog.
     */
    @Override
    public void onClick_btnTitleYes(View v) {
        // 店が見つからない場合は、受取店舗にできない
        if (tenpoData == null) {
            return;
        }
        AppManager.getOrderData().setUketoriTenpo(tenpoData.tenpoCD, tenpoData.name);

        showCouponDialog();
    }


    /**
     *
     * @param isVisibllity : true...地図が取得できたとき、false...取得できなかった時
     */
    private void _setIsVisibllityMap(final boolean isVisibllity){
        // The progress bar is always removed; after that, exactly one of the map container and the
        // error text is visible.
        final LinearLayout llMap = (LinearLayout)mView.findViewById(R.id.llMap);
        final ProgressBar progressMap = (ProgressBar)mView.findViewById(R.id.progressMap);
        final TextView txtMapError = (TextView)mView.findViewById(R.id.txtMapError);

        progressMap.setVisibility(View.GONE);

        if (isVisibllity){
            llMap.setVisibility(View.VISIBLE);
            txtMapError.setVisibility(View.GONE);
        }
        else{
            llMap.setVisibility(View.GONE);
            txtMapError.setVisibility(View.VISIBLE);
        }
    }


}
