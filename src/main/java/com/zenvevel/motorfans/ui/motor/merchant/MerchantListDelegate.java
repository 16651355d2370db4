/*
 * Builds the merchant list screen: a title bar with back and join actions, an optional motor
 * header and the merchant RecyclerView. The activity calls setMotorInfo first, then
 * setMerchantList for each result. The first setMerchantList builds the adapter, divider and a
 * single touch listener, and later calls only swap the data. Row taps open a merchant's motor
 * list. The phone button asks for sign-in, confirmation and the CALL_PHONE permission before
 * dialing. The ask button needs sign-in and opens either a price inquiry for the shown motor or
 * the merchant's motor list.
 */
package com.zenvevel.motorfans.ui.motor.merchant;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Merchant;
import com.zenvevel.motorfans.api.bean.Motor;
import com.zenvevel.motorfans.api.bean.UserInfo;
import com.zenvevel.motorfans.base.framework.CommonTitleBarDelegate;
import com.zenvevel.motorfans.base.util.ImageUtils;
import com.zenvevel.motorfans.ui.common.ConfirmDialog;
import com.zenvevel.motorfans.ui.motor.detail.price.InquirePriceFromMotorActivity;
import com.zenvevel.motorfans.ui.motor.motor.MerchantMotorActivity;
import com.zenvevel.motorfans.ui.user.account.SignInActivity;
import com.zenvevel.motorfans.ui.web.WebViewActivity;
import com.zenvevel.motorfans.util.UnitUtils;

import java.util.List;

import library.common.framework.logic.permissions.MPermissions;
import library.common.framework.ui.adapter.recyclerview.SimpleRecyclerClickListener;
import library.common.util.IntentUtils;

/**
 * 商家列表视图
 */

public class MerchantListDelegate extends CommonTitleBarDelegate {

    @BindView(R.id.tv_name)
    TextView tvMotorName;

    @BindView(R.id.tv_price)
    TextView tvMotorPrice;

    @BindView(R.id.iv_motor)
    ImageView ivMotor;

    @BindView(R.id.rv_merchant)
    public RecyclerView rvMerchant;

    @BindView(R.id.v_motorInfo)
    View vMotorInfo;

    /**
     * Created lazily on the first setMerchantList and reused afterwards.
     */
    MerchantAdapter merchantAdapter;

    /**
     * Stored by setMotorInfo; it picks the ask-button behavior and whether the adapter receives a
     * city.
     */
    Motor motor;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_merchant_list;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        setLeftListener(v -> finish());

        setRightText(R.string.motor_merchant_join);
        // The right title-bar action opens the merchant-join page in the in-app web view.
        setRightListener(v -> WebViewActivity.start(getActivity(), "http://m.motor-app.example/merchant-add"));
    }

    @Override
    protected View getLoadView() {
        // The load, empty and error states are tied to the merchant list view.
        return rvMerchant;
    }

    public void setMotorInfo(Motor motor) {
        this.motor = motor;
        // With no motor the header is hidden and none of its views are filled.
        if (motor == null) {
            vMotorInfo.setVisibility(View.GONE);
            return;
        } else {
            vMotorInfo.setVisibility(View.VISIBLE);
        }

        ImageUtils.display(getActivity(), motor.getMainImg(), ivMotor, R.drawable.default_logo, R.drawable.default_logo);

        tvMotorName.setText(motor.getMotorName());

        // An empty guide price shows a placeholder text. Otherwise the price is parsed as a
        // double, formatted and inserted into an HTML string resource; non-numeric text throws
        // NumberFormatException.
        if (TextUtils.isEmpty(motor.getGuidePrice())) {
            tvMotorPrice.setText(R.string.motor_no_guide_price);
        } else {
            tvMotorPrice.setText(Html.fromHtml(getResources().getString(R.string.motor_recommend_price, UnitUtils.formatPrice(Double.parseDouble(motor.getGuidePrice())))));
        }
    }

    public void setMerchantList(final List<Merchant> merchantList, final String city, final String longitude, final String latitude) {
        // The listener below is created only on this first call, so it keeps the city, longitude
        // and latitude passed here. Later calls update the data but not those captured values.
        if (merchantAdapter == null) {
            merchantAdapter = new MerchantAdapter(getActivity(), merchantList, R.layout.item_merchant);
            rvMerchant.setAdapter(merchantAdapter);
            rvMerchant.setLayoutManager(new LinearLayoutManager(getActivity()));

            RecyclerViewDivider.with(getActivity())
                    .size(getResources().getDimensionPixelSize(R.dimen.dp_10))
                    .color(ContextCompat.getColor(getActivity(), R.color.c_f5f5f5))
                    .build()
                    .addTo(rvMerchant);

            rvMerchant.addOnItemTouchListener(new SimpleRecyclerClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    super.onItemClick(view, position);

                    Merchant merchant = merchantAdapter.getItem(position);

                    // When no city was located (null or empty), the merchant's own city name is
                    // passed instead.
                    MerchantMotorActivity.start(getActivity(), merchant, TextUtils.isEmpty(city) ? merchant.getCityName() : city);
                }

                @Override
                public void onItemChildClick(View view, int position) {
                    super.onItemChildClick(view, position);

                    if (view.getId() == R.id.v_tel) {
                        final String tel = merchantAdapter.getItem(position).getContact();
                        // Merchants without a contact number ignore the tap.
                        if (TextUtils.isEmpty(tel)) {
                            return;
                        }

                        UserInfo userInfo = AppDroid.getInstance().getUserInfo();
                        // Users who are not signed in are sent to sign-in, and no dialog is shown.
                        if (userInfo == null) {
                            IntentUtils.startActivity(getActivity(), SignInActivity.class);
                        } else {
                            ConfirmDialog.show((FragmentActivity) getActivity())
                                    .setMessage(tel)
                                    .hideTitle()
                                    .setConfirmText(getString(R.string.motor_merchant_call))
                                    .setConfirmColor(ContextCompat.getColor(getActivity(), R.color.c_2873FF))
                                    .setListener(new ConfirmDialog.DialogListener() {
                                        @Override
                                        public void onConfirm(DialogFragment dialog) {
                                            // The dialog is dismissed before the permission
                                            // request so the system prompt is not shown over it.
                                            dialog.dismiss();

                                            new MPermissions((FragmentActivity) getActivity()).request("拨打电话", new String[]{Manifest.permission.CALL_PHONE}, new MPermissions.PermissionsCallback() {
                                                @Override
                                                public void onGranted() {
                                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                                                    // The call intent is started only if some activity
                                                    // can handle it; otherwise the tap does nothing.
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
                    } else if (view.getId() == R.id.v_ask) {
                        // Both branches require sign-in. With a motor, the ask button opens a
                        // price inquiry for that motor at this merchant; without one, it opens the
                        // merchant's motor list with the captured city.
                        if (motor != null) {
                            if (AppDroid.getInstance().getUserInfo() == null) {
                                IntentUtils.startActivity(getActivity(), SignInActivity.class);
                                return;
                            }

                            InquirePriceFromMotorActivity.startWithMotor(getActivity(), motor, city, longitude, latitude, merchantAdapter.getItem(position).getId());
                        } else {
                            if (AppDroid.getInstance().getUserInfo() == null) {
                                IntentUtils.startActivity(getActivity(), SignInActivity.class);
                                return;
                            }

                            MerchantMotorActivity.start(getActivity(), merchantAdapter.getItem(position), city);
                        }
                    }
                }
            });
        } else {
            // Later results replace the adapter's data in place, keeping the listener and divider
            // attached once.
            merchantAdapter.setDataSource(merchantList);
        }

        // The adapter city is updated only in motor mode, and it comes from the motor rather than
        // from the located city.
        if (motor != null) {
            merchantAdapter.setCity(motor.getCity());
        }
        // Needed on both paths: after setDataSource the rows would otherwise show stale data.
        merchantAdapter.notifyDataSetChanged();
    }
}
