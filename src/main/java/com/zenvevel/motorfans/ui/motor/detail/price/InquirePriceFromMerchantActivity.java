/*
 * Collects a licence city, name and phone for one motor and sends a price inquiry to a single
 * dealer. start packs the dealer, motor and current city into the launch bundle, and onCreate
 * unpacks them. If the motor has no city, onCreate uses the passed city, then lets the delegate
 * fill the form. A licence city picked later comes back through startForChooseCity and
 * onNewIntent, which only change the city text on screen. The submit button validates the form and
 * calls MotorLogic, whose reply arrives in onSuccess or onFailure under R.id.motorInquire; success
 * replaces this screen with the result screen.
 */
package com.zenvevel.motorfans.ui.motor.detail.price;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Merchant;
import com.zenvevel.motorfans.api.bean.Motor;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.logic.MotorLogic;
import com.zenvevel.motorfans.ui.motor.detail.price.result.InquirePriceResultActivity;

import java.util.ArrayList;
import java.util.List;

import library.common.util.IntentUtils;

/**
 * @desc: 向指定经销商询价
 */
public class InquirePriceFromMerchantActivity extends BaseActivity<InquirePriceFromMerchantDelegate> {

    /**
     * Obtained through findLogic in onCreate; replies to its motorInquire call are routed back to
     * onSuccess and onFailure.
     */
    MotorLogic motorLogic;

    /**
     * Both are read from the launch extras in onCreate; merchant may be null, which only blocks
     * sending.
     */
    Motor motor;
    Merchant merchant;
    //当前城市
    String city;

    /**
     * motor must be non-null. merchant is the dealer asked; without one the form cannot be sent.
     */
    public static void start(Activity activity, Merchant merchant, Motor motor, String city) {
        Bundle bd = new Bundle();
        bd.putSerializable("merchant", merchant);
        bd.putSerializable("motor", motor);
        bd.putString("city", city);
        IntentUtils.startActivity(activity, InquirePriceFromMerchantActivity.class, bd);
    }

    /**
     * Brings back the running instance with the chosen licence city; the entered name and phone
     * are kept.
     */
    public static void startForChooseCity(Activity activity, String cityName) {
        Intent intent = new Intent(activity, InquirePriceFromMerchantActivity.class);
        // With both flags, an instance already in the task is kept, screens above it are closed
        // and the intent goes to its onNewIntent instead of creating a new one, so the typed input
        // survives.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("cityName", cityName);
        activity.startActivity(intent);
    }

    @Override
    protected Class<InquirePriceFromMerchantDelegate> getDelegateClass() {
        return InquirePriceFromMerchantDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        motorLogic = findLogic(new MotorLogic(this));
        motor = (Motor) getIntent().getSerializableExtra("motor");
        merchant = (Merchant) getIntent().getSerializableExtra("merchant");
        city = getIntent().getStringExtra("city");
        // A city already stored on the motor wins over the passed one; the form's city row is
        // seeded from motor.getCity() in init.
        if (TextUtils.isEmpty(motor.getCity())) {
            motor.setCity(city);
        }
        viewDelegate.init(motor, merchant);

        viewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same checks and order as InquirePriceFromMotorActivity: city, name, mobile,
                // then the dealer.
                String city = viewDelegate.tvLicenseCity.getText().toString().trim();
                // The city sent is the on-screen text, so a city picked later through onNewIntent
                // is what goes out; neither the city field nor the motor's city is updated by that
                // pick.
                String name = viewDelegate.etName.getText().toString().trim();
                String mobile = viewDelegate.tvTel.getText().toString().trim();
                if (TextUtils.isEmpty(city)) {
                    viewDelegate.showToast(getString(R.string.motor_inquire_tip_city));
                } else if (TextUtils.isEmpty(name)) {
                    viewDelegate.showToast(getString(R.string.motor_inquire_tip_name));
                } else if (TextUtils.isEmpty(mobile)) {
                    viewDelegate.showToast(getString(R.string.motor_inquire_tip_mobile));
                } else if (merchant == null || TextUtils.isEmpty(merchant.getId())) {
                    viewDelegate.showToast(getString(R.string.motor_inquire_tip_merchant));
                } else {
                    // The logic call takes a list of dealer ids; here it holds exactly this
                    // dealer's id.
                    List<String> merchantIdList = new ArrayList<>();
                    merchantIdList.add(merchant.getId());
                    // The progress is hidden again in onSuccess or onFailure for this request id.
                    viewDelegate.showProgress(null, true);
                    motorLogic.motorInquire(motor.getId(), merchantIdList, city, name, mobile);
                }
            }
        }, R.id.tv_inquire);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String cityName = intent.getStringExtra("cityName");
        // An empty or missing cityName leaves the shown city unchanged.
        if (!TextUtils.isEmpty(cityName)) {
            viewDelegate.tvLicenseCity.setText(cityName);
        }
    }

    @Override
    protected void onSuccess(int id, Object result, String message) {
        super.onSuccess(id, result, message);
        if (id == R.id.motorInquire) {
            viewDelegate.hideProgress();
            // Finishing before starting the result screen keeps the form off the back stack, so
            // going back from the result does not return to it.
            finish();
            IntentUtils.startActivity(this, InquirePriceResultActivity.class);
        }
    }

    @Override
    protected void onFailure(int id, Object result, String code, String message) {
        super.onFailure(id, result, code, message);
        // Other request ids are left to the base class; on failure the form stays open with its
        // input and the server message is shown.
        if (id == R.id.motorInquire) {
            viewDelegate.hideProgress();
            viewDelegate.showToast(message);
        }
    }
}
