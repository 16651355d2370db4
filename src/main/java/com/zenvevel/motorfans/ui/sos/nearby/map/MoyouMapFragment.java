/*
 * Centres the map on the device's position, draws a pulsing own-location marker there, and asks
 * LocationLogic for users within a radius of 30000 around that point. A single location fix is
 * requested after asking for permissions. If permission is denied or the fix fails, the map falls
 * back to a fixed default centre. When the nearby-user response arrives, the map is cleared and
 * redrawn, and the first non-empty response also fits the camera around everyone. Location-changed
 * messages move only the own marker.
 */
package com.zenvevel.motorfans.ui.sos.nearby.map;

import android.Manifest;
import android.os.Message;

import com.baidu.mapapi.animation.Animation;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.LocationListener;
import com.zenvevel.motorfans.LocationManager;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.ResponseUser;
import com.zenvevel.motorfans.base.framework.BaseFragment;
import com.zenvevel.motorfans.logic.LocationLogic;
import com.zenvevel.motorfans.util.SosAnimationUtils;

import java.util.List;

import library.common.framework.logic.permissions.MPermissions;

public class MoyouMapFragment extends BaseFragment<MoyouMapDelegate> implements LocationListener {

    public static final String FRAGMENT_TAG = "MoyouMapFragment";

    /**
     * 默认中心点（北京）
     */
    public static final double DEFAULT_CENTER_LATITUDE = 39.91667;
    public static final double DEFAULT_CENTER_LONGITUDE = 116.41667;

    /**
     * Replaced both in onSuccess and after each nearby-user response. The animation listener reads
     * whichever marker it holds when a pulse ends.
     */
    Marker myLocationMarker;

    @Override
    protected Class<MoyouMapDelegate> getDelegateClass() {
        return MoyouMapDelegate.class;
    }

    LocationManager locationManager;

    /**
     * Null until the first fix or fallback. Nearby queries and the redrawn own marker both use
     * this point.
     */
    LatLng currentLocation;

    LocationLogic locationLogic;

    /**
     * Stays true until the first non-empty nearby response fits the camera. Later responses leave
     * the camera where it is.
     */
    boolean first = true;

    @Override
    protected void onCreate() {
        super.onCreate();
        locationLogic = findLogic(new LocationLogic(this));
        // The locate button passes true for showDenied, while the automatic locate after the map
        // loads passes false.
        viewDelegate.setOnClickListener((v) -> {
            if (v.getId() == R.id.v_locate) {
                locate(true);
            }
        }, R.id.v_locate);
        viewDelegate.mBaiduMap.setOnMapLoadedCallback(()-> locate(false));
    }

    /**
     * When permissions are granted, this starts a one-shot location request with this fragment as
     * listener and starts AppDroid notifications. On denial it calls onSuccess with the default
     * centre, so a marker and a query still happen.
     */
    void locate(boolean showDenied) {
        new MPermissions(getActivity(), showDenied)
                .request("获取地理位置、访问存储卡"
                        , new String[]{Manifest.permission.ACCESS_COARSE_LOCATION
                                , Manifest.permission.ACCESS_FINE_LOCATION
                                , Manifest.permission.READ_EXTERNAL_STORAGE
                                , Manifest.permission.WRITE_EXTERNAL_STORAGE
                        }, new MPermissions.PermissionsCallback() {
                            @Override
                            public void onGranted() {
                                locationManager = LocationManager.newInstance(getActivity());
                                locationManager.startOnce(MoyouMapFragment.this);
                                AppDroid.getInstance().startNotify();
                            }

                            @Override
                            public void onDenied() {
                                onSuccess(null, DEFAULT_CENTER_LATITUDE, DEFAULT_CENTER_LONGITUDE);
                            }
                        });
    }

    void queryNearbyUsers() {
        // No query is sent before a location exists. The radius argument is 30000.
        if (currentLocation != null) {
            locationLogic.nearbyUser(currentLocation.latitude
                    , currentLocation.longitude, 30000);
        }
    }

    @Override
    public void onSuccess(String city, double latitude, double longitude) {
        // Removing the old marker keeps repeated locates from stacking several own-location
        // markers.
        if (myLocationMarker != null) {
            myLocationMarker.remove();
            myLocationMarker = null;
        }
        currentLocation = new LatLng(latitude, longitude);
        viewDelegate.mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(currentLocation, 14));
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.tab_sos_my_location);
        OverlayOptions option = new MarkerOptions()
                .position(currentLocation)
                .anchor(0.5f, 0.5f)
                .icon(bitmap);
        // addOverlay returns an Overlay; the cast holds because the options built here are
        // MarkerOptions.
        myLocationMarker = (Marker) viewDelegate.mBaiduMap.addOverlay(option);
        // The animation's end callback restarts it, so the pulse repeats until it is cancelled.
        myLocationMarker.setAnimation(getScaleAnimation());
        myLocationMarker.startAnimation();
        // Queried only after currentLocation is set, and the response triggers a full redraw of
        // the map.
        queryNearbyUsers();
    }

    @Override
    public void onFailure() {
        // Same fallback as a permission denial, with no city.
        onSuccess(null, DEFAULT_CENTER_LATITUDE, DEFAULT_CENTER_LONGITUDE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the pulse loop and the location updates when the fragment is destroyed.
        if (myLocationMarker != null) {
            myLocationMarker.cancelAnimation();
        }
        if (locationManager != null) {
            locationManager.stop();
        }
    }

    /**
     * Builds a 4000 scale animation with the values 0.9, 1 and 0.9 passed through to
     * SosAnimationUtils. onAnimationEnd starts myLocationMarker again, which makes the pulse loop.
     */
    private Animation getScaleAnimation() {
        return SosAnimationUtils.getScaleAnimation(4000, true, new Animation.AnimationListener() {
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
        }, 0.9f, 1f, 0.9f);
    }

    @Override
    protected void onResponse(Message msg) {
        // These messages carry a LatLng in obj. Only the marker is moved; currentLocation is left
        // as it is.
        if (msg.what == R.id.notify_location_changed) {
            if (myLocationMarker != null) {
                myLocationMarker.setPosition((LatLng) msg.obj);
            }
        } else {
            super.onResponse(msg);
        }
    }

    @Override
    protected void onSuccess(int requestId, Object response, String responseCode) {
        super.onSuccess(requestId, response, responseCode);
        if (requestId == R.id.nearbyUser) {
            List<ResponseUser> userList = (List<ResponseUser>) response;
            // clear removes every overlay, including the own-location marker, which is why that
            // marker is added again below.
            viewDelegate.mBaiduMap.clear();
            if (userList != null) {
                viewDelegate.initUserList(userList);
            }
            // With three users, for example, the bounds include the current location plus their
            // three points, so all four fit on screen.
            if (userList != null && userList.size() > 0 && first) {
                first = false;
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                builder.include(currentLocation);
                for (ResponseUser user : userList) {
                    builder.include(new LatLng(user.getLatitude(), user.getLongitude()));
                }
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(builder.build());
                viewDelegate.mBaiduMap.setMapStatus(u);
            }
            // The own marker is added synchronously here. Avatar markers arrive later from the
            // image callbacks, so they are added after it.
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.tab_sos_my_location);
            OverlayOptions option = new MarkerOptions()
                    .position(currentLocation)
                    .anchor(0.5f, 0.5f)
                    .icon(bitmap);
            myLocationMarker = (Marker) viewDelegate.mBaiduMap.addOverlay(option);
            myLocationMarker.setAnimation(getScaleAnimation());
            myLocationMarker.startAnimation();
        }
    }

    @Override
    protected void onFailure(int requestId, Object response, String responseCode, String errmsg) {
        // Adds nothing beyond the base class handling.
        super.onFailure(requestId, response, responseCode, errmsg);
    }
}
