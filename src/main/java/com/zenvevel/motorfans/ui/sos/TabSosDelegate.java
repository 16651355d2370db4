/*
 * Runs the SOS tab screen on a Baidu map. It binds views with Butter Knife and reverse-geocodes
 * the current location into the selected rescue address. It switches the panel between a default
 * request state, an ongoing-rescue state and a repair-merchant state. Nearby riders, rescue
 * responders and repair merchants are drawn as markers whose extra Bundle carries the ResponseUser
 * or NearbyRepair object, and a single marker click listener reads that Bundle to open an info
 * window or a merchant card. initWidget must run before setCurrentLocation or any display method,
 * because it creates the map handle, the geocoder and the inflater, while onShow, onHide and
 * onDestroy forward the lifecycle to the map view.
 */
package com.zenvevel.motorfans.ui.sos;

import android.Manifest;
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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.NearbyRepair;
import com.zenvevel.motorfans.api.bean.ResponseUser;
import com.zenvevel.motorfans.api.bean.UserInfo;
import com.zenvevel.motorfans.api.response.RescueDetailResponse;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;
import com.zenvevel.motorfans.base.util.ImageUtils;
import com.zenvevel.motorfans.ui.common.ConfirmDialog;
import com.zenvevel.motorfans.ui.motor.merchant.navigation.MapNavigationDialog;
import com.zenvevel.motorfans.ui.sos.sos.condition.SosAddressActivity;
import com.zenvevel.motorfans.ui.sos.sos.condition.SosDistanceDialog;
import com.zenvevel.motorfans.ui.sos.sos.detail.SosDetailActivity;
import com.zenvevel.motorfans.ui.sos.sos.widget.ImageCoverLayout;
import com.zenvevel.motorfans.ui.user.account.SignInActivity;
import com.zenvevel.motorfans.ui.web.WebViewActivity;
import com.zenvevel.motorfans.util.SosAnimationUtils;
import com.zenvevel.motorfans.util.UnitUtils;

import java.util.ArrayList;
import java.util.List;

import library.common.framework.logic.permissions.MPermissions;
import library.common.util.APKUtils;
import library.common.util.IntentUtils;

/**
 * Marker state lives in nearbyMarkerList and lastScaleMaker, and both are shared by the
 * user-marker and merchant-marker paths, so code touching one path must respect the other.
 */
public class TabSosDelegate extends NoTitleBarDelegate {

    /**
     * Keys of a marker's extra Bundle: the user key holds a ResponseUser, the merchant key a
     * NearbyRepair, and the nearby flag is set to true only on markers built by showNearbyUsers;
     * markers without it read as false through getBoolean.
     */
    public static final String MARKER_EXTRA_USER = "user";
    public static final String MARKER_EXTRA_MERCHANT = "merchant";
    public static final String MARKER_EXTRA_IS_NEARBY = "isNearby";

    /**
     * Whether the SOS detail section is open; toggled by the v_expand click and reset to false by
     * setDefaultStatus so a new rescue always starts collapsed.
     */
    boolean expand;
    LayoutInflater inflater;

    @BindView(R.id.v_title)
    View vTitle;
    @BindView(R.id.iv_close)
    View ivClose;

    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.et_remark)
    public EditText etRemark;

    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.group_cover)
    ImageCoverLayout imageCover;
    @BindView(R.id.v_nearby)
    View vNearby;
    @BindView(R.id.v_nearbyEmpty)
    View vNearbyEmpty;

    @BindView(R.id.iv_request)
    ImageView ivRequest;
    @BindView(R.id.v_requestInput)
    View vRequestInput;
    @BindView(R.id.v_waitingSos)
    View vWaitingSos;
    @BindView(R.id.tv_moyouStatus)
    TextView tvMoyouStatus;
    @BindView(R.id.tv_moyouAmount)
    TextView tvMoyouAmount;
    @BindView(R.id.tv_expand)
    TextView tvExpand;
    @BindView(R.id.iv_expand)
    ImageView ivExpand;
    @BindView(R.id.v_sosInfoDetail)
    View vSosInfoDetail;
    @BindView(R.id.v_expand)
    View vExpand;

    @BindView(R.id.v_sosInfo)
    View vSosInfo;
    @BindView(R.id.tv_distanceSos)
    TextView tvDistanceSos;
    @BindView(R.id.tv_locationSos)
    TextView tvLocationSos;
    @BindView(R.id.tv_remarkSos)
    TextView tvRemarkSos;
    @BindView(R.id.iv_sosAnimation)
    ImageView ivSosAnimation;
    @BindView(R.id.v_sos_shadow)
    View vSosShadow;

    @BindView(R.id.v_repair)
    View vRepair;
    @BindView(R.id.repair_indicator)
    View repairIndicator;
    @BindView(R.id.sos_indicator)
    View sosIndicator;
    @BindView(R.id.tv_repair)
    TextView tvRepair;
    @BindView(R.id.tv_nearbyRepair)
    TextView tvNearbyRepair;

    @BindView(R.id.map)
    MapView map;
    public BaiduMap mBaiduMap;

    /**
     * Last point given to setCurrentLocation; the merchant card measures its distance from here,
     * so it must be set before a merchant marker is tapped.
     */
    LatLng currentLocation;
    /**
     * Address chosen for the SOS request, filled from the first reverse-geocode POI or by setPoi;
     * its uid is passed to the address picker so the current choice can be preselected.
     */
    public PoiInfo sosPoi;
    GeoCoder mSearch;
    /**
     * Avatar markers that highlightUser can search; entries are appended from image-load
     * callbacks, so the list fills after the display method that started the loads has returned.
     */
    List<Marker> nearbyMarkerList = new ArrayList<>();
    /**
     * Most recently emphasized marker, either a user marker (scaled by animation) or a merchant
     * marker (swapped to the big icon), kept so the previous one can be restored when another is
     * tapped.
     */
    Marker lastScaleMaker;

    @BindView(R.id.iv_sos)
    ImageView ivSos;

    //// start merchant --------
    @BindView(R.id.v_card)
    View vCard;
    @BindView(R.id.tv_saleArea)
    TextView tvSaleArea;
    @BindView(R.id.tv_repairDistance)
    TextView tvRepairDistance;
    @BindView(R.id.tv_name)
    TextView tvMerchantName;
    @BindView(R.id.tv_repairAddress)
    TextView tvMerchantAddress;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_tab_sos;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        fitCustomTitle(getFragment(), vTitle);
        setLightMode(getActivity());

        // The map shows no zoom, scale or compass controls; the panel overlays cover that area.
        map.showZoomControls(false);
        map.showScaleControl(false);
        mBaiduMap = map.getMap();
        mBaiduMap.setCompassEnable(false);

        mSearch = GeoCoder.newInstance();
        // Only reverse-geocode results are used; forward geocoding is never started, so that
        // callback stays empty.
        mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // Takes the first POI around the point as the SOS address and copies the province
                // from the address detail into it; with no POIs the address is cleared through
                // setPoi(null).
                List<PoiInfo> poiInfos = reverseGeoCodeResult.getPoiList();
                if (poiInfos != null && poiInfos.size() > 0) {
                    PoiInfo poiInfo = poiInfos.get(0);
                    if (reverseGeoCodeResult.getAddressDetail() != null) {
                        poiInfo.setProvince(reverseGeoCodeResult.getAddressDetail().province);
                    }
                    setPoi(poiInfo);
                } else {
                    setPoi(null);
                }
            }
        });

        setOnClickListener((View v) -> {
            WebViewActivity.start(getActivity(), "http://m.rescue-info.example/sos-info");
        } , R.id.v_i);

        // Request button flow: a signed-out user goes to sign-in; a signed-in user lacking any of
        // the four location and storage permissions is asked for them and, on grant, only a
        // relocation is triggered, so a second tap is needed to open the form; with all granted
        // the input form replaces the button and notification starts.
        setOnClickListener(v -> {
            if (AppDroid.getInstance().getUserInfo() == null) {
                IntentUtils.startActivity(getActivity(), SignInActivity.class);
            } else {
                String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE};
                if(!MPermissions.hasAllPermissionsGranted(getActivity(), permissions)) {
                    new MPermissions((FragmentActivity) getActivity()).request("获取地理位置、访问存储卡", permissions, new MPermissions.PermissionsCallback() {
                        @Override
                        public void onGranted() {

                            // 有位置权限之后重新进行定位
                            ((TabSosFragment) getFragment()).locate(true);
                        }

                        @Override
                        public void onDenied() {

                        }
                    });

                } else {
                    ivRequest.setVisibility(View.GONE);
                    vRequestInput.setVisibility(View.VISIBLE);
                    ivClose.setVisibility(View.VISIBLE);
                    AppDroid.getInstance().startNotify();
                }
            }
        }, R.id.iv_request);

        setOnClickListener(v -> {
            int vId = v.getId();
            if (vId == R.id.v_distance) {
                // Opens the distance picker prefilled with the current text, and writes the picked
                // value back into tvDistance.
                SosDistanceDialog.newInstance((FragmentActivity) getActivity(), tvDistance.getText().toString())
                        .setCallback((String data) -> tvDistance.setText(data));
            } else if (vId == R.id.v_address) {
                // Starts the address picker with request code 100, passing the current POI uid
                // under "currentPoi" only when an address is already selected.
                Intent intent = new Intent(getActivity(), SosAddressActivity.class);
                if (sosPoi != null) {
                    String uid = sosPoi.getUid();
                    intent.putExtra("currentPoi", uid);
                }
                getFragment().startActivityForResult(intent, 100);
            } else if (vId == R.id.iv_close) {
                // Closing the form restores the request button and hides the soft keyboard that
                // the remark field may have opened.
                ivRequest.setVisibility(View.VISIBLE);
                vRequestInput.setVisibility(View.GONE);
                ivClose.setVisibility(View.GONE);
                APKUtils.hideSoftInputFromWindow(getActivity());
            }
        }, R.id.v_distance, R.id.v_address, R.id.iv_close);

        setOnClickListener(v -> {
            // Flips between the collapsed and expanded detail views, swapping label and arrow
            // icon, and then inverts the flag so the next tap undoes this one.
            if (expand) {
                vSosInfoDetail.setVisibility(View.GONE);
                tvExpand.setText(R.string.sos_expand);
                ivExpand.setImageResource(R.drawable.sos_expand);
            } else {
                vSosInfoDetail.setVisibility(View.VISIBLE);
                tvExpand.setText(R.string.sos_collapse);
                ivExpand.setImageResource(R.drawable.sos_collapse);
            }
            expand = !expand;
        }, R.id.v_expand);


        // The inflater is used by every marker and info-window builder below, so it must exist
        // before any display method is called.
        inflater = LayoutInflater.from(getActivity());

        // Starts in the request state with every rescue and repair panel hidden.
        setDefaultStatus();

        // Returning true consumes the click; markers with a null extra, such as the SOS sender's
        // own head, or with unknown keys return false and get the map's default handling.
        mBaiduMap.setOnMarkerClickListener((Marker marker) -> {
            final Bundle extra = marker.getExtraInfo();
            if (extra != null && extra.getSerializable(MARKER_EXTRA_USER) != null) {
                ResponseUser user = (ResponseUser) extra.getSerializable(MARKER_EXTRA_USER);
                // The flag picks the info-window variant: true for nearby riders, false for rescue
                // responders.
                Boolean isNearBy = extra.getBoolean(MARKER_EXTRA_IS_NEARBY);
                showInfoWindow(user, isNearBy, marker);

                return true;
            }

            if (extra != null && extra.getSerializable(MARKER_EXTRA_MERCHANT) != null) {
                // The previous marker is shrunk back to the small icon only if it was a merchant
                // marker, because user markers are enlarged by animation instead and have no small
                // icon to restore.
                if (lastScaleMaker != null && lastScaleMaker != marker && lastScaleMaker.getExtraInfo() != null
                        && lastScaleMaker.getExtraInfo().getSerializable(MARKER_EXTRA_MERCHANT) != null) {
                    lastScaleMaker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.sos_repair));
                }
                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.sos_repair_big));
                lastScaleMaker = marker;

                final NearbyRepair merchant = (NearbyRepair) extra.getSerializable(MARKER_EXTRA_MERCHANT);
                vCard.setVisibility(View.VISIBLE);
                tvMerchantName.setText(merchant.getMerchantName());
                tvMerchantAddress.setText(merchant.getAddress());
                if (TextUtils.isEmpty(merchant.getSaleScope())) {
                    tvSaleArea.setVisibility(View.GONE);
                } else {
                    tvSaleArea.setVisibility(View.VISIBLE);
                    tvSaleArea.setText(merchant.getSaleScope());
                }
                // Distance text appears only when the merchant supplies a distance, but the shown
                // value is recomputed with DistanceUtil (meters) from currentLocation to the
                // merchant's parsed coordinates and formatted by UnitUtils.
                if (TextUtils.isEmpty(merchant.getDistance())) {
                    tvRepairDistance.setVisibility(View.GONE);
                } else {
                    tvRepairDistance.setVisibility(View.VISIBLE);
                    tvRepairDistance.setText(getResources().getString(R.string.motor_merchant_distance,
                            UnitUtils.formatDistance(DistanceUtil.getDistance(
                                    new LatLng(currentLocation.latitude, currentLocation.longitude),
                                    new LatLng(Double.parseDouble(merchant.getLatitude()), Double.parseDouble(merchant.getLongitude()))))));
                }

                // The listeners are bound again on every merchant tap so the phone and navigation
                // buttons always act on the merchant currently shown in the card.
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Calling needs a non-empty contact and a signed-in user, then a confirm
                        // dialog, then the CALL_PHONE permission; the call intent starts only if
                        // some activity can handle it.
                        if (v.getId() == R.id.v_tel) {
                            final String tel = merchant.getContact();
                            if (TextUtils.isEmpty(tel)) {
                                return;
                            }
                            UserInfo userInfo = AppDroid.getInstance().getUserInfo();
                            if (userInfo == null) {
                                IntentUtils.startActivity(getActivity(), SignInActivity.class);
                                return;
                            }
                            ConfirmDialog.show((FragmentActivity) getActivity()).setMessage(tel)
                                    .hideTitle()
                                    .setConfirmText(getString(R.string.motor_merchant_call))
                                    .setConfirmColor(ContextCompat.getColor(getActivity(), R.color.c_2873FF))
                                    .setListener(new ConfirmDialog.DialogListener() {
                                        @Override
                                        public void onConfirm(DialogFragment dialog) {
                                            dialog.dismiss();
                                            new MPermissions((FragmentActivity) getActivity()).request("拨打电话", new String[]{Manifest.permission.CALL_PHONE}, new MPermissions.PermissionsCallback() {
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
                        } else if (v.getId() == R.id.v_navigator) {
                            // Navigation shows a toast when neither of the two checked map apps is
                            // installed; with coordinates present, both installed opens a chooser
                            // dialog, and exactly one installed jumps straight into that app.
                            if (!APKUtils.isAppInstalled(getActivity(), "com.baidu.BaiduMap")
                                    && !APKUtils.isAppInstalled(getActivity(), "com.autonavi.minimap")) {
                                showToast(getString(R.string.motor_merchant_navigator_disable));
                            } else if (!TextUtils.isEmpty(merchant.getLatitude()) && !TextUtils.isEmpty(merchant.getLongitude())) {
                                if (APKUtils.isAppInstalled(getActivity(), "com.baidu.BaiduMap")
                                        && APKUtils.isAppInstalled(getActivity(), "com.autonavi.minimap")) {
                                    MapNavigationDialog.show((FragmentActivity) getActivity(),
                                            Double.parseDouble(merchant.getLatitude()),
                                            Double.parseDouble(merchant.getLongitude()), merchant.getAddress());
                                } else if (APKUtils.isAppInstalled(getActivity(), "com.baidu.BaiduMap")) {
                                    MapNavigationDialog.navToBaidu(getActivity(), Double.parseDouble(merchant.getLatitude()),
                                            Double.parseDouble(merchant.getLongitude()), merchant.getAddress());
                                } else if (APKUtils.isAppInstalled(getActivity(), "com.autonavi.minimap")) {
                                    MapNavigationDialog.navToGaode(getActivity(), Double.parseDouble(merchant.getLatitude()),
                                            Double.parseDouble(merchant.getLongitude()), merchant.getAddress());
                                }
                            }
                        }
                    }
                }, R.id.v_tel, R.id.v_navigator);

                return true;
            }

            return false;
        });
    }


    /**
     * The reverse-geocode result comes back later through the listener set in initWidget and
     * replaces sosPoi, so the address label updates asynchronously.
     */
    public void setCurrentLocation(LatLng point) {
        currentLocation = point;
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(point));
    }

    /**
     * A null POI clears the address label; otherwise the label shows the POI name.
     */
    public void setPoi(PoiInfo poi) {
        this.sosPoi = poi;
        if (poi != null) {
            tvAddress.setText(poi.getName());
        } else {
            tvAddress.setText(null);
        }
    }

    /**
     * Resets only the panel views, the expand flag and the head strip; map overlays and
     * nearbyMarkerList are left as they are.
     */
    public void setDefaultStatus() {
        vNearby.setVisibility(View.GONE);
        vNearbyEmpty.setVisibility(View.GONE);
        ivRequest.setVisibility(View.VISIBLE);
        vRequestInput.setVisibility(View.GONE);
        ivClose.setVisibility(View.GONE);

        vSosInfo.setVisibility(View.GONE);
        vExpand.setVisibility(View.GONE);
        vSosInfoDetail.setVisibility(View.GONE);
        vWaitingSos.setVisibility(View.GONE);

        expand = false;

        imageCover.removeAllViews();

        ivSosAnimation.setVisibility(View.GONE);
        vSosShadow.setVisibility(View.VISIBLE);

        vRepair.setVisibility(View.GONE);
    }


    /**
     * Builds on the default reset, then swaps the SOS request UI for the repair panel with the
     * merchant count text and merchant card hidden until initMerchantList or a marker tap fills
     * them.
     */
    public void setRepairDefaultStatus() {
        setDefaultStatus();

        ivRequest.setVisibility(View.GONE);
        vSosShadow.setVisibility(View.GONE);
        ivSosAnimation.setVisibility(View.GONE);
        vRepair.setVisibility(View.VISIBLE);
        tvNearbyRepair.setVisibility(View.GONE);
        vCard.setVisibility(View.GONE);
    }

    /**
     * For a non-empty list this shows the count panel and the avatar strip, then adds one map
     * marker per rider; a null or empty list clears the marker list and shows the empty panel
     * instead.
     */
    public void showNearbyUsers(List<ResponseUser> userList) {
        if (userList != null && userList.size() > 0) {
            vNearby.setVisibility(View.VISIBLE);
            vNearbyEmpty.setVisibility(View.GONE);
            tvMoyouAmount.setText(userList.size() + "名");
            tvMoyouAmount.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_333333));
            tvMoyouStatus.setText(R.string.sos_moyou_nearby);

            imageCover.removeAllViews();
            addUserHeads(userList);

            nearbyMarkerList.clear();
            for (final ResponseUser responseUser : userList) {
                View v;
                ImageView ivHead;
                final boolean mSos;
                // A locType of 1 selects the SOS head layout and marks the marker to be drawn
                // above all others; any other or null locType uses the small head layout.
                if (responseUser.getLocType() != null && responseUser.getLocType() == 1) {
                    v = inflater.inflate(R.layout.layout_sos_head_sos, null);
                    ivHead = (ImageView) v.findViewById(R.id.iv_head);
                    mSos = true;
                } else {
                    v = inflater.inflate(R.layout.layout_sos_head_other_small, null);
                    ivHead = (ImageView) v.findViewById(R.id.iv_head);
                    mSos = false;
                }

                final View mV = v;
                final ImageView mHead = ivHead;
                final Bundle extra = new Bundle();
                extra.putSerializable(MARKER_EXTRA_USER, responseUser);
                extra.putSerializable(MARKER_EXTRA_IS_NEARBY, true);
                // The marker is added only once the avatar load succeeds or fails, because
                // BitmapDescriptorFactory.fromView snapshots the view and must see the final
                // drawable; a failed load snapshots the view as it stands.
                ImageUtils.displayCircleHeadIfMemoryExist(getActivity(), responseUser.getUserAvatar(), ivHead, new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        nearbyMarkerList.add(addHeadMarker(mV, new LatLng(responseUser.getLatitude(), responseUser.getLongitude()), extra, mSos));
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        mHead.setImageDrawable(resource);
                        nearbyMarkerList.add(addHeadMarker(mV, new LatLng(responseUser.getLatitude(), responseUser.getLongitude()), extra, mSos));
                        return false;
                    }
                }, R.drawable.default_motor_head, R.drawable.default_motor_head);

            }
        } else {
            nearbyMarkerList.clear();
            vNearby.setVisibility(View.GONE);
            vNearbyEmpty.setVisibility(View.VISIBLE);
        }
    }


    public void setSosOngoing(RescueDetailResponse detailResponse) {
        ivRequest.setVisibility(View.GONE);
        vRequestInput.setVisibility(View.GONE);
        ivClose.setVisibility(View.GONE);

        vSosInfo.setVisibility(View.VISIBLE);
        vExpand.setVisibility(View.VISIBLE);
        // The rescue range is shown as-is with a "KM" suffix; the description falls back to a
        // fixed placeholder when empty.
        tvDistanceSos.setText(detailResponse.getRescueRange() + "KM");
        tvLocationSos.setText(detailResponse.getRescueAddress());
        tvRemarkSos.setText(TextUtils.isEmpty(detailResponse.getRescueDesc()) ? "无" : detailResponse.getRescueDesc());

        Integer responsePeople = detailResponse.getResponsePeople();
        imageCover.removeAllViews();
        List<ResponseUser> userList = detailResponse.getUserLists();
        // A positive responder count shows the responders panel with the count and their heads;
        // zero or null shows the waiting panel.
        if (responsePeople != null && responsePeople > 0) {
            vNearby.setVisibility(View.VISIBLE);
            vWaitingSos.setVisibility(View.GONE);
            tvMoyouAmount.setText(responsePeople + "名");
            tvMoyouAmount.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_fd5729));
            tvMoyouStatus.setText(R.string.sos_moyou_coming);
            if (userList != null) {
                addUserHeads(userList);
            }
        } else {
            vNearby.setVisibility(View.GONE);
            vWaitingSos.setVisibility(View.VISIBLE);
        }

        // Collects the sender's position and every responder's position so the camera can fit all
        // of them at the end.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        final View vMe = inflater.inflate(R.layout.layout_sos_head_me, null);
        final ImageView meHead = (ImageView) vMe.findViewById(R.id.iv_head);
        // The sender's own head marker carries a null extra, so tapping it falls through the
        // marker listener without an info window.
        ImageUtils.displayCircleHeadIfMemoryExist(getActivity(), detailResponse.getSendRescuer().getUserAvatar(), meHead, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                nearbyMarkerList.add(addHeadMarker(vMe, new LatLng(detailResponse.getLatitude(), detailResponse.getLongitude()), null));
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                meHead.setImageDrawable(resource);
                nearbyMarkerList.add(addHeadMarker(vMe, new LatLng(detailResponse.getLatitude(), detailResponse.getLongitude()), null));
                return false;
            }
        }, R.drawable.default_motor_head, R.drawable.default_motor_head);

        builder.include(new LatLng(detailResponse.getLatitude(), detailResponse.getLongitude()));

        if (userList != null && userList.size() > 0) {
            nearbyMarkerList.clear();
            for (ResponseUser responseUser : userList) {
                // Each responder marker shows a distance label and carries only the user key, so
                // its info window takes the phone-call variant.
                final View mV = inflater.inflate(R.layout.layout_sos_head_other, null);
                final ImageView mHead = (ImageView) mV.findViewById(R.id.iv_head);
                TextView tvDistance = (TextView) mV.findViewById(R.id.tv_distance);
                tvDistance.setText(UnitUtils.formatDistance(responseUser.getDistance()) + "km");
                Bundle extra = new Bundle();
                extra.putSerializable(MARKER_EXTRA_USER, responseUser);

                final Bundle extraInfo = extra;
                ImageUtils.displayCircleHeadIfMemoryExist(getActivity(), responseUser.getUserAvatar(), mHead, new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        nearbyMarkerList.add(addHeadMarker(mV, new LatLng(responseUser.getLatitude(), responseUser.getLongitude()), extraInfo));
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        mHead.setImageDrawable(resource);
                        nearbyMarkerList.add(addHeadMarker(mV, new LatLng(responseUser.getLatitude(), responseUser.getLongitude()), extraInfo));
                        return false;
                    }
                }, R.drawable.default_motor_head, R.drawable.default_motor_head);
                builder.include(new LatLng(responseUser.getLatitude(), responseUser.getLongitude()));
            }
        } else {
            nearbyMarkerList.clear();
        }

        // The camera is fitted from the bounds built synchronously here, without waiting for the
        // avatar callbacks that add the markers.
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(builder.build());
        mBaiduMap.setMapStatus(u);

        // Shows the searching animation over the map while the rescue is ongoing.
        ivSosAnimation.setVisibility(View.VISIBLE);
        ImageUtils.displayLocal(getActivity(), R.drawable.sos_searching, ivSosAnimation);
    }


    /**
     * Looks up the marker whose user has the same userId, centers the map on the given user's
     * coordinates and opens its info window; only the first match is used, and markers whose
     * avatar has not finished loading are not in the list yet.
     */
    public void highlightUser(ResponseUser highlightUser) {
        if (nearbyMarkerList != null) {
            for (Marker marker : nearbyMarkerList) {
                if (marker != null) {
                    final Bundle extra = marker.getExtraInfo();
                    if (extra != null && extra.getSerializable(MARKER_EXTRA_USER) != null) {
                        ResponseUser user = (ResponseUser) extra.getSerializable(MARKER_EXTRA_USER);
                        Boolean isNearBy = extra.getBoolean(MARKER_EXTRA_IS_NEARBY);
                        if (user.getUserId().equals(highlightUser.getUserId())) {
                            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(highlightUser.getLatitude(), highlightUser.getLongitude()));
                            mBaiduMap.setMapStatus(u);
                            showInfoWindow(user, isNearBy, marker);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds one of three info windows: a nearby SOS rider gets a rescue button, any other nearby
     * rider gets a chat button, and a responder gets a phone button; each variant uses its own
     * vertical offset so the window sits above its marker layout.
     */
    void showInfoWindow(ResponseUser user, Boolean isNearBy, Marker marker) {
        LatLng pt = new LatLng(user.getLatitude(), user.getLongitude());

        View v = inflater.inflate(R.layout.layout_sos_head_info_window, null);
        TextView tvUserName = (TextView) v.findViewById(R.id.tv_userName);
        TextView tvDistance = (TextView) v.findViewById(R.id.tv_distance);
        tvUserName.setText(user.getUserName());
        tvDistance.setText(getString(R.string.sos_distance_between_me, UnitUtils.formatDistance(user.getDistance())));

        final InfoWindow mInfoWindow;
        if (isNearBy) {
            // Enlarges the tapped marker to 1.25 scale and animates the previous one back to 1, so
            // only one nearby marker is emphasized at a time.
            if (lastScaleMaker != null && lastScaleMaker != marker) {
                lastScaleMaker.setAnimation(SosAnimationUtils.getScaleAnimation(1));
                lastScaleMaker.startAnimation();
            }
            marker.setAnimation(SosAnimationUtils.getScaleAnimation(1.25f));
            marker.startAnimation();
            lastScaleMaker = marker;

            v.findViewById(R.id.v_tel).setVisibility(View.GONE);

            if (user.getLocType() != null && user.getLocType() == 1) {
                v.findViewById(R.id.v_rescue).setVisibility(View.VISIBLE);
                v.findViewById(R.id.v_rescue).setOnClickListener(rescueView -> {
                    // Opening the rescue detail needs the same four permissions as the request
                    // button; if any is missing they are requested and, on grant, only a
                    // relocation runs, so the detail opens on a later tap.
                    String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    if(!MPermissions.hasAllPermissionsGranted(getActivity(), permissions)) {
                        new MPermissions((FragmentActivity) getActivity()).request("获取地理位置、访问存储卡", permissions, new MPermissions.PermissionsCallback() {
                            @Override
                            public void onGranted() {
                                ((TabSosFragment) getFragment()).locate(true);
                            }

                            @Override
                            public void onDenied() {

                            }
                        });

                    } else {
                        SosDetailActivity.start(getActivity(), user.getUserId(), user.getUserName());
                    }
                });
                mInfoWindow = new InfoWindow(v, pt, getResources().getDimensionPixelSize(R.dimen.dp_n62));
            } else {
                v.findViewById(R.id.v_rescue).setVisibility(View.GONE);
                v.findViewById(R.id.v_chat).setVisibility(View.VISIBLE);
                v.findViewById(R.id.v_chat).setOnClickListener(chatView -> {
                    // Chat is handed to the hosting TabSosFragment with the tapped user's id.
                    TabSosFragment host = (TabSosFragment) getFragment();
                    host.chat(user.getUserId());
                });
                mInfoWindow = new InfoWindow(v, pt, getResources().getDimensionPixelSize(R.dimen.dp_n46));
            }
        } else {
            v.findViewById(R.id.v_tel).setVisibility(View.VISIBLE);
            v.findViewById(R.id.v_rescue).setVisibility(View.GONE);

            v.findViewById(R.id.v_tel).setOnClickListener(telView -> {
                // The responder's mobile is called through a confirm dialog and then the
                // CALL_PHONE permission, starting the call intent only if something can handle it.
                final String tel = user.getUserMobile();
                ConfirmDialog.show((FragmentActivity) getActivity()).setMessage(tel)
                        .hideTitle()
                        .setConfirmText(getString(R.string.motor_merchant_call))
                        .setConfirmColor(ContextCompat.getColor(getActivity(), R.color.c_2873FF))
                        .setListener(new ConfirmDialog.DialogListener() {
                            @Override
                            public void onConfirm(DialogFragment dialog) {
                                dialog.dismiss();
                                new MPermissions((FragmentActivity) getActivity()).request("拨打电话", new String[]{Manifest.permission.CALL_PHONE}, new MPermissions.PermissionsCallback() {
                                    @Override
                                    public void onGranted() {
                                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ tel));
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
            });

            mInfoWindow = new InfoWindow(v, pt, getResources().getDimensionPixelSize(R.dimen.dp_n45));
        }

        // Showing a new info window replaces any window the map is already showing.
        mBaiduMap.showInfoWindow(mInfoWindow);
    }

    /**
     * Fills the overlapping head strip: heads are width pixels wide and overlap by crossLength, so
     * n = (maxWidth - crossLength) / (width - crossLength) heads fit; for example width 31,
     * overlap 4 and maxWidth 247 give 243 / 27 = 9.
     */
    void addUserHeads(List<ResponseUser> userList) {
        int width = getResources().getDimensionPixelSize(R.dimen.dp_31);
        int maxWidth = AppDroid.getInstance().getDisplayWidth() - getResources().getDimensionPixelSize(R.dimen.dp_120);
        int crossLength = getResources().getDimensionPixelSize(R.dimen.dp_4);

        int n = (maxWidth - crossLength) / (width - crossLength);

        int headMaxCount = userList.size();

        //当头像 大于 能展示的最多头像时
        if (userList.size() > n) {
            headMaxCount = n - 1;

            ImageView more = new ImageView(getActivity());
            more.setImageResource(R.drawable.sos_nearby_more);
            imageCover.addView(more, new ViewGroup.LayoutParams(width, width));
        }

        // Heads are added from the last shown index down to 0, so the first user in the list is
        // the last child added.
        for (int i = headMaxCount - 1; i >= 0; i--) {
            ResponseUser responseUser = userList.get(i);
            View v = inflater.inflate(R.layout.layout_response_people_head, null);
            ImageView ivHead = (ImageView) v.findViewById(R.id.iv_head);
            ImageUtils.displayCircleHeadIfMemoryExist(getActivity(), responseUser.getUserAvatar(), ivHead, R.drawable.default_motor_head, R.drawable.default_motor_head);
            imageCover.addView(v);
        }

        imageCover.requestLayout();
    }

    /**
     * Default overload for markers that need no special drawing order.
     */
    Marker addHeadMarker(View v, LatLng location, Bundle extra) {
        return addHeadMarker(v, location, extra, false);
    }

    /**
     * Snapshots the inflated view into a bitmap and returns null when no bitmap can be made; the
     * anchor puts the bottom center of the icon on the location, and toppest raises the z-index to
     * the maximum so the marker draws above all others.
     */
    Marker addHeadMarker(View v, LatLng location, Bundle extra, boolean toppest) {
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(v);
        if (bitmap == null) {
            return null;
        }

        MarkerOptions option = new MarkerOptions()
                .position(location)
                .anchor(0.5f, 1.0f)
                .extraInfo(extra)
                .icon(bitmap);
        if(toppest) {
            option.zIndex(Integer.MAX_VALUE);
        }

        return (Marker) mBaiduMap.addOverlay(option);
    }

    /**
     * Adds a marker for every merchant and writes the count into the HTML-formatted label, or
     * shows the empty text for a null or empty list; the card stays hidden until a merchant marker
     * is tapped.
     */
    public void initMerchantList(List<NearbyRepair> merchantList) {
        tvNearbyRepair.setVisibility(View.VISIBLE);
        if (merchantList != null && merchantList.size() > 0) {
            for (NearbyRepair merchant : merchantList) {
                addMerchantMarker(merchant);
            }
            tvNearbyRepair.setText(Html.fromHtml(getString(R.string.sos_nearby_repair, merchantList.size())));
        } else {
            tvNearbyRepair.setText(R.string.sos_nearby_repair_empty);
        }
        vCard.setVisibility(View.GONE);
    }

    /**
     * The merchant's latitude and longitude strings must parse as doubles, since
     * Double.parseDouble throws otherwise; the extra carries the merchant so the click listener
     * can fill the card.
     */
    void addMerchantMarker(NearbyRepair merchant) {
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.sos_repair);
        Bundle extra = new Bundle();
        extra.putSerializable(MARKER_EXTRA_MERCHANT, merchant);
        OverlayOptions option = new MarkerOptions()
                .position(new LatLng(Double.parseDouble(merchant.getLatitude()), Double.parseDouble(merchant.getLongitude())))
                .anchor(0.5f, 1.0f)
                .extraInfo(extra)
                .icon(bitmap);

        mBaiduMap.addOverlay(option);
    }

    /**
     * Resumes map rendering whenever the tab becomes visible.
     */
    @Override
    public void onShow() {
        super.onShow();
        map.onResume();
    }

    /**
     * Pauses map rendering while the tab is hidden.
     */
    @Override
    public void onHide() {
        super.onHide();
        map.onPause();
    }

    /**
     * Releases the map view and the geocoder created in initWidget; neither can be used after
     * this.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        map.onDestroy();
        mSearch.destroy();
    }
}
