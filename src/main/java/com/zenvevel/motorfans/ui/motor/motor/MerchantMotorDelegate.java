/*
 * Shows one merchant's page: a collapsing header with the merchant's name, address, sale area and
 * distance, and below it a fragment listing the motors that merchant sells. initWidget sets up the
 * toolbar, sizes the header card once layout is done, and makes the app bar fade in as it
 * collapses. init must then be called with the merchant: it fills the views, adds the list
 * fragment and wires the phone and navigation buttons. The merchant field that init stores is read
 * by every click handler, including the check button bound in initWidget. A call passes a login
 * check, a confirm dialog and a runtime permission request, while navigation picks a map app by
 * which of two are installed.
 */
package com.zenvevel.motorfans.ui.motor.motor;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Merchant;
import com.zenvevel.motorfans.api.bean.UserInfo;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;
import com.zenvevel.motorfans.ui.common.ConfirmDialog;
import com.zenvevel.motorfans.ui.motor.merchant.navigation.MapNavigationDialog;
import com.zenvevel.motorfans.ui.motor.motor.list.MotorListFragment;
import com.zenvevel.motorfans.ui.user.account.SignInActivity;
import com.zenvevel.motorfans.ui.web.WebViewActivity;
import com.zenvevel.motorfans.util.ColorUtils;
import com.zenvevel.motorfans.util.UnitUtils;

import library.common.framework.logic.permissions.MPermissions;
import library.common.util.APKUtils;
import library.common.util.IntentUtils;

public class MerchantMotorDelegate extends NoTitleBarDelegate {

    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.v_navigator)
    View vNavigator;
    @BindView(R.id.v_head)
    View vHead;
    @BindView(R.id.v_card)
    View vCard;
    @BindView(R.id.tv_name)
    TextView tvMerchantName;
    @BindView(R.id.tv_address)
    TextView tvMerchantAddress;
    @BindView(R.id.tv_saleArea)
    TextView tvSaleArea;
    @BindView(R.id.v_merchantCheck)
    TextView tvMerchantCheck;

    /**
     * Set by init and read later by the click handlers, so it stays null until init has run.
     */
    Merchant merchant;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_merchant_motor;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        fitCustomTitle(toolbar);
        initAppBarLayout();
        // Deferred with post so that the measured sizes read below come from a finished layout
        // rather than being zero.
        vHead.post(() -> {
            //设置card和头部的大小
            LinearLayout.LayoutParams cardParam = (LinearLayout.LayoutParams) vCard.getLayoutParams();
            // The card takes 91% of the header width, so a 1080 px header gives (int)(1080 * 0.91)
            // = 982 px.
            cardParam.width = (int) (vHead.getMeasuredWidth() * 0.91);
            vCard.setLayoutParams(cardParam);

            CollapsingToolbarLayout.LayoutParams param = (CollapsingToolbarLayout.LayoutParams) vHead.getLayoutParams();
            // The header height is 1.37 times the card's current laid-out height, so a 400 px card
            // gives a 548 px header and leaves room around the card.
            param.height = (int) (vCard.getHeight() * 1.37);
            vHead.setLayoutParams(param);
        });
        setOnClickListener(v -> finish(), R.id.iv_back);
        // Opens a web page built from the merchant's id, which depends on init having set the
        // merchant field.
        setOnClickListener(v -> WebViewActivity.start(getActivity(), "http://m.app-host.example/merchant-add/" + merchant.getId()), R.id.v_merchantCheck);
    }

    public void init(Merchant merchant, String cityName) {
        this.merchant = merchant;
        // This toolbar title starts hidden, and the app bar listener raises its alpha as the
        // header collapses.
        tvTitle.setText(merchant.getMerchantName());
        //商户名字
        tvMerchantName.setText(merchant.getMerchantName());
        //地址
        tvMerchantAddress.setText(merchant.getAddress());
        //销售区域
        if (TextUtils.isEmpty(merchant.getSaleScopeTypeName())) {
            tvSaleArea.setVisibility(View.GONE);
        } else {
            tvSaleArea.setVisibility(View.VISIBLE);
            tvSaleArea.setText(merchant.getSaleScopeTypeName());
        }
        //离我
        if (TextUtils.isEmpty(merchant.getDistance())) {
            tvDistance.setVisibility(View.GONE);
        } else {
            tvDistance.setVisibility(View.VISIBLE);
            // The distance arrives as a string and is parsed to a double, then formatted by
            // UnitUtils and placed into the distance string resource.
            tvDistance.setText(getResources().getString(R.string.motor_merchant_distance, UnitUtils.formatDistance(Double.parseDouble(merchant.getDistance()))));
        }
        // The navigation button needs both a latitude and a longitude, and if either is missing it
        // is hidden.
        if (TextUtils.isEmpty(merchant.getLat()) || TextUtils.isEmpty(merchant.getLng())) {
            vNavigator.setVisibility(View.GONE);
        } else {
            vNavigator.setVisibility(View.VISIBLE);
        }
        // Adds the merchant's motor list into v_content, so each call to init adds one more list
        // fragment.
        FragmentActivity activity = (FragmentActivity) getActivity();
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        MotorListFragment motorListFragment = MotorListFragment.newInstanceWithMerchant(merchant, cityName);
        ft.add(R.id.v_content, motorListFragment);
        ft.commit();

        // A single listener serves both the phone and navigation views and branches on the clicked
        // view's id.
        setOnClickListener(v -> {
            if (v.getId() == R.id.v_tel) {
                String tel = merchant.getContact();
                // With no contact number the tap does nothing.
                if (TextUtils.isEmpty(tel)) return;
                UserInfo userInfo = AppDroid.getInstance().getUserInfo();
                //没登陆
                if (userInfo == null) {
                    IntentUtils.startActivity(getActivity(), SignInActivity.class);
                    return;
                }
                //弹dialog提示
                ConfirmDialog.show((FragmentActivity) getActivity())
                        .setMessage(tel)
                        .hideTitle()
                        .setConfirmText(getString(R.string.motor_merchant_call))
                        .setConfirmColor(ContextCompat.getColor(getActivity(), R.color.c_2873FF))
                        .setListener(new ConfirmDialog.DialogListener() {
                            @Override
                            public void onConfirm(final DialogFragment dialog) {
                                dialog.dismiss();
                                // CALL_PHONE is a runtime permission, so the call is placed only
                                // from onGranted.
                                new MPermissions((FragmentActivity) getActivity()).request("拨打电话", new String[]{Manifest.permission.CALL_PHONE}, new MPermissions.PermissionsCallback() {
                                    @Override
                                    public void onGranted() {
                                        // ACTION_CALL dials the number directly, and the intent is
                                        // checked with IntentUtils.isIntentAvailable before it is
                                        // started.
                                        final Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                                        if (IntentUtils.isIntentAvailable(getActivity(), intent)) {
                                            getActivity().startActivity(intent);
                                        }
                                    }

                                    // A denied permission is ignored, so the user simply stays on
                                    // the page.
                                    @Override
                                    public void onDenied() {

                                    }
                                });
                            }

                            @Override
                            public void onCancel(final DialogFragment dialog) {
                                dialog.dismiss();
                            }
                        });
            } else if (v.getId() == R.id.v_navigator) {
                // A toast is shown only when neither of the two map app packages is installed.
                if (APKUtils.isAppInstalled(getActivity(), "com.baidu.BaiduMap") || APKUtils.isAppInstalled(getActivity(), "com.autonavi.minimap")) {
                    // Without coordinates nothing happens, even when a map app is present.
                    if (!TextUtils.isEmpty(merchant.getLat()) && !TextUtils.isEmpty(merchant.getLng())) {
                        // With both apps installed the user chooses one in a dialog, and with only
                        // one the code goes straight to navToBaidu or navToGaode.
                        if (APKUtils.isAppInstalled(getActivity(), "com.baidu.BaiduMap") && APKUtils.isAppInstalled(getActivity(), "com.autonavi.minimap")) {
                            MapNavigationDialog.show((FragmentActivity) getActivity(), Double.valueOf(merchant.getLat()), Double.valueOf(merchant.getLng()), merchant.getAddress());
                        } else if (APKUtils.isAppInstalled(getActivity(), "com.baidu.BaiduMap")) {
                            MapNavigationDialog.navToBaidu(getActivity(), Double.parseDouble(merchant.getLat()), Double.parseDouble(merchant.getLng()), merchant.getAddress());
                        } else if (APKUtils.isAppInstalled(getActivity(), "com.autonavi.minimap")) {
                            MapNavigationDialog.navToGaode(getActivity(), Double.parseDouble(merchant.getLat()), Double.parseDouble(merchant.getLng()), merchant.getAddress());
                        }
                    }
                } else {
                    showToast(getString(R.string.motor_merchant_navigator_disable));
                }
            }
        }, R.id.v_tel, R.id.v_navigator);
    }

    void initAppBarLayout() {
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The fraction runs from 0 when fully expanded (offset 0) to 1 when fully
                // collapsed, so an offset of -300 with a 600 px scroll range gives 0.5.
                float percent = Math.abs(verticalOffset) * 1.0f / appBarLayout.getTotalScrollRange();
                // The toolbar background is white with an alpha equal to that fraction.
                int color = ColorUtils.changeAlpha(ContextCompat.getColor(getActivity(), R.color.c_ffffff), percent);
                toolbar.setBackgroundColor(color);
                tvTitle.setAlpha(percent);
                // Only the fully expanded state, exactly 0, uses dark status bar mode with white
                // icons, and any scroll at all switches to light mode with dark icons.
                if (percent == 0) {
                    setDarkMode(getActivity());
                    ivBack.setImageResource(R.drawable.close_x_white);
                    tvMerchantCheck.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_ffffff));
                } else {
                    setLightMode(getActivity());
                    ivBack.setImageResource(R.drawable.close_x);
                    tvMerchantCheck.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_333333));
                }
            }
        });
    }
}
