/*
 * Shows a Baidu map and turns a list of nearby users into avatar markers. Tapping one of these
 * markers enlarges it, shrinks the one tapped before, and opens an info window with the user's
 * name and distance. Each user travels inside its marker's extra bundle under the key "user",
 * which the click listener reads back. initWidget must run before initUserList, because it sets
 * mBaiduMap and inflater. The map view's lifecycle follows onShow, onHide and onDestroy.
 */
package com.zenvevel.motorfans.ui.sos.nearby.map;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.ResponseUser;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;
import com.zenvevel.motorfans.base.util.ImageUtils;
import com.zenvevel.motorfans.util.SosAnimationUtils;
import com.zenvevel.motorfans.util.UnitUtils;

import java.util.List;

public class MoyouMapDelegate extends NoTitleBarDelegate {

    @BindView(R.id.map)
    MapView mMapView;

    /**
     * Public so the owning fragment can add overlays, clear the map and move the camera directly.
     */
    public BaiduMap mBaiduMap;

    LayoutInflater inflater;

    /**
     * The marker currently shown at 1.25 scale, or null before the first tap. It is compared by
     * reference with the tapped marker.
     */
    Marker lastScaleMaker;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_moyou_map;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mMapView.getMap();
        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setCompassEnable(false);
        inflater = LayoutInflater.from(getActivity());
        // Only markers that carry a "user" extra are handled and consumed. Markers added without
        // an extra bundle, such as the fragment's own-location marker, fall through to return
        // false.
        mBaiduMap.setOnMarkerClickListener(marker -> {
            Bundle extra = marker.getExtraInfo();
            if (extra != null && extra.getSerializable("user") != null) {
                // The previous marker is shrunk only when a different marker is tapped. Tapping
                // the same marker again just replays the 1.25 scale animation.
                if (lastScaleMaker != null && lastScaleMaker != marker) {
                    //pre 1.0f ,current 1.25f;
                    lastScaleMaker.setAnimation(SosAnimationUtils.getScaleAnimation(1f));
                    lastScaleMaker.startAnimation();
                }
                marker.setAnimation(SosAnimationUtils.getScaleAnimation(1.25f));
                marker.startAnimation();
                lastScaleMaker = marker;
                ResponseUser user = (ResponseUser) extra.getSerializable("user");
                // The window is anchored at the user's stored coordinates, which are the same
                // point the marker was placed at.
                LatLng pt = new LatLng(user.getLatitude(), user.getLongitude());
                View v = inflater.inflate(R.layout.layout_sos_head_info_window, null);
                TextView tvUserName = (TextView) v.findViewById(R.id.tv_userName);
                TextView tvDistance = (TextView) v.findViewById(R.id.tv_distance);
                tvUserName.setText(user.getUserName());
                tvDistance.setText(getString(R.string.sos_distance_between_me
                        , UnitUtils.formatDistance(user.getDistance())));
                // The phone element of the shared info-window layout is hidden in this view.
                v.findViewById(R.id.v_tel).setVisibility(View.GONE);
                // The third argument is the window's vertical pixel offset from the point, read
                // from a dimension resource.
                InfoWindow mInfoWindow = new InfoWindow(v, pt
                        , getResources().getDimensionPixelSize(R.dimen.dp_n46));
                mBaiduMap.showInfoWindow(mInfoWindow);
                // Returning true consumes the click so the map does no default handling for it.
                return true;
            }
            return false;
        });
    }

    /**
     * For each user, this inflates a small head view and asks ImageUtils to fill it with the
     * avatar, using the default head drawable for both fallbacks. The marker is added from the
     * load callbacks, so markers appear asynchronously in completion order. A user still gets a
     * marker when loading fails.
     */
    public void initUserList(List<ResponseUser> userList) {
        for (ResponseUser responseUser : userList) {
            final View v = inflater.inflate(R.layout.layout_sos_head_other_small, null);
            final ImageView ivHead = (ImageView) v.findViewById(R.id.iv_head);
            final Bundle extra = new Bundle();
            extra.putSerializable("user", responseUser);
            ImageUtils.displayCircleHeadIfMemoryExist(getActivity(), responseUser.getUserAvatar(), ivHead
                    , new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target
                                , boolean isFirstResource) {
                            // Adds the marker with the head view as it currently stands, so a
                            // failed avatar load still places the user on the map.
                            addHeadMarker(v, new LatLng(responseUser.getLatitude(), responseUser.getLongitude()), extra);
                            // Returning false leaves Glide to finish its normal handling of the
                            // target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target
                                , DataSource dataSource, boolean isFirstResource) {
                            // The drawable must be set before addHeadMarker, because the marker
                            // icon is a snapshot of the view at that moment.
                            ivHead.setImageDrawable(resource);
                            addHeadMarker(v, new LatLng(responseUser.getLatitude(), responseUser.getLongitude()), extra);
                            return false;
                        }
                    }, R.drawable.default_motor_head, R.drawable.default_motor_head);
        }
    }

    void addHeadMarker(View v, LatLng location, Bundle extra) {
        // fromView renders the view into a bitmap once, so later changes to v do not reach the
        // marker. An anchor of (0.5, 1) puts the bottom centre on the location, so the head sits
        // above the point.
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(v);
        OverlayOptions option = new MarkerOptions()
                //设置位置
                .position(location)
                .anchor(0.5f, 1f)
                //设置图标样式
                .extraInfo(extra).icon(bitmap);
        //在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);
    }

    @Override
    public void onShow() {
        super.onShow();
        mMapView.onResume();
    }

    @Override
    public void onHide() {
        super.onHide();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
}
