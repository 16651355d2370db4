/*
 * Screen listing nearby merchants, either for a channel (startWithChannel) or for one motor
 * (startWithMotor). onCreate reads the extras, sets the title and motor header, then asks for
 * location and storage permissions. When they are granted, a one-shot location fix is started, and
 * its success or failure callback runs query. When they are denied, query runs at once without
 * coordinates. query sends one of two MotorLogic requests depending on whether a motor was passed.
 * Their results return through onSuccess and onFailure, keyed by request id, and go to the
 * delegate, whose empty and error views retry by calling query again.
 */
package com.zenvevel.motorfans.ui.motor.merchant;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.LocationListener;
import com.zenvevel.motorfans.LocationManager;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Merchant;
import com.zenvevel.motorfans.api.bean.Motor;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.logic.MotorLogic;

import java.util.List;

import library.common.framework.logic.permissions.MPermissions;
import library.common.util.IntentUtils;

/**
 * 商家列表页面
 */

public class MerchantListActivity extends BaseActivity<MerchantListDelegate> implements LocationListener {

    /**
     * Read only when no motor was passed, as the channel query key.
     */
    String channelId;

    /**
     * Location fields stay null until the location success callback sets them, so queries after a
     * denial or failure send null coordinates.
     */
    String mCity;

    String mLongitude;

    String mLatitude;

    /**
     * Created only when permissions are granted, hence the null check in onDestroy.
     */
    LocationManager locationManager;

    MotorLogic motorLogic;

    Motor motor;

    public static void startWithChannel(Context context, String channelId, String channelName) {
        Bundle bundle = new Bundle();
        bundle.putString("channelId", channelId);
        bundle.putString("channelName", channelName);

        // A context that is not an Activity goes through the single-task start path instead of a
        // plain start.
        if (context instanceof Activity) {
            IntentUtils.startActivity((Activity) context, MerchantListActivity.class, bundle);
        } else {
            IntentUtils.startSingleTaskActivity(context, MerchantListActivity.class, bundle);
        }
    }

    /**
     * No channel extras are added, so the title comes from a string resource instead.
     */
    public static void startWithMotor(Activity activity, Motor motor) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("motor", motor);
        IntentUtils.startActivity(activity, MerchantListActivity.class, bundle);
    }

    @Override
    protected Class<MerchantListDelegate> getDelegateClass() {
        return MerchantListDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        motorLogic = findLogic(new MotorLogic(this));

        channelId = getIntent().getStringExtra("channelId");
        String title = getIntent().getStringExtra("channelName");

        motor = (Motor) getIntent().getSerializableExtra("motor");
        // The presence of a motor decides both the title here and which request query sends.
        if (motor == null) {
            viewDelegate.setTitle(title);
        } else {
            viewDelegate.setTitle(getString(R.string.motor_detail_city_merchant));
        }
        // Passing null hides the motor header.
        viewDelegate.setMotorInfo(motor);
        viewDelegate.showLoadView();

        // The grant branch does not query directly; the query waits for the location callback. The
        // deny branch queries immediately.
        new MPermissions(this).request("获取地理位置、访问存储卡", new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new MPermissions.PermissionsCallback() {
                    @Override
                    public void onGranted() {
                        locationManager = LocationManager.newInstance(MerchantListActivity.this);
                        locationManager.startOnce(MerchantListActivity.this);

                        AppDroid.getInstance().startNotify();
                    }

                    @Override
                    public void onDenied() {
                        query();
                    }
                });
    }

    @Override
    public void onSuccess(String city, double latitude, double longitude) {
        mCity = city;
        mLongitude = String.valueOf(longitude);
        mLatitude = String.valueOf(latitude);

        query();
    }

    @Override
    public void onFailure() {
        // Queries with whatever coordinates are already stored.
        query();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (locationManager != null) {
            locationManager.stop();
        }
    }

    void query() {
        // The loading view is shown on every call, since the empty and error retry listeners
        // re-enter here.
        viewDelegate.showLoadView();

        if (motor == null) {
            motorLogic.queryNearbyMerchantByChannelId(channelId, mLongitude, mLatitude);
        } else {
            // The motor path uses the motor's own id and city; the located city is used only for
            // display and navigation.
            motorLogic.queryNearbyMerchantByMotorId(motor.getId(), motor.getCity(), mLongitude, mLatitude);
        }
    }

    @Override
    protected void onSuccess(int requestId, Object resultObj, String desc) {
        super.onSuccess(requestId, resultObj, desc);

        switch (requestId) {
            // Both request ids share one handler because either can be in flight, depending on the
            // motor.
            case R.id.queryNearbyMerchantByChannelId:
            case R.id.queryNearbyMerchantByMotorId:
                viewDelegate.hideLoadView();

                List<Merchant> merchantList = (List<Merchant>) resultObj;
                // A null or empty result shows the empty view with a tap-to-retry action instead
                // of the list.
                if (merchantList == null || merchantList.size() <= 0) {
                    viewDelegate.showLoadEmpty(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            query();
                        }
                    });
                } else {
                    viewDelegate.setMerchantList(merchantList, mCity, mLongitude, mLatitude);
                }

                break;
        }
    }

    @Override
    protected void onFailure(int requestId, Object resultObj, String responseCode, String desc) {
        super.onFailure(requestId, resultObj, responseCode, desc);

        switch (requestId) {
            case R.id.queryNearbyMerchantByChannelId:
            case R.id.queryNearbyMerchantByMotorId:
                // The server's description is shown alongside a retry action that reruns the same
                // query.
                viewDelegate.showLoadError(desc, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        query();
                    }
                });

                break;
        }
    }
}
