/*
 * Screen for picking a merchant in a city. When a city is passed in, it queries merchants for that
 * city at once. When none is passed, it first asks for location and storage permissions, finds the
 * city once through LocationManager and then queries. Every path ends in query, which calls
 * MotorLogic with mCity and gives the resulting list to the delegate. A failed query shows the
 * error message with a retry.
 */
package com.zenvevel.motorfans.ui.motor.evaluate.merchant;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.LocationListener;
import com.zenvevel.motorfans.LocationManager;
import com.zenvevel.motorfans.api.bean.Merchant;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.logic.MotorLogic;

import java.util.List;

import library.common.framework.logic.permissions.MPermissions;
import library.common.util.IntentUtils;

/**
 * 选择商家
 */
public class ChooseMerchantActivity extends BaseActivity<ChooseMerchantDelegate> implements LocationListener{
    @Override
    protected Class<ChooseMerchantDelegate> getDelegateClass() {
        return ChooseMerchantDelegate.class;
    }

    public static void start(Activity activity, String chooseCity){
        Bundle args = new Bundle();
        args.putString("chooseCity", chooseCity);
        IntentUtils.startActivity(activity, ChooseMerchantActivity.class, args);
    }

    MotorLogic motorLogic;
    /**
     * City given by the caller; mCity is the city actually queried, which may come from location
     * instead.
     */
    String chooseCity;

    @Override
    protected void onCreate() {
        super.onCreate();

        motorLogic = findLogic(new MotorLogic(this));
        chooseCity = getIntent().getStringExtra("chooseCity");

        viewDelegate.showLoadView();

        // An empty or null extra counts as no city and starts the permission and location path.
        if (TextUtils.isEmpty(chooseCity)){
            new MPermissions(this).request("获取地理位置、访问存储卡", new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, new MPermissions.PermissionsCallback() {
                @Override
                public void onGranted() {
                    // Kept in a field so onDestroy can stop it if the screen closes while the
                    // lookup runs.
                    locationManager = LocationManager.newInstance(ChooseMerchantActivity.this);
                    locationManager.startOnce(ChooseMerchantActivity.this);
                    AppDroid.getInstance().startNotify();
                }

                @Override
                public void onDenied() {
                    // Without permission no location is taken, so the query runs with mCity as it
                    // stands, which this path has not set.
                    query();
                }
            });
        }else {
            mCity = chooseCity;
            query();
        }

    }

    LocationManager locationManager;
    String mCity;

    @Override
    public void onSuccess(String city, double latitude, double longitude) {
        mCity = city;

        query();
    }

    @Override
    public void onFailure() {
        // Location failed, so the query falls back to the passed city, which on this path is empty
        // or null.
        mCity = chooseCity;

        query();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // locationManager is set only after permission is granted, hence the null check.
        if (locationManager != null)
            locationManager.stop();
    }

    void query(){
        viewDelegate.showLoadView();
        motorLogic.queryMerchantByCity(mCity);
    }

    @Override
    protected void onSuccess(int requestId, Object response, String responseCode) {
        super.onSuccess(requestId, response, responseCode);
        viewDelegate.hideLoadView();
        List<Merchant> merchantList = (List<Merchant>) response;
        viewDelegate.initMerchantList(merchantList);
    }

    @Override
    protected void onFailure(int requestId, Object response, String responseCode, String errmsg) {
        super.onFailure(requestId, response, responseCode, errmsg);
        viewDelegate.showLoadError(errmsg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                query();
            }
        });
    }
}
