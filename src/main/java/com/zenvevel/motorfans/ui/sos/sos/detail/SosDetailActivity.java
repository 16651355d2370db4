/*
 * A screen that shows a user's SOS request on a Baidu map and lets the viewer answer it. Once the
 * map loads, locate asks for location and storage permissions. A one-shot fix lands in
 * onSuccess(city, lat, lng); on denial or failure, a fixed fallback coordinate goes there instead.
 * That method places a pulsing marker and asks the server for the user's rescue record. Server
 * replies arrive in onSuccess/onFailure(requestId, ...), keyed by request id, and broadcast
 * messages arrive in onResponse. mDetailRescue holds the latest record, and currentLocation holds
 * the marker position that later requests use.
 */
package com.zenvevel.motorfans.ui.sos.sos.detail;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.baidu.mapapi.animation.Animation;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.LocationListener;
import com.zenvevel.motorfans.LocationManager;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.response.RescueDetailResponse;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.logic.RescueLogic;
import com.zenvevel.motorfans.ui.user.account.SignInActivity;
import com.zenvevel.motorfans.util.SosAnimationUtils;

import library.common.framework.logic.permissions.MPermissions;
import library.common.util.IntentUtils;

public class SosDetailActivity extends BaseActivity<SosDetailDelegate> implements LocationListener {

    /**
     * userId drives every server lookup and is matched against finish notifications.
     */
    public static void start(Activity from, String userId, String userName) {
        Bundle args = new Bundle();
        args.putString("userId", userId);
        args.putString("userName", userName);
        IntentUtils.startActivity(from, SosDetailActivity.class, args);
    }

    @Override
    protected Class<SosDetailDelegate> getDelegateClass() {
        return SosDetailDelegate.class;
    }

    RescueLogic rescueLogic;
    RescueDetailResponse mDetailRescue;
    String userId;
    LocationManager locationManager;

    @Override
    protected void onCreate() {
        super.onCreate();
        setSwipeBackEnable(false);
        rescueLogic = findLogic(new RescueLogic(this));
        userId = getIntent().getStringExtra("userId");
        // Locating waits for the map to load, because the location result moves the map and adds
        // an overlay.
        viewDelegate.mBaiduMap.setOnMapLoadedCallback(() -> locate(false));
        viewDelegate.setOnClickListener(v -> {
            if (v.getId() == R.id.v_locate) {
                locate(true);
            } else if (v.getId() == R.id.v_rescue) {
                // A visitor with no stored user info is sent to sign-in instead of accepting.
                if (AppDroid.getInstance().getUserInfo() == null) {
                    IntentUtils.startActivity(this, SignInActivity.class);
                } else {
                    viewDelegate.showProgress(null, true);
                    // Flag 1 is sent here, while the back-press path sends 0. Both use the record
                    // and position from earlier replies, so those must already be set.
                    rescueLogic.acceptRescue(mDetailRescue.getRescueNo(), 1, currentLocation.latitude, currentLocation.longitude);
                }
            }
        }, R.id.v_locate, R.id.v_rescue);
    }

    @Override
    public void onBackPressed() {
        // selfFlag is a boxed Integer, so it is null-checked before the == 0 comparison unboxes
        // it. Only in that case does leaving go through ExistSosDialog instead of closing the
        // screen.
        if (mDetailRescue != null && mDetailRescue.getSelfFlag() != null && mDetailRescue.getSelfFlag() == 0) {
            ExistSosDialog.show(this, mDetailRescue.getSendRescuer().getUserName()).setCallback(data -> {
                viewDelegate.showProgress(null, true);
                // Confirming in the dialog sends acceptRescue with flag 0. Its success reply
                // re-fetches the rescue record rather than finishing.
                rescueLogic.acceptRescue(mDetailRescue.getRescueNo(), 0, currentLocation.latitude, currentLocation.longitude);
            });
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Coarse and fine location and storage access are requested together, with the string passed
     * as the rationale text.
     */
    void locate(boolean showDenyInfo) {
        new MPermissions(this, showDenyInfo).request("获取地理位置、访问存储卡",
            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new MPermissions.PermissionsCallback() {

                @Override
                public void onGranted() {
                    locationManager = LocationManager.newInstance(SosDetailActivity.this);
                    locationManager.startOnce(SosDetailActivity.this);
                    AppDroid.getInstance().startNotify();
                }

                @Override
                public void onDenied() {
                    // On denial the screen still proceeds with the same fixed coordinates as
                    // onFailure, so the rescue record is still fetched.
                    onSuccess(null, 39.916670, 116.416670);
                }
            });
    }

    /**
     * Redraws the map, hands the record to the delegate, turns global SOS mode on and queries the
     * detail again. A status-0 detail reply calls back here, so the query repeats for as long as
     * the rescue stays at status 0.
     */
    void showSosOngoing(RescueDetailResponse detail) {
        viewDelegate.setTitle(detail.getSendRescuer().getUserName() + "请求救援");
        clearAllMarkerExcludeLocation();
        viewDelegate.setSosOngoing(detail);
        AppDroid.getInstance().setSosMode(true);
        rescueLogic.queryRescueDetail(detail.getRescueNo());
    }

    void clearAllMarkerExcludeLocation() {
        // clear() drops every overlay, including the old location marker, so the marker is
        // re-added at currentLocation. currentLocation is always set by onSuccess before any
        // rescue request goes out.
        viewDelegate.mBaiduMap.clear();
        BitmapDescriptor myLocationMarkerBitmap = BitmapDescriptorFactory.fromResource(R.drawable.tab_sos_my_location);
        OverlayOptions option = new MarkerOptions().position(currentLocation).anchor(0.5f, 0.5f).icon(myLocationMarkerBitmap);
        myLocationMarker = (Marker) viewDelegate.mBaiduMap.addOverlay(option);
        myLocationMarker.setAnimation(getScaleAnimation());
        myLocationMarker.startAnimation();
    }

    Marker myLocationMarker;
    LatLng currentLocation;

    @Override
    public void onSuccess(String city, double lat, double lng) {
        // Removing the previous marker stops repeated fixes from stacking markers on the map.
        if (myLocationMarker != null) {
            myLocationMarker.remove();
            myLocationMarker = null;
        }

        currentLocation = new LatLng(lat, lng);
        viewDelegate.mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(currentLocation, 14));
        BitmapDescriptor myLocationMarkerBitmap = BitmapDescriptorFactory.fromResource(R.drawable.tab_sos_my_location);
        OverlayOptions option = new MarkerOptions().position(currentLocation).anchor(0.5f, 0.5f).icon(myLocationMarkerBitmap);
        myLocationMarker = (Marker) viewDelegate.mBaiduMap.addOverlay(option);
        myLocationMarker.setAnimation(getScaleAnimation());
        myLocationMarker.startAnimation();
        viewDelegate.setCurrentLocation(currentLocation);
        // Every location result, real or fallback, ends by fetching the rescue record; the reply
        // comes back under R.id.getRescueNo.
        rescueLogic.getRescueNo(userId, 0);
    }

    @Override
    public void onFailure() {
        onSuccess(null, 39.916670, 116.416670);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The animation is cancelled rather than left to end, because onAnimationEnd would restart
        // it.
        if (myLocationMarker != null) {
            myLocationMarker.cancelAnimation();
        }
        if (locationManager != null) {
            locationManager.stop();
        }
    }

    /**
     * Builds a 4000 ms scale animation whose end listener restarts myLocationMarker, so the pulse
     * loops. The listener reads the field, so it restarts whichever marker is current at that
     * moment.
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
        if (msg.what == R.id.notify_sos_finish) {
            String infoId = msg.obj.toString();
            // Only a finish notice for this screen's userId closes it; notices for other users are
            // ignored.
            if (userId.equals(infoId)) {
                finishSos();
            }
        } else if (msg.what == R.id.notify_location_changed) {
            if (myLocationMarker != null) {
                // Moves the existing marker without recentring the map or sending any request.
                myLocationMarker.setPosition((LatLng) msg.obj);
            }
        } else if (msg.what == R.id.notify_location_uploaded) {
            // An uploaded location triggers a detail refresh only when selfFlag is 0.
            if (mDetailRescue != null && mDetailRescue.getSelfFlag() != null && mDetailRescue.getSelfFlag() == 0) {
                rescueLogic.queryRescueDetail(mDetailRescue.getRescueNo(), false);
            }
        } else {
            super.onResponse(msg);
        }
    }

    void finishSos() {
        viewDelegate.showToast(getString(R.string.sos_complete2));
        // SOS mode is turned off before finishing; showSosOngoing is what turned it on.
        AppDroid.getInstance().setSosMode(false);
        finish();
    }

    @Override
    protected void onSuccess(int requestId, Object data, String rawData) {
        super.onSuccess(requestId, data, rawData);
        if (requestId == R.id.getRescueNo) {
            mDetailRescue = (RescueDetailResponse) data;
            // A null record means this user has no rescue, so the screen closes.
            if (mDetailRescue == null) {
                finishSos();
            } else {
                showSosOngoing(mDetailRescue);
            }
        } else if (requestId == R.id.queryRescueDetail) {
            mDetailRescue = (RescueDetailResponse) data;
            // A missing status counts as finished, just like any nonzero one; only status 0 keeps
            // the screen open.
            if (mDetailRescue.getStatus() == null || mDetailRescue.getStatus() != 0) {
                finishSos();
            } else {
                showSosOngoing(mDetailRescue);
            }
        } else if (requestId == R.id.acceptRescue) {
            viewDelegate.hideProgress();
            viewDelegate.loadHelper.showSuccessToast(getString(R.string.sos_accept_rescue_success));
            // After accepting, the record is fetched again so the view reflects the new state.
            rescueLogic.getRescueNo(userId, 0);
        } else if (requestId == R.id.existRescue) {
            finishSos();
        }
    }

    @Override
    protected void onFailure(int requestId, Object data, String rawData, String msg) {
        super.onFailure(requestId, data, rawData, msg);
        if (requestId == R.id.getRescueNo) {
            // Without a rescue record there is nothing to show, so the error is toasted and the
            // screen closes without changing SOS mode.
            viewDelegate.showToast(msg);
            finish();
        } else if (requestId == R.id.queryRescueDetail) {
            // After a failed refresh the last record is shown again, which sends another query.
            // Before any record exists, the failure is ignored.
            if (mDetailRescue != null) {
                showSosOngoing(mDetailRescue);
            }
        } else if (requestId == R.id.acceptRescue) {
            viewDelegate.hideProgress();
            viewDelegate.showToast(msg);
        } else if (requestId == R.id.existRescue) {
            viewDelegate.hideProgress();
            viewDelegate.showToast(msg);
        }
    }
}
