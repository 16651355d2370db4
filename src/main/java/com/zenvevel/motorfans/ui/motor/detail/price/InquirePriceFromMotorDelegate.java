/*
 * Builds the inquiry form: a motor header, the license city, the name and phone fields, and a
 * selectable list of merchants. initWidget wires the title and click targets once. The activity
 * calls init after merchants load; init rebuilds the selection list and fills the motor, user and
 * merchant sections in that order. merchantIdList is shared by reference with
 * MerchantInquireAdapter, which adds and removes ids in place, and the activity reads the same
 * list on submit. Numbers entered in the phone dialogs come back through newTel, which switches
 * between showing the number and showing an add-phone entry.
 */
package com.zenvevel.motorfans.ui.motor.detail.price;

import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.zenvevel.motorfans.ui.motor.detail.city.ProvinceActivity;
import com.zenvevel.motorfans.ui.web.WebViewActivity;
import com.zenvevel.motorfans.util.UnitUtils;

import java.util.ArrayList;
import java.util.List;

import library.common.util.Callback;

/**
 * @desc: 车型询价
 */
public class InquirePriceFromMotorDelegate extends CommonTitleBarDelegate {

    @BindView(R.id.iv_motor)
    ImageView ivMotor;
    @BindView(R.id.tv_motorName)
    TextView tvMotorName;
    @BindView(R.id.tv_motorPrice)
    TextView tvMotorPrice;
    /**
     * Public so the activity can read the chosen city on submit and replace it in onNewIntent.
     */
    @BindView(R.id.tv_licenseCity)
    public TextView tvLicenseCity;
    @BindView(R.id.et_name)
    public EditText etName;
    @BindView(R.id.tv_tel)
    public TextView tvTel;
    /**
     * Row shown when a phone number is present; newTel swaps it with vAddTel.
     */
    @BindView(R.id.v_tel)
    View vTel;
    /**
     * Bound to the add-phone view, which is also one of the click targets registered in
     * initWidget.
     */
    @BindView(R.id.tv_addTel)
    View vAddTel;
    @BindView(R.id.rv_merchant)
    RecyclerView rvMerchant;
    @BindView(R.id.tv_infoProtect)
    TextView tvInfoProtect;

    Motor motor;
    List<Merchant> merchantList;
    MerchantInquireAdapter merchantInquireAdapter;

    /**
     * Null until init; after that it holds the ids of the selected merchants and is changed in
     * place by the adapter.
     */
    public List<String> merchantIdList;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_inquire_price_from_motor;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // The title bar's left button closes the hosting activity.
        setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        setTitle(R.string.motor_merchant_ask_price);
        // The info-protect string is parsed as HTML, so any markup in it renders as styled text.
        tvInfoProtect.setText(Html.fromHtml(getString(R.string.motor_inquire_info_protect)));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.v_licenseCity:
                        ProvinceActivity.startFrom(getActivity(), 2);
                        break;
                    case R.id.v_clearName:
                        etName.setText(null);
                        break;
                    case R.id.tv_changeTel:
                        // Change and add both open the phone dialog, with mode 1 or 2, and send
                        // the entered number through newTel.
                        InputMobileDialog.show((FragmentActivity) getActivity(), 1).setCallback(new Callback<String>() {
                            @Override
                            public void call(String mobile) {
                                newTel(mobile);
                            }
                        });
                        break;
                    case R.id.tv_addTel:
                        InputMobileDialog.show((FragmentActivity) getActivity(), 2).setCallback(new Callback<String>() {
                            @Override
                            public void call(String mobile) {
                                newTel(mobile);
                            }
                        });
                        break;
                    case R.id.tv_infoProtect:
                        WebViewActivity.start(getActivity(), "http://m.inquiry-site.example/protect");
                        break;
                }
            }
        }, R.id.v_licenseCity, R.id.v_clearName, R.id.tv_changeTel, R.id.tv_infoProtect, R.id.tv_addTel);
    }

    /**
     * Creates a fresh list on every call, so selections from an earlier load are dropped; for
     * example, merchantId "m1" gives ["m1"], and an empty id gives [].
     */
    public void init(Motor motor, List<Merchant> merchantList, String merchantId) {
        this.motor = motor;
        this.merchantList = merchantList;
        this.merchantIdList = new ArrayList<>();
        //默认选择当前经销商
        if (!TextUtils.isEmpty(merchantId)) {
            merchantIdList.add(merchantId);
        }

        // initMerchant must run after the list above is rebuilt so that the adapter receives the
        // new list.
        initMotor();
        initUser();
        initMerchant();
    }

    /**
     * A null or empty mobile hides the phone row and shows the add-phone entry; otherwise the
     * number is written into tvTel and the phone row is shown.
     */
    public void newTel(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            vTel.setVisibility(View.GONE);
            vAddTel.setVisibility(View.VISIBLE);
        } else {
            tvTel.setText(mobile);
            vTel.setVisibility(View.VISIBLE);
            vAddTel.setVisibility(View.GONE);
        }
    }


    //车型信息
    void initMotor() {
        ImageUtils.display(getActivity(), motor.getMainImg(), ivMotor, R.drawable.default_logo, R.drawable.default_logo);
        tvMotorName.setText(motor.getMotorName());
        // An empty guide price shows a fixed no-price text. A non-empty one must be numeric,
        // because Double.parseDouble throws NumberFormatException on anything else.
        if (TextUtils.isEmpty(motor.getGuidePrice())) {
            tvMotorPrice.setText(R.string.motor_no_guide_price);
        } else {
            double price = Double.parseDouble(motor.getGuidePrice());
            tvMotorPrice.setText(Html.fromHtml(getResources().getString(R.string.motor_recommend_price, UnitUtils.formatPrice(price))));
        }
    }

    //用户信息
    void initUser() {
        // Prefills the name and phone from the current user's info, which must be available at
        // this point.
        UserInfo userInfo = AppDroid.getInstance().getUserInfo();
        // motor.getCity() has already been set to the launch city by the activity when the motor
        // had none.
        tvLicenseCity.setText(motor.getCity());
        etName.setText(userInfo.getUsername());
        newTel(userInfo.getMobile());
    }

    //可选商家信息
    void initMerchant() {
        // The adapter, layout manager and divider are set up only once; later calls just swap the
        // data, so repeated init does not add more dividers.
        if (merchantInquireAdapter == null) {
            merchantInquireAdapter = new MerchantInquireAdapter(getActivity(), merchantList, R.layout.item_merchant_inquire);
            rvMerchant.setAdapter(merchantInquireAdapter);
            rvMerchant.setLayoutManager(new LinearLayoutManager(getActivity()));
            //设置分隔符
            RecyclerViewDivider.with(getActivity())
                    .size(getResources().getDimensionPixelSize(R.dimen.dp_0_5))
                    .color(ContextCompat.getColor(getActivity(), R.color.c_e7e7e7))
                    .build()
                    .addTo(rvMerchant);
        } else {
            merchantInquireAdapter.setDataSource(merchantList);
        }
        // Every call hands over the current selection list, including after a reload, and then
        // redraws all rows.
        merchantInquireAdapter.setMerchantIdList(merchantIdList);
        merchantInquireAdapter.notifyDataSetChanged();
    }
}
