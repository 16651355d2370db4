/*
 * Opens a screen for one merchant's motors. start stores the Merchant as a Serializable extra
 * together with the city, and onCreate reads both back and passes them to
 * MerchantMotorDelegate.init.
 */
package com.zenvevel.motorfans.ui.motor.motor;

import android.app.Activity;
import android.os.Bundle;

import com.zenvevel.motorfans.api.bean.Merchant;
import com.zenvevel.motorfans.base.framework.BaseActivity;

import library.common.util.IntentUtils;

public class MerchantMotorActivity extends BaseActivity<MerchantMotorDelegate> {

    /**
     * putSerializable requires Merchant to be Serializable. Unlike the channel screen, this always
     * starts from an Activity.
     */
    public static void start(Activity activity, Merchant merchant,String city) {
        Bundle option = new Bundle();
        option.putSerializable("merchant",merchant);
        option.putString("city",city);
        IntentUtils.startActivity(activity, MerchantMotorActivity.class, option);
    }

    @Override
    protected Class<MerchantMotorDelegate> getDelegateClass() {
        return MerchantMotorDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The keys must match those used in start; an extra that is absent arrives as null.
        viewDelegate.init((Merchant) getIntent().getSerializableExtra("merchant"), getIntent().getStringExtra("city"));
    }

}
