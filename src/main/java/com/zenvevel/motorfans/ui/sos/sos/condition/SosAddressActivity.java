/*
 * Screen for choosing the address of an emergency request on a map. Once the map loads, or the
 * locate button is tapped, it asks for location and storage permissions and then fixes the
 * position once. A denied request or a failed fix falls back to the default coordinates. Each
 * result places a single pulsing marker and passes the city and point to the delegate, which
 * recentres the map and looks up nearby places. Later location-changed messages only move that
 * marker. Back first leaves the nearby list before it closes the screen.
 */
package com.zenvevel.motorfans.ui.sos.sos.condition;

import android.Manifest;
import android.os.Message;
import android.view.View;

import com.baidu.mapapi.animation.Animation;
import com.baidu.mapapi.animation.ScaleAnimation;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.LocationListener;
import com.zenvevel.motorfans.LocationManager;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.BaseActivity;

import library.common.framework.logic.permissions.MPermissions;

public class SosAddressActivity extends BaseActivity<SosAddressDelegate> implements LocationListener {

    /**
     * 默认位置
     */
    final static double DEFAULT_CENTER_LATITUDE = 39.91667;
    /**
     * Used with the latitude above whenever permission is denied or the location fix fails.
     */
    final static double DEFAULT_CENTER_LONGITUDE = 116.41667;

    /**
     * Uid of the place chosen earlier, read from the "currentPoi" extra; it may be null.
     */
    String currentPoi;

    LocationManager locationManager;
    /**
     * The one marker for the current position. It is replaced on each fix and moved by
     * location-changed messages.
     */
    Marker myLocationMarker;

    @Override
    protected Class<SosAddressDelegate> getDelegateClass() {
        return SosAddressDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        setSwipeBackEnable(false);

        currentPoi = getIntent().getStringExtra("currentPoi");
        // Passed on before any lookup runs, so the first batch of results can already highlight
        // the earlier choice.
        viewDelegate.setCurrentPoi(currentPoi);

        viewDelegate.setOnClickListener(v -> {
            if (v.getId() == R.id.v_locate) {
                locate(true);
            }
        }, R.id.v_locate);

        // The automatic attempt on map load passes false, while a tap on the locate button passes
        // true. Only that flag, handed to MPermissions, differs between the two.
        viewDelegate.mBaiduMap.setOnMapLoadedCallback(() -> locate(false));
    }

    @Override
    public void onBackPressed() {
        // When the nearby list is showing, back restores the map and its title instead of closing
        // the screen.
        if (viewDelegate.vMap.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else {
            viewDelegate.vMap.setVisibility(View.VISIBLE);
            viewDelegate.rv.setVisibility(View.GONE);
            viewDelegate.setTitle(R.string.sos_location);
        }
    }

    void locate(boolean showDenied) {
        new MPermissions(this, showDenied).request("获取地理位置、访问存储卡",
                new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                },
                new MPermissions.PermissionsCallback() {
                    @Override
                    public void onGranted() {
                        locationManager = LocationManager.newInstance(SosAddressActivity.this);
                        locationManager.startOnce(SosAddressActivity.this);
                        AppDroid.getInstance().startNotify();
                    }

                    @Override
                    public void onDenied() {
                        // Denial still produces a result: the default point with a null city, so
                        // the map is never left without a position.
                        onSuccess(null, DEFAULT_CENTER_LATITUDE, DEFAULT_CENTER_LONGITUDE);
                    }
                });
    }

    @Override
    protected void onResponse(Message msg) {
        // Only moves an existing marker; a message that arrives before the first fix is ignored.
        // msg.obj must be a LatLng.
        if (msg.what == R.id.notify_location_changed) {
            if (myLocationMarker != null) {
                myLocationMarker.setPosition((LatLng) msg.obj);
            }
        } else {
            super.onResponse(msg);
        }
    }

    @Override
    public void onSuccess(String city, double latitude, double longitude) {
        // Removes the old marker so that repeated locate taps do not stack markers on the map.
        if (myLocationMarker != null) {
            myLocationMarker.remove();
            myLocationMarker = null;
        }
        LatLng point = new LatLng(latitude, longitude);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.tab_sos_my_location);
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .anchor(.5f, .5f)
                .icon(bitmap);
        myLocationMarker = (Marker) viewDelegate.mBaiduMap.addOverlay(option);
        myLocationMarker.setAnimation(getScaleAnimation());
        myLocationMarker.startAnimation();

        // The delegate reverse-geocodes this point and moves the map so the point sits under the
        // pin. A null city clears nothing itself; it is simply passed on.
        viewDelegate.setCurrentLocation(city, point);
    }


    @Override
    public void onFailure() {
        onSuccess(null, DEFAULT_CENTER_LATITUDE, DEFAULT_CENTER_LONGITUDE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (myLocationMarker != null) {
            // Stops the pulse loop; otherwise onAnimationEnd would keep restarting the animation
            // on a map being torn down.
            myLocationMarker.cancelAnimation();
        }
        if (locationManager != null) {
            locationManager.stop();
        }
    }

    /**
     * Builds a pulse that scales 0.9 → 1.0 → 0.9 over 4000 ms. The end callback restarts the
     * animation on whatever marker the field holds, which makes the pulse loop until it is
     * cancelled.
     */
    private Animation getScaleAnimation() {
        ScaleAnimation mScale = new ScaleAnimation(0.9f, 1.0f, 0.9f);
        mScale.setDuration(4 * 1000);
        mScale.setRepeatMode(Animation.RepeatMode.RESTART);
        mScale.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onAnimationEnd() {
                myLocationMarker.startAnimation();
            }

            @Override
            public void onAnimationCancel() {
            }

            @Override
            public void onAnimationRepeat() {
            }
        });
        return mScale;
    }
}
