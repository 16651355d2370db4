/*
 * Runs a map screen with two modes, rescue requests and nearby repair shops, chosen by the sos
 * flag. Loading the map starts a permission check and a single location fix. The fix result, or a
 * fixed default centre on denial or failure, centres the map and draws a pulsing own-location
 * marker. In rescue mode it then looks up the user's rescue or lists nearby users; in repair mode
 * it looks up shops inside the visible map area. Network replies come back through the
 * requestId-keyed onSuccess and onFailure overrides, which also start the follow-up requests that
 * keep the nearby-user list and an ongoing rescue refreshed.
 */
package com.zenvevel.motorfans.ui.sos;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.baidu.mapapi.animation.Animation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;
import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.IMLogic;
import com.zenvevel.motorfans.LocationListener;
import com.zenvevel.motorfans.LocationManager;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.NearbyRepair;
import com.zenvevel.motorfans.api.bean.ResponseUser;
import com.zenvevel.motorfans.api.bean.UserInfo;
import com.zenvevel.motorfans.api.response.RescueDetailResponse;
import com.zenvevel.motorfans.base.framework.BaseFragment;
import com.zenvevel.motorfans.im.PersonalChatActivity;
import com.zenvevel.motorfans.im.UserSignature;
import com.zenvevel.motorfans.logic.LocationLogic;
import com.zenvevel.motorfans.logic.RescueLogic;
import com.zenvevel.motorfans.ui.sos.nearby.NearbyMoyouActivity;
import com.zenvevel.motorfans.ui.sos.sos.detail.SosDetailActivity;
import com.zenvevel.motorfans.ui.user.account.SignInActivity;
import com.zenvevel.motorfans.util.SosAnimationUtils;

import java.util.List;

import library.common.framework.logic.permissions.MPermissions;
import library.common.util.IntentUtils;

public class TabSosFragment extends BaseFragment<TabSosDelegate> implements LocationListener {

    public static final String FRAGMENT_TAG = "sos_fragment";

    @Override
    protected Class<TabSosDelegate> getDelegateClass() {
        return TabSosDelegate.class;
    }

    LocationManager locationManager;
    RescueLogic rescueLogic;
    LocationLogic locationLogic;
    IMLogic imLogic;
    /**
     * Set once the nearby-user refresh chain has started, so replies to ordinary nearbyUser
     * requests do not start a second chain; only nearbyUserDelay replies keep it going.
     */
    boolean hasDelayed;
    /**
     * Set by the map-loaded callback; switchTab(boolean) only stores the mode until then, because
     * clearing or redrawing the map before it loads is skipped.
     */
    boolean mapLoadSuccess;
    /**
     * The rescue currently shown. It is set from createRescue, getRescueNo and matching
     * queryRescueDetail replies, and is cleared by closeRescue().
     */
    RescueDetailResponse mDetailRescue;
    /**
     * True while a queryRescueDetail request from showSosOngoing is pending, so repeated calls to
     * showSosOngoing send at most one request at a time.
     */
    boolean mQueryingRescue;
    /**
     * Current mode: true for rescue, false for repair shops. Every location and network callback
     * branches on it.
     */
    boolean sos = true;
    /**
     * Centre used when location permission is denied or the location fix fails, so the map still
     * gets a position and a marker.
     */
    static final double DEFAULT_CENTER_LATITUDE = 39.91667;//默认中心点坐标
    static final double DEFAULT_CENTER_LONGITUDE = 116.41667;

    @Override
    protected void onCreate() {
        super.onCreate();

        rescueLogic = findLogic(new RescueLogic(this));
        locationLogic = findLogic(new LocationLogic(this));
        imLogic = findLogic(new IMLogic(this));

        viewDelegate.setOnClickListener(v -> {
            if (v.getId() == R.id.v_locate) {
                locate(true);
            } else if (v.getId() == R.id.v_nearby) {
                Intent intent = new Intent(getActivity(), NearbyMoyouActivity.class);
                if (AppDroid.getInstance().isSosMode() && mDetailRescue != null) {
                    intent.putExtra("rescueNo", mDetailRescue.getRescueNo());
                }
                startActivityForResult(intent, 101);
            }
        }, R.id.v_locate, R.id.v_nearby);
        // Both tab views go through switchTab(int), which changes the mode and restyles the tab
        // headers.
        viewDelegate.setOnClickListener(v -> switchTab(v.getId()),
                R.id.v_sos, R.id.v_tabRepair);
        viewDelegate.setOnClickListener(v -> {
            if (v.getId() == R.id.tv_requestSos) {
                requestSos();
            } else if (v.getId() == R.id.tv_cancel) {
                viewDelegate.showProgress(null, true);
                // The cancel button passes 2 and the complete button passes 1. Both replies arrive
                // as closeRescue, and only the cancel path shows progress first.
                rescueLogic.closeRescue(mDetailRescue.getRescueNo(), 2);
            } else if (v.getId() == R.id.tv_complete) {
                rescueLogic.closeRescue(mDetailRescue.getRescueNo(), 1);
            }

        }, R.id.tv_requestSos, R.id.tv_cancel, R.id.tv_complete);

        viewDelegate.mBaiduMap.setOnMapLoadedCallback(() -> {
            mapLoadSuccess = true;
            // The first location request happens here instead of in onCreate, because onSuccess
            // moves the map and adds overlays, which needs a loaded map.
            locate(false);
        });
        viewDelegate.mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            // In repair mode each finished pan or zoom queries the shops again for the new visible
            // area. Rescue mode ignores map movement.
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                if (!sos) {
                    queryNearby();
                }
            }
        });
    }

    /**
     * Restyles the two tab headers and the indicators for the tab view that was tapped. Any other
     * id changes nothing.
     */
    void switchTab(int id) {
        if (id == R.id.v_sos) {
            switchTab(true);
            viewDelegate.ivSos.setImageResource(R.drawable.icon_sos);
            viewDelegate.sosIndicator.setVisibility(View.VISIBLE);
            viewDelegate.tvRepair.getPaint().setFakeBoldText(false);
            viewDelegate.tvRepair.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dp_17));
            viewDelegate.tvRepair.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_333333));
            viewDelegate.repairIndicator.setVisibility(View.INVISIBLE);
        } else if (id == R.id.v_tabRepair) {
            switchTab(false);
            viewDelegate.ivSos.setImageResource(R.drawable.icon_sos_unselected);
            viewDelegate.sosIndicator.setVisibility(View.INVISIBLE);
            viewDelegate.tvRepair.getPaint().setFakeBoldText(true);
            viewDelegate.tvRepair.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dp_20));
            viewDelegate.tvRepair.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_2873FF));
            viewDelegate.repairIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the mode first, even when the view or the map is not ready. The later map-loaded
     * locate(false) then draws the right mode. After that it resets the overlays and panel and
     * locates again.
     */
    public void switchTab(boolean sos) {
        this.sos = sos;
        if (viewDelegate == null || !mapLoadSuccess) {
            return;
        }
        clearAllMarkerExcludeLocation();
        if (sos) {
            viewDelegate.setDefaultStatus();
        } else {
            viewDelegate.setRepairDefaultStatus();
        }
        locate(false);
    }

    /**
     * A signed-out user is sent to sign-in. Otherwise both users' signatures are fetched, and the
     * chat opens from the getSignature reply.
     */
    public void chat(String otherUserId) {
        if (AppDroid.getInstance().getUserInfo() == null) {
            IntentUtils.startActivity(getActivity(), SignInActivity.class);
        } else {
            viewDelegate.showProgress(null, true);
            imLogic.getSignatureAllById(otherUserId);
        }
    }

    /**
     * Requires a chosen place in sosPoi and toasts otherwise. The distance is sent as its label
     * text with "KM" removed, for example "3.5KM" becomes "3.5".
     */
    void requestSos() {
        String remark = viewDelegate.etRemark.getText().toString().trim();
        if (viewDelegate.sosPoi == null) {
            viewDelegate.showToast(getString(R.string.sos_location_tip));
        } else {
            viewDelegate.showProgress(null, false);

            rescueLogic.createRescue(viewDelegate.sosPoi.getLocation().latitude, viewDelegate.sosPoi.getLocation().longitude,
                    viewDelegate.tvDistance.getText().toString().replace("KM", ""),
                    viewDelegate.sosPoi.getName(), viewDelegate.sosPoi.getProvince(), viewDelegate.sosPoi.getAddress(),
                    remark);
        }
    }

    /**
     * The last position given to onSuccess, real or default. It stays null until the first fix or
     * fallback, and the nearby-user queries and marker redraws do nothing while it is null.
     */
    LatLng currentLocation;

    /**
     * Makes the repair view zoom to fit the shops only on the first non-empty shop reply. Later
     * replies keep the zoom the user set.
     */
    boolean first = true;

    /**
     * The locate button passes true and the automatic calls pass false. A granted permission
     * starts one location fix that reports to onSuccess or onFailure. A denial goes straight to
     * the default centre.
     */
    public void locate(boolean showDenied) {
        new MPermissions(getActivity(), showDenied).request("获取地理位置、访问存储卡",
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, new MPermissions.PermissionsCallback() {
            @Override
            public void onGranted() {
                locationManager = LocationManager.newInstance(getActivity());
                locationManager.startOnce(TabSosFragment.this);

                AppDroid.getInstance().startNotify();
            }

            @Override
            public void onDenied() {
                TabSosFragment.this.onSuccess(null, DEFAULT_CENTER_LATITUDE, DEFAULT_CENTER_LONGITUDE);
            }
        });
    }

    Marker myLocationMarker;

    /**
     * The radius argument is 30 * 1000 = 30000. With isDelay true the query is the delayed kind
     * that continues the refresh chain in the reply handlers.
     */
    void queryNearbyUsers(boolean isDelay) {
        if (null != currentLocation) {
            locationLogic.nearbyUser(currentLocation.latitude, currentLocation.longitude, 30 * 1000, isDelay);
        }
    }

    /**
     * BaiduMap.clear() removes every overlay, including the own-location marker, so the marker is
     * added again at currentLocation and its pulse restarted.
     */
    void clearAllMarkerExcludeLocation() {
        viewDelegate.mBaiduMap.clear();
        if (null != currentLocation) {
            BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.tab_sos_my_location);
            OverlayOptions option = new MarkerOptions()
                    .position(currentLocation)
                    .anchor(0.5f, 0.5f)
                    .icon(bd);
            myLocationMarker = (Marker) viewDelegate.mBaiduMap.addOverlay(option);
            myLocationMarker.setAnimation(getScaleAnimation());
            myLocationMarker.startAnimation();
        }
    }

    /**
     * Handles both real fixes and the default fallback. The old marker is removed first so
     * repeated locates do not stack markers.
     */
    @Override
    public void onSuccess(String address, double latitude, double longitude) {
        if (myLocationMarker != null) {
            myLocationMarker.remove();
            myLocationMarker = null;
        }

        currentLocation = new LatLng(latitude, longitude);
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(currentLocation, 14);
        viewDelegate.mBaiduMap.setMapStatus(u);

        BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.tab_sos_my_location);
        OverlayOptions option = new MarkerOptions()
                .position(currentLocation)
                .anchor(0.5f, 0.5f)
                .icon(bd);
        myLocationMarker = (Marker) viewDelegate.mBaiduMap.addOverlay(option);
        myLocationMarker.setAnimation(getScaleAnimation());
        myLocationMarker.startAnimation();

        // In rescue mode a signed-in user first checks for an existing rescue, and the getRescueNo
        // reply decides between showing that rescue and listing nearby users. A signed-out user
        // gets nearby users directly.
        if (sos) {
            viewDelegate.setCurrentLocation(currentLocation);
            UserInfo userInfo = AppDroid.getInstance().getUserInfo();
            if (userInfo != null) {
                rescueLogic.getRescueNo(null, 1);
            } else {
                queryNearbyUsers(false);
            }
        } else {
            queryNearby();
        }
    }

    /**
     * The search radius is half the diagonal between the visible corners, so it reaches about to
     * the corners. A 12000 m diagonal gives a radius of 6000.
     */
    void queryNearby() {
        BaiduMap baiduMap = viewDelegate.mBaiduMap;
        LatLngBounds bound = baiduMap.getMapStatus().bound;
        LatLng center = bound.getCenter();
        double distance = DistanceUtil.getDistance(bound.northeast, bound.southwest);
        locationLogic.nearbyRepair(center.latitude, center.longitude, (int) (distance / 2));
    }

    /**
     * A failed fix is handled exactly like a denied permission, using the default centre.
     */
    @Override
    public void onFailure() {
        onSuccess(null, DEFAULT_CENTER_LATITUDE, DEFAULT_CENTER_LONGITUDE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops the pulse, whose end listener would otherwise restart the animation.
        if (myLocationMarker != null) {
            myLocationMarker.cancelAnimation();
        }
        if (locationManager != null) {
            locationManager.stop();
        }
    }

    /**
     * The end listener restarts the animation on whatever marker myLocationMarker holds at that
     * moment, which keeps the pulse going until it is cancelled.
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
        }, 0.9f, 1, 0.9f);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 101 is the nearby-users screen started from v_nearby, and its result highlights the
        // chosen user. Code 100 brings back a place that becomes the rescue location.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            PoiInfo poiInfo = data.getParcelableExtra("poiInfo");
            viewDelegate.setPoi(poiInfo);
        } else if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            ResponseUser user = (ResponseUser) data.getSerializableExtra("user");
            viewDelegate.highlightUser(user);
        }
    }

    @Override
    protected void onResponse(Message msg) {
        // These app-wide notifications keep the rescue panel and the user list in step with login,
        // logout, rescue events and location updates from elsewhere. Other messages go to the base
        // class.
        if (msg.what == R.id.notify_login) {
            rescueLogic.getRescueNo(null, 1);
        } else if (msg.what == R.id.notify_logout) {
            viewDelegate.setDefaultStatus();
            queryNearbyUsers(false);
            AppDroid.getInstance().setSosMode(false);
        } else if (msg.what == R.id.notify_sos_join) {
            // Refreshes the detail of the current rescue. This relies on mDetailRescue having been
            // set by an earlier rescue reply.
            rescueLogic.queryRescueDetail(mDetailRescue.getRescueNo(), false);
        } else if (msg.what == R.id.notify_sos_request || msg.what == R.id.notify_sos_finish) {
            queryNearbyUsers(false);
        } else if (msg.what == R.id.notify_location_changed) {
            if (myLocationMarker != null) {
                // Only moves the existing marker. The map is not re-centred, and currentLocation
                // keeps the older position.
                myLocationMarker.setPosition((LatLng) msg.obj);
            }
        } else {
            super.onResponse(msg);
        }
    }

    /**
     * Each call sends a detail request unless one is pending. Each successful detail reply clears
     * the flag and calls back here while sos mode is on, so the rescue detail keeps refreshing
     * until the rescue closes or sos mode ends.
     */
    void showSosOngoing(RescueDetailResponse rescue) {
        clearAllMarkerExcludeLocation();

        viewDelegate.setSosOngoing(rescue);

        AppDroid.getInstance().setSosMode(true);

        if (!mQueryingRescue) {
            mQueryingRescue = true;
            rescueLogic.queryRescueDetail(rescue.getRescueNo());
        }
    }

    /**
     * Returns the screen to its no-rescue state and resumes nearby users. mDetailRescue is cleared
     * last, after the view reset.
     */
    void closeRescue() {
        viewDelegate.setDefaultStatus();
        queryNearbyUsers(false);
        AppDroid.getInstance().setSosMode(false);
        clearAllMarkerExcludeLocation();
        mDetailRescue = null;
    }

    @Override
    protected void onSuccess(int requestId, Object response, String desc) {
        super.onSuccess(requestId, response, desc);
        // Rescue replies are handled only in rescue mode. In repair mode they are dropped, apart
        // from resetting the refresh chain and handling the shop and signature replies below.
        if (sos) {
            if (requestId == R.id.createRescue) {
                viewDelegate.etRemark.setText(null);

                viewDelegate.hideProgress();

                mDetailRescue = (RescueDetailResponse) response;
                // Clearing the flag before showSosOngoing makes it always send a fresh detail
                // request for the new rescue.
                mQueryingRescue = false;
                showSosOngoing(mDetailRescue);

                viewDelegate.tvExpand.setText(R.string.sos_expand);
                viewDelegate.ivExpand.setImageResource(R.drawable.sos_expand);
            } else if (requestId == R.id.closeRescue) {

                viewDelegate.hideProgress();
                closeRescue();
            } else if (requestId == R.id.getRescueNo) {
                if (response instanceof RescueDetailResponse) {
                    mDetailRescue = (RescueDetailResponse) response;
                    ResponseUser sendRescuer = mDetailRescue.getSendRescuer();
                    // A selfFlag of 1 shows the rescue as the user's own ongoing one. Any other
                    // value, or null, opens the detail screen for the sending rescuer and keeps
                    // listing nearby users.
                    if (mDetailRescue.getSelfFlag() != null
                            && mDetailRescue.getSelfFlag() == 1) {
                        mQueryingRescue = false;
                        showSosOngoing(mDetailRescue);
                    } else {
                        SosDetailActivity.start(getActivity(),
                                sendRescuer.getUserId(),
                                sendRescuer.getUserName());

                        queryNearbyUsers(false);
                    }
                } else {
                    // A reply that is not a rescue detail means there is no rescue, so sos mode is
                    // turned off and nearby users are listed.
                    queryNearbyUsers(false);
                    AppDroid.getInstance().setSosMode(false);
                }
            } else if (requestId == R.id.nearbyUser || requestId == R.id.nearbyUserDelay) {
                // While a rescue is shown, the user list is not redrawn so the rescue overlays
                // stay. The refresh chain below still continues.
                if (!AppDroid.getInstance().isSosMode()) {
                    List<ResponseUser> users = (List<ResponseUser>) response;
                    clearAllMarkerExcludeLocation();
                    viewDelegate.showNearbyUsers(users);
                }
                // The first nearbyUser reply starts the chain, and each delayed reply schedules
                // the next. Non-delayed replies after that do not add a second chain.
                if (!hasDelayed || requestId == R.id.nearbyUserDelay) {
                    hasDelayed = true;
                    queryNearbyUsers(true);
                }
            } else if (requestId == R.id.queryRescueDetail) {
                RescueDetailResponse detailResponse = (RescueDetailResponse) response;
                // A status of 0 keeps the rescue. A null or any other status closes it. The reply
                // replaces mDetailRescue only when its rescue number matches, so a late reply for
                // another rescue is not shown.
                if (detailResponse.getStatus() != null
                        && detailResponse.getStatus().intValue() == 0) {
                    if (mDetailRescue != null) {
                        if (mDetailRescue.getRescueNo()
                                .equals(detailResponse.getRescueNo())) {
                            mDetailRescue = detailResponse;
                        }

                        mQueryingRescue = false;
                        if (AppDroid.getInstance().isSosMode()) {
                            showSosOngoing(mDetailRescue);
                        }
                    }
                } else {
                    closeRescue();
                }
            }
        } else {
            // A delayed reply in repair mode is not rescheduled, so the chain stops here. The next
            // nearbyUser reply in rescue mode starts it again.
            if (requestId == R.id.nearbyUserDelay) {
                hasDelayed = false;
            }
            if (requestId == R.id.nearbyRepair) {
                List<NearbyRepair> merchantList = (List<NearbyRepair>) response;
                // The map is cleared before the shops are drawn, so the own-location marker is
                // added again below.
                viewDelegate.mBaiduMap.clear();
                viewDelegate.initMerchantList(merchantList);
                if (merchantList != null && merchantList.size() > 0 && first) {
                    first = false;
                    //创建LatLngBounds的构造器
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    //把所有点都include进去（LatLng类型）
                    builder.include(currentLocation);
                    for (NearbyRepair item : merchantList) {
                        // Shop coordinates arrive as strings and are parsed so the fitted area
                        // covers the user and every shop.
                        builder.include(new LatLng(Double.parseDouble(item.getLatitude()), Double.parseDouble(item.getLongitude())));
                    }

                    //放大地图，使所有Marker显示在视野中
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(builder.build());
                    viewDelegate.mBaiduMap.setMapStatus(u);
                }
                if (null != currentLocation) {
                    BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.tab_sos_my_location);
                    OverlayOptions option = new MarkerOptions()
                            .position(currentLocation)
                            .anchor(0.5f, 0.5f)
                            .icon(bd);
                    myLocationMarker = (Marker) viewDelegate.mBaiduMap.addOverlay(option);
                    myLocationMarker.setAnimation(getScaleAnimation());
                    myLocationMarker.startAnimation();
                }
            }
        }

        // Handled in either mode. The response is a two-element array: the user's own signature,
        // then the other user's.
        if (requestId == R.id.getSignature) {
            viewDelegate.hideProgress();
            Object[] ret = (Object[]) response;
            UserSignature mine = (UserSignature) ret[0];
            UserSignature him = (UserSignature) ret[1];
            // Chat opens only if the other user has a non-empty user key. Otherwise a toast is
            // shown.
            if (him != null && !TextUtils.isEmpty(him.getUserKey())) {
                PersonalChatActivity.start(getActivity(), mine, him, null);
            } else {
                viewDelegate.showToast(getString(R.string.chat_app_low_version));
            }
        }
    }

    @Override
    protected void onFailure(int requestId, Object response, String errcode, String desc) {
        super.onFailure(requestId, response, errcode, desc);
        // On failure the refresh chains keep running: a failed delayed user query schedules
        // another, and a failed detail query retries through showSosOngoing while sos mode is on
        // and a rescue is held.
        if (sos) {
            if (requestId == R.id.createRescue) {

                viewDelegate.hideProgress();

                viewDelegate.showToast(desc);
            } else if (requestId == R.id.closeRescue) {

                viewDelegate.hideProgress();
                viewDelegate.showToast(desc);
            } else if (requestId == R.id.getRescueNo) {
                // If the rescue lookup fails, the user is treated as having no rescue and sees
                // nearby users.
                queryNearbyUsers(false);
            } else if (requestId == R.id.nearbyUser || requestId == R.id.nearbyUserDelay) {
                if (!hasDelayed || requestId == R.id.nearbyUserDelay) {
                    hasDelayed = true;
                    queryNearbyUsers(true);
                }
            } else if (requestId == R.id.queryRescueDetail) {
                mQueryingRescue = false;
                if (AppDroid.getInstance().isSosMode()) {
                    if (mDetailRescue != null) {
                        showSosOngoing(mDetailRescue);
                    }
                }
            }
        } else if (requestId == R.id.nearbyUserDelay) {
            // As in onSuccess, a delayed failure in repair mode ends the nearby-user chain.
            hasDelayed = false;
        }

        if (requestId == R.id.getSignature) {
            viewDelegate.hideProgress();
            viewDelegate.showToast(desc);
        }
    }
}
