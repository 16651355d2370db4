/*
 * Fills the inquiry detail screen from one InquireHistory: the motor image, name and price, the
 * merchant, the city, the inquirer's name and mobile, and the inquiry time. initWidget sets the
 * title and back action. init must then be called with the record to bind the fields and to make
 * the motor row open MotorDetailActivity for that record's motor id.
 */
package com.zenvevel.motorfans.ui.user.my.view;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.InquireHistory;
import com.zenvevel.motorfans.base.framework.CommonTitleBarDelegate;
import com.zenvevel.motorfans.base.util.ImageUtils;
import com.zenvevel.motorfans.ui.motor.detail.MotorDetailActivity;
import com.zenvevel.motorfans.util.UnitUtils;

public class InquireDetailDelegate extends CommonTitleBarDelegate{
    @BindView(R.id.iv_motor)
    ImageView ivMotor;
    @BindView(R.id.tv_name)
    TextView tvMotorName;
    @BindView(R.id.tv_price)
    TextView tvMotorPrice;
    @BindView(R.id.tv_merchantName)
    TextView tvMerchantName;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_userName)
    TextView tvUserName;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_time)
    TextView tvTime;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_inquire_detail;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        setTitle(R.string.mine_inquire_detail);
        setLeftListener(v -> finish());
    }

    public void init(InquireHistory inquireHistory){
        setOnClickListener(v -> MotorDetailActivity.start(getActivity(),inquireHistory.getMotorId()),
                R.id.v_motor);

        ImageUtils.display(getActivity(), inquireHistory.getMainImg(), ivMotor, R.drawable.default_logo,R.drawable.default_logo);

        tvMotorName.setText(inquireHistory.getMotorName());
        // A null or empty sales price shows the no-guide-price text. Otherwise the string is
        // parsed as a double, formatted by UnitUtils and placed into an HTML resource string,
        // which Html.fromHtml renders. A non-numeric price makes parseDouble throw
        // NumberFormatException.
        if(TextUtils.isEmpty(inquireHistory.getSalesPrice())){
            tvMotorPrice.setText(R.string.motor_no_guide_price);
        }else {
            tvMotorPrice.setText(Html.fromHtml(getResources().getString(R.string.motor_recommend_price, UnitUtils.formatPrice(Double.parseDouble(inquireHistory.getSalesPrice())))));
        }

        // The remaining fields are copied as given, with no empty-value fallback like the one the
        // price has.
        tvMerchantName.setText(inquireHistory.getMerchantName());
        tvCity.setText(inquireHistory.getUserCity());

        tvUserName.setText(inquireHistory.getUserName());
        tvMobile.setText(inquireHistory.getMobile());

        tvTime.setText(inquireHistory.getInquireTime());
    }
}
