/*
 * Shows a price-inquiry form for one motor. It reads the motor, city, coordinates and a default
 * merchant id from the launch intent, then asks MotorLogic for nearby merchants and hands them to
 * the delegate. Results come back through onSuccess and onFailure, keyed by request id:
 * queryNearbyMerchantByMotorId fills the page or shows its empty or error state, and motorInquire
 * closes the form and opens the result page. The submit click validates the city, name, phone and
 * merchant selection read from the delegate before sending. A chosen city comes back through
 * startForChooseCity, which reuses the running instance and lands in onNewIntent.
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

import java.util.List;

import library.common.util.IntentUtils;

/**
 * @desc: 车型询价
 */
public class InquirePriceFromMotorActivity extends BaseActivity<InquirePriceFromMotorDelegate> {


    /**
     * Obtained in onCreate through findLogic; its requests answer in onSuccess and onFailure.
     */
    MotorLogic motorLogic;

    /**
     * Read from the "motor" extra and used directly in onCreate, so startWithMotor must be given a
     * non-null motor.
     */
    Motor motor;
    //当前城市
    String city;
    /**
     * Kept as strings and passed unchanged to the nearby-merchant query together with city.
     */
    String longitude;
    String latitude;
    //默认商家id
    String merchantId;

    /**
     * Puts every launch value into a Bundle under the keys that onCreate reads back. If merchantId
     * is empty, no merchant starts out selected.
     */
    public static void startWithMotor(Activity activity, Motor motor, String city, String longitude, String latitude, String merchantId) {
        Bundle bd = new Bundle();
        bd.putSerializable("motor", motor);
        bd.putString("city", city);
        bd.putString("longitude", longitude);
        bd.putString("latitude", latitude);
        bd.putString("merchantId", merchantId);
        IntentUtils.startActivity(activity, InquirePriceFromMotorActivity.class, bd);
    }

    /**
     * CLEAR_TOP together with SINGLE_TOP brings a running instance to the front and delivers this
     * intent to its onNewIntent instead of creating a new form. Only the "cityName" extra is set.
     */
    public static void startForChooseCity(Activity activity, String cityName) {
        Intent intent = new Intent(activity, InquirePriceFromMotorActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("cityName", cityName);
        activity.startActivity(intent);
    }

    @Override
    protected Class<InquirePriceFromMotorDelegate> getDelegateClass() {
        return InquirePriceFromMotorDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The logic object must exist before query() below uses it.
        motorLogic = findLogic(new MotorLogic(this));
        motor = (Motor) getIntent().getSerializableExtra("motor");
        city = getIntent().getStringExtra("city");
        longitude = getIntent().getStringExtra("longitude");
        latitude = getIntent().getStringExtra("latitude");
        merchantId = getIntent().getStringExtra("merchantId");
        // Falls back to the launch city when the motor carries none, because the delegate fills
        // the license-city field from motor.getCity().
        if (TextUtils.isEmpty(motor.getCity())) {
            motor.setCity(city);
        }

        // Starts the first merchant load; the form itself is filled only when onSuccess receives a
        // non-empty list.
        query();

        viewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values are read from the views at click time, so the latest edits to city, name
                // or phone are what gets sent.
                String city = viewDelegate.tvLicenseCity.getText().toString().trim();
                String name = viewDelegate.etName.getText().toString().trim();
                String mobile = viewDelegate.tvTel.getText().toString().trim();
                // The checks run in this order and stop at the first empty value, showing a single
                // toast; for example, if both city and name are blank, only the city tip appears.
                if (TextUtils.isEmpty(city)) {
                    viewDelegate.showToast(getString(R.string.motor_inquire_tip_city));
                } else if (TextUtils.isEmpty(name)) {
                    viewDelegate.showToast(getString(R.string.motor_inquire_tip_name));
                } else if (TextUtils.isEmpty(mobile)) {
                    viewDelegate.showToast(getString(R.string.motor_inquire_tip_mobile));
                } else if (viewDelegate.merchantIdList == null || viewDelegate.merchantIdList.size() == 0) {
                    viewDelegate.showToast(getString(R.string.motor_inquire_tip_merchant));
                } else {
                    // Either the motorInquire success branch or its failure branch hides this
                    // progress again.
                    viewDelegate.showProgress(null, true);
                    motorLogic.motorInquire(motor.getId(), viewDelegate.merchantIdList, city, name, mobile);
                }
            }
        }, R.id.tv_inquire);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only a non-empty city name replaces the field; any other new intent leaves it unchanged.
        String cityName = intent.getStringExtra("cityName");
        if (!TextUtils.isEmpty(cityName)) {
            viewDelegate.tvLicenseCity.setText(cityName);
        }
    }

    /**
     * Shared by the first load and by the retry actions of the empty and error views.
     */
    void query() {
        viewDelegate.showLoadView();
        motorLogic.queryNearbyMerchantByMotorId(motor.getId(), city, longitude, latitude);
    }

    @Override
    protected void onSuccess(int id, Object result, String message) {
        super.onSuccess(id, result, message);
        if (id == R.id.queryNearbyMerchantByMotorId) {
            viewDelegate.hideLoadView();
            // Unchecked cast: the result of this request is treated as a list of merchants.
            List<Merchant> merchantList = (List<Merchant>) result;
            if (merchantList != null && merchantList.size() > 0) {
                // A non-empty merchantId preselects that merchant in the list.
                viewDelegate.init(motor, merchantList, merchantId);
            } else {
                // A null or empty list shows the empty state with a retry instead of the form.
                viewDelegate.showLoadEmpty(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        query();
                    }
                });
            }
        } else if (id == R.id.motorInquire) {
            viewDelegate.hideProgress();
            // Finishing before opening the result page means that going back from the result page
            // does not return to the submitted form.
            finish();
            IntentUtils.startActivity(this, InquirePriceResultActivity.class);
        }
    }

    @Override
    protected void onFailure(int id, Object result, String code, String message) {
        super.onFailure(id, result, code, message);
        if (id == R.id.queryNearbyMerchantByMotorId) {
            // Shows the server message with a retry that repeats the same query.
            viewDelegate.showLoadError(message, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    query();
                }
            });
        } else if (id == R.id.motorInquire) {
            viewDelegate.hideProgress();
            // On a failed inquiry the form stays open with its input, so the user can submit
            // again.
            viewDelegate.showToast(message);
        }
    }
}
