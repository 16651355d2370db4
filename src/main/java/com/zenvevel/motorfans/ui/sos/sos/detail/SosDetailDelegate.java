/*
 * Drives a rescue-detail screen on a Baidu MapView. initWidget sets up the map, a driving-route
 * search and the call and navigate click handlers. setCurrentLocation must run before
 * setSosOngoing, which fills the info panel from a RescueDetailResponse and then either starts a
 * driving route search or draws the markers directly. showAllMarker adds a head marker for the
 * rescue sender and for each listed user once their avatar images finish loading, and frames all
 * points only on its first call. Driving-route results also end by calling showAllMarker, and
 * onShow, onHide and onDestroy pass lifecycle events to the MapView.
 */
package com.zenvevel.motorfans.ui.sos.sos.detail;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.ResponseUser;
import com.zenvevel.motorfans.api.bean.UserInfo;
import com.zenvevel.motorfans.api.response.RescueDetailResponse;
import com.zenvevel.motorfans.base.framework.CommonTitleBarDelegate;
import com.zenvevel.motorfans.base.util.ImageUtils;
import com.zenvevel.motorfans.route.DrivingRouteOverlay;
import com.zenvevel.motorfans.ui.common.ConfirmDialog;
import com.zenvevel.motorfans.ui.motor.merchant.navigation.MapNavigationDialog;
import com.zenvevel.motorfans.ui.user.account.SignInActivity;
import com.zenvevel.motorfans.util.UnitUtils;

import java.util.List;

import library.common.framework.logic.permissions.MPermissions;
import library.common.util.APKUtils;
import library.common.util.IntentUtils;

public class SosDetailDelegate extends CommonTitleBarDelegate
{
    /**
     * Views bound by ButterKnife from activity_sos_detail, so they are usable only after binding,
     * i.e. from initWidget onward.
     */
    @BindView(R.id.map) MapView mMapView;
    @BindView(R.id.v_info) View vInfo;
    @BindView(R.id.iv_head) ImageView ivHead;
    @BindView(R.id.tv_userName) TextView tvUserName;
    @BindView(R.id.tv_userSign) TextView tvUserSign;
    @BindView(R.id.tv_rescuedMoyou) TextView tvRescuedMoyou;
    @BindView(R.id.tv_distance) TextView tvDistance;
    @BindView(R.id.tv_address) TextView tvAddress;
    @BindView(R.id.tv_remark) TextView tvRemark;
    @BindView(R.id.v_rescue) View vRescue;
    @BindView(R.id.v_opt) View vOpt;

    /**
     * Set in initWidget and shared by the route overlay, marker drawing and camera framing.
     */
    public BaiduMap mBaiduMap;

    @Override public int getContentLayoutId()
    {
        return R.layout.activity_sos_detail;
    }

    @Override public void initWidget()
    {
        super.initWidget();
        // The returned map is discarded here; the map is fetched again and kept two lines below.
        mMapView.getMap();
        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setCompassEnable(false);
        // Created here and released in onDestroy; of the listener's callbacks only the driving one
        // has a body, matching the only search this class issues.
        routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener()
        {
            @Override public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult)
            {

            }

            @Override public void onGetTransitRouteResult(TransitRouteResult transitRouteResult)
            {

            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult)
            {

            }

            @Override public void onGetDrivingRouteResult(DrivingRouteResult result)
            {
                // A null result, or any error other than NO_ERROR or AMBIGUOUS_ROURE_ADDR, shows a
                // not-found toast and draws no route.
                if (result == null || (result.error != SearchResult.ERRORNO.NO_ERROR && result.error != SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR))
                {
                    showToast("抱歉，未找到结果");
                }else
                {
                    // An ambiguous start or end only shows a toast; a route is drawn only for
                    // NO_ERROR with at least one route line, and then only the first line is used.
                    if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR)
                    {
                        showToast("起终点不准确");
                    }else if (result.error == SearchResult.ERRORNO.NO_ERROR && result.getRouteLines().size() >= 1)
                    {
                        DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaiduMap);
                        overlay.setData(result.getRouteLines().get(0));
                        overlay.addToMap();
                        overlay.zoomToSpan();
                    }

                }
                // Runs in every branch, so markers appear even when routing fails. Since
                // setSosOngoing skips showAllMarker when it starts a search, firstShow is still
                // true here, so the bounds framing in showAllMarker replaces the zoomToSpan view
                // just set.
                showAllMarker();
            }

            @Override public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult)
            {

            }

            @Override public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult)
            {

            }
        });
        // Kept for showAllMarker, which inflates one marker view per head.
        inflater = LayoutInflater.from(getActivity());
        setLeftDrawable(R.drawable.close_x);
        setLeftListener((v)->getActivity().onBackPressed());
        // The info panel and rescued count stay hidden until setSosOngoing supplies data.
        vInfo.setVisibility(View.INVISIBLE);
        tvRescuedMoyou.setVisibility(View.GONE);
        // Both handlers read detailResponse, so they rely on setSosOngoing having run before a
        // click.
        setOnClickListener((v -> {
            ResponseUser responseUser = detailResponse.getSendRescuer();
            if (v.getId() == R.id.v_tel){
                final String tel = responseUser.getUserMobile();
                // An empty phone number makes the tap do nothing.
                if (TextUtils.isEmpty(tel))
                    return;
                UserInfo userInfo = AppDroid.getInstance().getUserInfo();
                // A user who is not signed in is sent to SignInActivity instead of seeing the call
                // dialog.
                if (userInfo == null)
                {
                    IntentUtils.startActivity(getActivity(),SignInActivity.class);
                }else {
                    ConfirmDialog.show((FragmentActivity) getActivity())
                            .setMessage(tel)
                            .hideTitle()
                            .setConfirmText(getString(R.string.motor_merchant_call))
                            .setConfirmColor(ContextCompat.getColor(getActivity(), R.color.c_2873FF))
                            .setListener(new ConfirmDialog.DialogListener() {
                                @Override
                                public void onConfirm(DialogFragment dialog) {
                                    dialog.dismiss();
                                    // CALL_PHONE is requested only after the user confirms; when
                                    // granted, the tel: intent starts only if some activity can
                                    // handle it, and a denial does nothing.
                                    new MPermissions((FragmentActivity) getActivity()).request("拨打电话", new String[]{"android.permission.CALL_PHONE"}, new MPermissions.PermissionsCallback() {
                                        @Override
                                        public void onGranted() {
                                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                                            if (IntentUtils.isIntentAvailable(getActivity(), intent)) {
                                                getActivity().startActivity(intent);
                                            }
                                        }

                                        @Override
                                        public void onDenied() {

                                        }
                                    });
                                }

                                @Override
                                public void onCancel(DialogFragment dialog) {
                                    dialog.dismiss();
                                }
                            });
                }
            }else if (v.getId() == R.id.v_navigator)
            {
                // Checks two map app packages: with both installed a chooser dialog opens, with
                // one the matching navigation starts directly, and with neither a toast explains
                // that navigation is unavailable.
                if (APKUtils.isAppInstalled(getActivity(), "com.baidu.BaiduMap") || APKUtils.isAppInstalled(getActivity(), "com.autonavi.minimap")){
                    double latitude = detailResponse.getLatitude();
                    double longitude = detailResponse.getLongitude();
                    String rescueAddress = detailResponse.getRescueAddress();
                    if (APKUtils.isAppInstalled(getActivity(), "com.baidu.BaiduMap") && APKUtils.isAppInstalled(getActivity(), "com.autonavi.minimap")){
                        MapNavigationDialog.show((FragmentActivity) getActivity(),latitude,longitude,rescueAddress);
                    }else if (APKUtils.isAppInstalled(getActivity(), "com.baidu.BaiduMap")){
                        MapNavigationDialog.navToBaidu(getActivity(),latitude,longitude,rescueAddress);
                    }else if (APKUtils.isAppInstalled(getActivity(), "com.autonavi.minimap")){
                        MapNavigationDialog.navToGaode(getActivity(),latitude,longitude,rescueAddress);
                    }
                }else{
                    showToast(getString(R.string.motor_merchant_navigator_disable));
                }
            }
        }),R.id.v_tel,R.id.v_navigator);
    }

    /**
     * Start point for the distance, the route search and the camera bounds; it must be set before
     * setSosOngoing.
     */
    LatLng currentLocation;

    public void setCurrentLocation(LatLng currentLocation)
    {
        this.currentLocation = currentLocation;
    }

    RescueDetailResponse detailResponse;

    /**
     * Stores the response for the click handlers and showAllMarker, then fills the panel and picks
     * a map path.
     */
    public void setSosOngoing(RescueDetailResponse response)
    {
        detailResponse = response;
        ResponseUser responseUser = response.getSendRescuer();
        vInfo.setVisibility(View.VISIBLE);
        tvRescuedMoyou.setVisibility(View.VISIBLE);
        // A null responder count is shown as 0.
        tvRescuedMoyou.setText(Html.fromHtml(getString(R.string.sos_rescued_moyou, response.getResponsePeople() == null ? 0 : response.getResponsePeople())));
        ImageUtils.displayCircleHeadIfMemoryExist(getActivity(),
                responseUser.getUserAvatar(),
                ivHead,
                R.drawable.default_motor_head,
                R.drawable.default_motor_head);
        //名字
        tvUserName.setText(responseUser.getUserName());
        //签名
        if (TextUtils.isEmpty(responseUser.getUserSign()))
        {
            // An empty signature falls back to the default text resource.
            tvUserSign.setText(R.string.mine_sign);
        }else {
            tvUserSign.setText(responseUser.getUserSign());
        }
        //距离
        double distance = DistanceUtil.getDistance(currentLocation, new LatLng(response.getLatitude(), response.getLongitude()));
        tvDistance.setText(UnitUtils.formatDistance(distance)+"KM");
        tvAddress.setText(response.getRescueAddress());
        // An empty description shows a fixed placeholder.
        tvRemark.setText(TextUtils.isEmpty(response.getRescueDesc()) ? "无":response.getRescueDesc());

        // True only when selfFlag is non-null and exactly 0; null or any other value shows the
        // rescue view and draws the markers at once.
        boolean hasJoin = response.getSelfFlag() != null && response.getSelfFlag() == 0;

        if (hasJoin)
        {
            vRescue.setVisibility(View.GONE);
            vOpt.setVisibility(View.VISIBLE);

            //规划线路
            PlanNode stNode = PlanNode.withLocation(currentLocation);
            PlanNode enNode = PlanNode.withLocation(new LatLng(response.getLatitude(),response.getLongitude()));
            // The search is asynchronous, and on this path markers are drawn from
            // onGetDrivingRouteResult rather than here.
            routePlanSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(enNode));
        }else
        {
            showAllMarker();
            vRescue.setVisibility(View.VISIBLE);
            vOpt.setVisibility(View.GONE);
        }
    }

    /**
     * The camera is framed only on the first showAllMarker call; later calls add markers but leave
     * the view where it is.
     */
    boolean firstShow = true;

    /**
     * Marker views are turned into bitmaps only inside the image callbacks, so markers appear
     * asynchronously, while the bounds are built right away from coordinates alone.
     */
    void showAllMarker()
    {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // The rescue sender's head view, placed at the rescue location with no extra bundle.
        View vMe = inflater.inflate(R.layout.layout_sos_head_me,null);
        ImageView meHead = vMe.findViewById(R.id.iv_head);
        ImageUtils.displayCircleHeadIfMemoryExist(getActivity(),
                detailResponse.getSendRescuer().getUserAvatar(),
                meHead,
                new RequestListener<Drawable>()
                {
                    @Override public boolean onLoadFailed(@Nullable GlideException e,
                            Object model,
                            Target<Drawable> target,
                            boolean isFirstResource)
                    {
                        // On a load failure the marker is still added, so the sender's position
                        // shows without the fetched avatar; returning false leaves Glide's usual
                        // failure handling in place.
                        addHeadMarker(vMe, new LatLng(detailResponse.getLatitude(), detailResponse.getLongitude()), null);
                        return false;
                    }

                    @Override public boolean onResourceReady(Drawable resource,
                            Object model,
                            Target<Drawable> target,
                            DataSource dataSource,
                            boolean isFirstResource)
                    {
                        // The drawable is set on the view before the snapshot in addHeadMarker, so
                        // the marker bitmap shows the loaded avatar.
                        meHead.setImageDrawable(resource);
                        addHeadMarker(vMe, new LatLng(detailResponse.getLatitude(), detailResponse.getLongitude()), null);
                        return false;
                    }
                },
                R.drawable.default_motor_head,
                R.drawable.default_motor_head);

        // The rescue point and the current location are always in the bounds, so there are at
        // least two points even when userList is null or empty.
        builder.include(new LatLng(detailResponse.getLatitude(),detailResponse.getLongitude()));
        builder.include(currentLocation);

        List<ResponseUser> userList = detailResponse.getUserLists();
        if (userList != null && userList.size() > 0)
        {
            for (ResponseUser responseUser:userList)
            {
                // Each user gets a separate inflated view, so callbacks that finish late cannot
                // overwrite one another's image or distance label.
                View mV = inflater.inflate(R.layout.layout_sos_head_other,null);
                ImageView mHead = mV.findViewById(R.id.iv_head);
                TextView tvDistance = mV.findViewById(R.id.tv_distance);
                tvDistance.setText(UnitUtils.formatDistance(responseUser.getDistance())+"km");
                // Carried as the marker's extra info under the key "user", so a marker can be
                // mapped back to its ResponseUser.
                Bundle extra = new Bundle();
                extra.putSerializable("user", responseUser);
                ImageUtils.displayCircleHeadIfMemoryExist(getActivity(),
                        responseUser.getUserAvatar(),
                        mHead,
                        new RequestListener<Drawable>()
                        {
                            @Override public boolean onLoadFailed(@Nullable GlideException e,
                                    Object model,
                                    Target<Drawable> target,
                                    boolean isFirstResource)
                            {
                                addHeadMarker(mV,new LatLng(responseUser.getLatitude(),responseUser.getLongitude()),extra);
                                return false;
                            }

                            @Override public boolean onResourceReady(Drawable resource,
                                    Object model,
                                    Target<Drawable> target,
                                    DataSource dataSource,
                                    boolean isFirstResource)
                            {
                                mHead.setImageDrawable(resource);
                                addHeadMarker(mV,new LatLng(responseUser.getLatitude(),responseUser.getLongitude()),extra);
                                return false;
                            }
                        },
                        R.drawable.default_motor_head,
                        R.drawable.default_motor_head);

                // Included at once, whether or not this user's avatar has loaded.
                builder.include(new LatLng(responseUser.getLatitude(), responseUser.getLongitude()));
            }
        }
        if (firstShow)
        {
            // Fits the map to every point collected above; for example, the rescue point, the
            // current location and three users give five points.
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(builder.build());
            mBaiduMap.setMapStatus(u);
            firstShow = false;
        }
    }

    /**
     * BitmapDescriptorFactory.fromView copies the view as it looks now, so the caller must set the
     * avatar first. The anchor (0.5, 1) puts the bottom center of the image on latLng, so the head
     * sits above the point.
     */
    void addHeadMarker(View v,LatLng latLng,Bundle extra)
    {
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(v);
        OverlayOptions option = new MarkerOptions()
                .position(latLng)
                .anchor(0.5f, 1f)
                .extraInfo(extra)
                .icon(bitmap);
        mBaiduMap.addOverlay(option);
    }

    /**
     * Both are set in initWidget and used by later calls; routePlanSearch is released in
     * onDestroy.
     */
    RoutePlanSearch routePlanSearch;
    LayoutInflater inflater;

    /**
     * The MapView is resumed and paused with the delegate's show and hide events, following the
     * map SDK lifecycle.
     */
    @Override public void onShow()
    {
        super.onShow();
        mMapView.onResume();
    }

    @Override public void onHide()
    {
        super.onHide();
        mMapView.onPause();
    }

    @Override public void onDestroy()
    {
        super.onDestroy();
        mMapView.onDestroy();
        // Runs after the MapView is destroyed, so no route search stays alive past this screen.
        routePlanSearch.destroy();
    }
}
