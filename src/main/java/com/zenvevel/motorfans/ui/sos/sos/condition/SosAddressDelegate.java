/*
 * View side of the address picker, with a fixed pin drawn over a Baidu map. Each finger lift, and
 * each location handed in by the activity, runs a reverse-geocode at the point under the pin's
 * tip. The result fills a card with the first nearby place, shows a "more" link when there are two
 * or more places, and loads all of them into a list that replaces the map. Confirming the card, or
 * tapping a list row, returns that place with its province to the caller and closes the screen.
 * The map view and the geocoder are tied to the show, hide and destroy callbacks.
 */
package com.zenvevel.motorfans.ui.sos.sos.condition;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.CommonTitleBarDelegate;

import java.util.List;

import library.common.framework.ui.adapter.recyclerview.SimpleRecyclerClickListener;

public class SosAddressDelegate extends CommonTitleBarDelegate {

    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.v_map)
    View vMap;
    @BindView(R.id.v_pin)
    View vPin;
    @BindView(R.id.v_near)
    View vNear;
    @BindView(R.id.tv_poiName)
    TextView tvPoiName;
    @BindView(R.id.tv_poiAddress)
    TextView tvPoiAddress;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.v_morePoi)
    View vMorePoi;
    @BindView(R.id.rv)
    RecyclerView rv;

    /**
     * Created on the first geocode result, then reused by swapping its data.
     */
    PoiListAdapter poiListAdapter;

    /**
     * 图钉在屏幕中的位置
     */
    int pinX;
    /**
     * Bottom centre of the pin, so the tip rather than the middle of the icon marks the chosen
     * point. Both values stay 0 until the posted layout task runs.
     */
    int pinY;

    public BaiduMap mBaiduMap;
    GeoCoder mSearch;
    /**
     * Address detail from the latest reverse-geocode. onSelect copies its province into the place
     * it returns.
     */
    ReverseGeoCodeResult.AddressComponent mDetail;

    /**
     * Uid of the earlier choice, used to highlight both the card and the matching list row.
     */
    String currentPoi;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_sos_address;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle(R.string.sos_location);
        setLeftListener(v -> getActivity().onBackPressed());

        // Starts on the map with no card and a hidden confirm button, until the first lookup
        // result arrives.
        vMap.setVisibility(View.VISIBLE);
        vNear.setVisibility(View.GONE);
        rv.setVisibility(View.GONE);
        tvConfirm.setVisibility(View.INVISIBLE);

        mMapView.getMap();
        // 不显示缩放按钮
        mMapView.showZoomControls(false);
        // 不显示比例尺
        mMapView.showScaleControl(false);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setCompassEnable(false);

        // 初始化搜索模块，注册事件监听
        mSearch = GeoCoder.newInstance();
        OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                mDetail = result.getAddressDetail();
                List<PoiInfo> poiInfos = result.getPoiList();
                // The card and the confirm button both use the first place. An empty or null list
                // hides them and shows a toast instead.
                if (poiInfos != null && poiInfos.size() > 0) {
                    vNear.setVisibility(View.VISIBLE);
                    tvConfirm.setVisibility(View.VISIBLE);
                    PoiInfo poiInfo = poiInfos.get(0);
                    tvPoiName.setText(poiInfo.getName());
                    tvPoiAddress.setText(poiInfo.getAddress());
                    if (poiInfo.getUid().equals(currentPoi)) {
                        tvPoiName.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_2873FF));
                        tvPoiName.getPaint().setFakeBoldText(true);
                    } else {
                        tvPoiName.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_333333));
                        tvPoiName.getPaint().setFakeBoldText(false);
                    }
                } else {
                    vNear.setVisibility(View.GONE);
                    tvConfirm.setVisibility(View.INVISIBLE);
                    showToast(getString(R.string.sos_nearby_poi_empty));
                }

                // A second entry is needed before the list view is worth offering, so exactly one
                // place hides the divider and the "more" link.
                if (poiInfos != null && poiInfos.size() > 1) {
                    vLine.setVisibility(View.VISIBLE);
                    vMorePoi.setVisibility(View.VISIBLE);
                } else {
                    vLine.setVisibility(View.GONE);
                    vMorePoi.setVisibility(View.GONE);
                }

                // The list result is handed over even when it is null or empty, so the list always
                // reflects the latest lookup.
                if (poiListAdapter == null) {
                    poiListAdapter = new PoiListAdapter(getActivity(), poiInfos, R.layout.item_poi_list);
                    rv.setAdapter(poiListAdapter);
                } else {
                    poiListAdapter.setDataSource(poiInfos);
                }
                poiListAdapter.setCurrentPoi(currentPoi);
                poiListAdapter.notifyDataSetChanged();
            }
        };
        mSearch.setOnGetGeoCodeResultListener(listener);

        // Searches only when the finger lifts, that is, once per drag. It converts the pin tip's
        // screen point back into map coordinates.
        mBaiduMap.setOnMapTouchListener(event -> {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(mBaiduMap.getProjection().fromScreenLocation(new Point(pinX, pinY))));
            }
        });

        // Posted so that it runs after layout, when the position and size are known. For example,
        // x=100, width=40, y=200 and height=60 give pinX=120 and pinY=260.
        vPin.post(() -> {
            pinX = (int) (vPin.getX() + (float) vPin.getWidth() / 2);
            pinY = (int) (vPin.getY() + (float) vPin.getHeight());
        });

        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        RecyclerViewDivider.with(getActivity())
                .color(ContextCompat.getColor(getActivity(), R.color.c_e7e7e7))
                .size(getResources().getDimensionPixelSize(R.dimen.dp_0_5))
                .hideLastDivider()
                .build()
                .addTo(rv);

        setOnClickListener(v -> {
            // Confirm always takes item 0, the same place shown in the card.
            if (poiListAdapter != null && poiListAdapter.getItemCount() > 0) {
                PoiInfo poiInfo = poiListAdapter.getItem(0);
                onSelect(poiInfo);
            }
        }, R.id.tv_confirm);

        rv.addOnItemTouchListener(new SimpleRecyclerClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                PoiInfo poiInfo = poiListAdapter.getItem(position);
                onSelect(poiInfo);
            }
        });

        // Swaps the map for the full list and retitles the screen. Back in the activity reverses
        // this.
        setOnClickListener(v -> {
            setTitle(R.string.sos_nearby_poi);
            vMap.setVisibility(View.GONE);
            rv.setVisibility(View.VISIBLE);
        }, R.id.v_morePoi);
    }

    /**
     * Returns the place as the "poiInfo" extra with RESULT_OK. The province is filled in only when
     * a lookup has produced detail.
     */
    void onSelect(PoiInfo poiInfo) {
        if (mDetail != null) {
            poiInfo.setProvince(mDetail.province);
        }
        Intent intent = new Intent();
        intent.putExtra("poiInfo", poiInfo);
        getActivity().setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public void setCurrentPoi(String currentPoi) {
        this.currentPoi = currentPoi;
    }

    /**
     * Shows the city as the right-hand text, starts a lookup at the point, and zooms to 14 with
     * the point placed at the pin's screen position. If this runs before the pin has been
     * measured, the point is placed at screen (0,0).
     */
    public void setCurrentLocation(String city, LatLng point) {
        setRightText(city);
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(point));
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder()
                        .target(point)
                        .targetScreen(new Point(pinX, pinY))
                        .zoom(14)
                        .build()));
    }

    @Override
    public void onShow() {
        super.onShow();
        // MapView must follow the screen's lifecycle. It resumes on show and pauses on hide.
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
        // 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
        // Releases the geocoder; no results are expected after destroy.
        mSearch.destroy();
    }
}
