/*
 * Builds the dealer-inquiry form: the motor's picture, name and guide price, an editable licence
 * city, name and phone, and the dealer's name. init fills it once from the motor, the signed-in
 * user and the dealer. The activity then reads tvLicenseCity, etName and tvTel, which are public
 * for that reason. newTel switches between a number row and an add button, and both phone dialogs
 * feed their result back into it. The city row opens the province picker, whose choice returns to
 * the activity rather than to this class.
 */
package com.zenvevel.motorfans.ui.motor.detail.price;

import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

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

import library.common.util.Callback;

/**
 * @desc: 向指定经销商询价
 */
public class InquirePriceFromMerchantDelegate extends CommonTitleBarDelegate {

    @BindView(R.id.iv_motor)
    ImageView ivMotor;
    @BindView(R.id.tv_motorName)
    TextView tvMotorName;
    @BindView(R.id.tv_motorPrice)
    TextView tvMotorPrice;
    /**
     * Public so the activity can read the form values and write the city chosen in the picker.
     */
    @BindView(R.id.tv_licenseCity)
    public TextView tvLicenseCity;
    @BindView(R.id.et_name)
    public EditText etName;
    @BindView(R.id.tv_tel)
    public TextView tvTel;
    /**
     * vTel and vTelLine are shown together and vAddTel alone; newTel always sets them to opposite
     * states.
     */
    @BindView(R.id.v_tel)
    View vTel;
    @BindView(R.id.tv_addTel)
    View vAddTel;
    @BindView(R.id.v_telLine)
    View vTelLine;
    @BindView(R.id.tv_merchantName)
    TextView tvMerchantName;
    @BindView(R.id.tv_infoProtect)
    TextView tvInfoProtect;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_inquire_price_from_merchant;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // The back arrow closes the screen without sending anything.
        setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        setTitle(R.string.motor_merchant_ask_price);
        // The protection notice is an HTML string resource rendered as styled text; tapping it
        // opens a web page.
        tvInfoProtect.setText(Html.fromHtml(getString(R.string.motor_inquire_info_protect)));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.v_licenseCity:
                        // 3 brings the chosen city back to this screen.
                        ProvinceActivity.startFrom(getActivity(), 3);
                        break;
                    case R.id.v_clearName:
                        // Clearing only empties the text; the activity then refuses to send until
                        // a name is typed again.
                        etName.setText(null);
                        break;
                    case R.id.tv_changeTel:
                        // Changing and adding a phone open the same dialog with different numbers;
                        // both routes end in newTel, so the row visibility follows whatever number
                        // comes back.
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
     * Fills the motor, the signed-in user's name and phone, and the dealer asked.
     */
    public void init(Motor motor, Merchant merchant) {
        ImageUtils.display(getActivity(), motor.getMainImg(), ivMotor, R.drawable.default_logo, R.drawable.default_logo);
        tvMotorName.setText(motor.getMotorName());
        // An empty guide price shows the no-price text; otherwise the price must parse as a
        // number, is formatted by UnitUtils and placed into an HTML string resource.
        if (TextUtils.isEmpty(motor.getGuidePrice())) {
            tvMotorPrice.setText(R.string.motor_no_guide_price);
        } else {
            double price = Double.parseDouble(motor.getGuidePrice());
            tvMotorPrice.setText(Html.fromHtml(getResources().getString(R.string.motor_recommend_price, UnitUtils.formatPrice(price))));
        }
        // In the activity, motor.getCity() has already been filled from the launch city if it was
        // empty.
        tvLicenseCity.setText(motor.getCity());

        UserInfo userInfo = AppDroid.getInstance().getUserInfo();
        // Without a signed-in user the name stays empty and newTel(null) shows the add-phone
        // button instead of a number.
        if (userInfo != null) {
            etName.setText(userInfo.getUsername());
            newTel(userInfo.getMobile());
        } else {
            newTel(null);
        }

        // The dealer name is left empty when no dealer was passed.
        tvMerchantName.setText(merchant == null ? null : merchant.getMerchantName());
    }

    /**
     * An empty mobile shows the add button and hides the number row; tvTel keeps its text.
     */
    public void newTel(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            vTel.setVisibility(View.GONE);
            vTelLine.setVisibility(View.GONE);
            vAddTel.setVisibility(View.VISIBLE);
        } else {
            tvTel.setText(mobile);
            vTel.setVisibility(View.VISIBLE);
            vTelLine.setVisibility(View.VISIBLE);
            vAddTel.setVisibility(View.GONE);
        }
    }
}
