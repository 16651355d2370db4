/*
 * Shows the detail of one rescue request, either one the user created or one they joined, plus its
 * list of responders. initWidget wires the title bar, the call and navigation actions and the list
 * divider; init then fills the views from a SosHistory and records it for those actions. Taps on
 * call or navigate read the stored record, so init should run before the user can tap them.
 * Calling goes through sign-in, a confirm dialog and a runtime permission before dialling.
 */
package com.zenvevel.motorfans.ui.user.my.view;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.SosHistory;
import com.zenvevel.motorfans.api.bean.UserInfo;
import com.zenvevel.motorfans.base.framework.CommonTitleBarDelegate;
import com.zenvevel.motorfans.base.util.ImageUtils;
import com.zenvevel.motorfans.ui.common.ConfirmDialog;
import com.zenvevel.motorfans.ui.motor.merchant.navigation.MapNavigationDialog;
import com.zenvevel.motorfans.ui.sos.nearby.list.MoyouListAdapter;
import com.zenvevel.motorfans.ui.user.account.SignInActivity;

import library.common.framework.logic.permissions.MPermissions;
import library.common.util.APKUtils;
import library.common.util.IntentUtils;

public class SosHistoryDetailDelegate extends CommonTitleBarDelegate {
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_userName)
    TextView tvUserName;
    @BindView(R.id.tv_userSign)
    TextView tvUserSign;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_startTime)
    TextView tvStartTime;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.tv_responsePeople)
    TextView tvResponsePeople;
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Set only by init and read by the click handlers for phone number and coordinates.
     */
    SosHistory sosHistory;
    @BindView(R.id.v_peopleInfo)
    View vPeopleInfo;
    @BindView(R.id.tv_poiName)
    TextView tvPoiName;
    @BindView(R.id.tv_poiAddress)
    TextView tvPoiAddress;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.v_addressInfo)
    View vAddressInfo;
    @BindView(R.id.v_address)
    View vAddress;
    @BindView(R.id.v_distance)
    View vDistance;
    /**
     * Created on the first init call and reused by later calls.
     */
    MoyouListAdapter adapter;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_sos_history_detail;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle(R.string.mine_sos_detail);

        setLeftListener(v -> {
            finish();
        });
        setOnClickListener(v -> {
            if (v.getId() == R.id.v_tel) {
                String tel = sosHistory.getUserMobile();
                // A record with no phone number makes the call action do nothing.
                if (TextUtils.isEmpty(tel)) return;
                UserInfo userInfo = AppDroid.getInstance().getUserInfo();
                // Signed-out users are sent to sign-in instead of seeing the number.
                if (userInfo == null) {
                    IntentUtils.startActivity(getActivity(), SignInActivity.class);
                    return;
                }
                ConfirmDialog.show(((FragmentActivity) getActivity()))
                        .setMessage(tel)
                        .hideTitle()
                        .setConfirmText(getString(R.string.motor_merchant_call))
                        .setConfirmColor(ContextCompat.getColor(getActivity(), R.color.c_2873FF))
                        .setListener(new ConfirmDialog.DialogListener() {
                            @Override
                            public void onConfirm(DialogFragment dialog) {
                                // The dialog is closed before the permission prompt so the two do
                                // not overlap.
                                dialog.dismiss();
                                new MPermissions(((FragmentActivity) getActivity()))
                                        .request("拨打电话", new String[]{Manifest.permission.CALL_PHONE},
                                                new MPermissions.PermissionsCallback() {

                                                    @Override
                                                    public void onGranted() {
                                                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                                                        // The call intent is started only if some app can
                                                        // handle it; denying the permission does nothing.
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
                // With neither of the two map apps installed, only a toast is shown.
                if (!APKUtils.isAppInstalled(getActivity(), "com.baidu.BaiduMap") &&
                        !APKUtils.isAppInstalled(getActivity(), "com.autonavi.minimap")) {
                    showToast(getString(R.string.motor_merchant_navigator_disable));
                } else {
                    double lat = sosHistory.getLatitude();
                    double lng = sosHistory.getLongitude();
                    // The city string serves as the destination label passed to the map app.
                    String address = sosHistory.getRescueCity();
                    // Both installed shows a chooser dialog; with only one, navigation opens that
                    // app directly.
                    if (APKUtils.isAppInstalled(getActivity(), "com.baidu.BaiduMap") &&
                            APKUtils.isAppInstalled(getActivity(), "com.autonavi.minimap")) {
                        MapNavigationDialog.show(((FragmentActivity)getActivity()),lat,lng,address);
                    } else if (APKUtils.isAppInstalled(getActivity(), "com.baidu.BaiduMap")) {
                        MapNavigationDialog.navToBaidu(getActivity(), lat, lng, address);
                    } else if (APKUtils.isAppInstalled(getActivity(), "com.autonavi.minimap")) {
                        MapNavigationDialog.navToGaode(getActivity(), lat, lng, address);
                    }
                }

            }
        }, R.id.v_tel, R.id.v_navigator);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Dividers are half a dp thick, inset by 80 dp on the left and 20 dp on the right, and
        // omitted after the last row.
        RecyclerViewDivider.with(getActivity())
                .color(ContextCompat.getColor(getActivity(), R.color.c_e7e7e7))
                .size(getResources().getDimensionPixelSize(R.dimen.dp_0_5))
                .hideLastDivider()
                .inset(getResources().getDimensionPixelSize(R.dimen.dp_80),
                        getResources().getDimensionPixelSize(R.dimen.dp_20))
                .build()
                .addTo(rv);
    }

    // type 1: own rescue request, otherwise: joined someone else's request
    public void init(SosHistory sosHistory, int type) {
        this.sosHistory = sosHistory;
        // Type 1 shows the rescue point, city and search radius; any other type shows the
        // requester's profile and city instead.
        if (type == 1) {
            vPeopleInfo.setVisibility(View.GONE);
            vAddressInfo.setVisibility(View.VISIBLE);
            vDistance.setVisibility(View.VISIBLE);
            vAddress.setVisibility(View.GONE);
            tvPoiName.setText(sosHistory.getRescueAddress());
            tvPoiAddress.setText(sosHistory.getRescueCity());
            // The radius is shown as the number followed by a distance-unit suffix.
            tvDistance.setText(sosHistory.getRescueRange() + "km以内");
        } else {
            vPeopleInfo.setVisibility(View.VISIBLE);
            vAddressInfo.setVisibility(View.GONE);
            vDistance.setVisibility(View.GONE);
            vAddress.setVisibility(View.VISIBLE);
            ImageUtils.displayCircleHead(getActivity(), sosHistory.getUserAvatar(), ivHead, R.drawable.default_motor_head, R.drawable.default_motor_head);
            tvUserName.setText(sosHistory.getUserName());
            // An empty or null signature falls back to the default sign text.
            if (TextUtils.isEmpty(sosHistory.getUserSign())) {
                tvUserSign.setText(R.string.mine_sign);
            } else {
                tvUserSign.setText(sosHistory.getUserSign());
            }
            tvAddress.setText(sosHistory.getRescueCity());
        }
        tvStartTime.setText(sosHistory.getStartTime());
        tvRemark.setText(sosHistory.getRescueDesc());
        // A null responder list is shown as zero people.
        if (sosHistory.getRescueDetailVOList() != null) {
            tvResponsePeople.setText("(" + sosHistory.getRescueDetailVOList().size() + "人)");
        }else{
            tvResponsePeople.setText("(0人)");
        }

        if (adapter == null) {
            // The list goes straight to the adapter; the sos-history flag switches its row
            // behaviour for this screen.
            adapter = new MoyouListAdapter(getActivity(), sosHistory.getRescueDetailVOList(), R.layout.item_sos_history_moyou);
            adapter.setSosHistory(true);
            rv.setAdapter(adapter);
        } else {
            // Later calls swap the data into the existing adapter instead of creating a new one.
            adapter.setDataSource(sosHistory.getRescueDetailVOList());
        }
        adapter.notifyDataSetChanged();
    }
}
