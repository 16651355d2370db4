/*
 * Checks the current phone number before letting the user change either the phone number or the
 * vehicle. The go value, read from the goInner extra, sets both the button label and the next
 * screen: changeMobile passes 1 and changeMotor passes 2. The click sends the entered number to
 * checkMobile with no local check. Success opens BindMobileActivity when go is 1 and
 * BindMotorActivity otherwise, then finishes. Failure shows the message as an input error.
 */
package com.zenvevel.motorfans.ui.user.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.logic.AccountLogic;
import com.zenvevel.motorfans.ui.user.account.view.CheckMobileDelegate;

import library.common.util.IntentUtils;

/**
 * 描述：修改手机号或车辆前先校验当前手机号
 */
public class CheckMobileActivity extends BaseActivity<CheckMobileDelegate> {

    AccountLogic accountLogic;
    /**
     * 1 leads to the phone-number change and any other value leads to the vehicle change.
     */
    int go;

    public static void changeMobile(Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putInt("goInner", 1);
        IntentUtils.startActivity(activity, CheckMobileActivity.class, bundle);
    }

    public static void changeMotor(Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putInt("goInner", 2);
        IntentUtils.startActivity(activity, CheckMobileActivity.class, bundle);
    }

    @Override
    protected Class<CheckMobileDelegate> getDelegateClass() {
        return CheckMobileDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        accountLogic = findLogic(new AccountLogic(this));
        // Defaults to 1 when the extra is missing, so a launch without it behaves like
        // changeMobile.
        go = getIntent().getIntExtra("goInner", 1);
        if (go == 1) {
            viewDelegate.tvNext.setText(R.string.setting_account_change_next_mobile);
        } else {
            viewDelegate.tvNext.setText(R.string.setting_account_change_next_motor);
        }
        viewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No format check is made here; an empty or malformed number is sent, and any
                // error comes back through showInputError.
                String mobile = viewDelegate.etMobile.getText().toString().trim();
                viewDelegate.showProgress(null, true);
                accountLogic.checkMobile(mobile);
            }
        }, R.id.tv_next);
    }

    @Override
    protected void onSuccess(int requestId, Object object, String message) {
        super.onSuccess(requestId, object, message);
        // The request id is not checked, so any successful reply moves on to the next screen.
        viewDelegate.hideProgress();
        if (go == 1) {
            // BindMobileActivity is opened without a changePhone extra, so its changePhone field
            // is null.
            IntentUtils.startActivity(this, BindMobileActivity.class);
        } else {
            IntentUtils.startActivity(this, BindMotorActivity.class);
        }
        finish();
    }

    @Override
    protected void onFailure(int requestId, Object object, String error, String message) {
        super.onFailure(requestId, object, error, message);
        viewDelegate.hideProgress();
        viewDelegate.showInputError(message);
    }
}
