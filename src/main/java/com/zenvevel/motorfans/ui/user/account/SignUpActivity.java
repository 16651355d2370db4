/*
 * First registration step: the user requests a code for a phone number, then submits the number
 * and code for checking. sendVCode and bindMotorFansAccount validate input and call AccountLogic.
 * In onSuccess, a sent code starts the countdown, and a passed check opens MotorForumActivity with
 * the number and code, then closes this screen. A failure of either request hides progress and
 * shows the server message.
 */
package com.zenvevel.motorfans.ui.user.account;

import android.text.TextUtils;
import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.logic.AccountLogic;
import com.zenvevel.motorfans.ui.user.account.view.SignUpDelegate;

public class SignUpActivity extends BaseActivity<SignUpDelegate> {

    AccountLogic accountLogic;

    @Override
    protected Class<SignUpDelegate> getDelegateClass() {
        return SignUpDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        accountLogic = findLogic(new AccountLogic(this));
        viewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_sendVCode:  //获取验证码
                        sendVCode();
                        break;
                    case R.id.tv_next: //下一步
                        bindMotorFansAccount();
                        break;
                }
            }
        }, R.id.tv_sendVCode, R.id.tv_next);
    }

    @Override
    protected void onSuccess(int reqCode, Object resData, String message) {
        super.onSuccess(reqCode, resData, message);
        switch (reqCode) {
            case R.id.fetchVCode: //获取验证码
                viewDelegate.hideProgress();
                viewDelegate.showToast(getString(R.string.login_send_vcode_success));
                viewDelegate.countdownVCode();
                break;
            case R.id.checkVCode: //下一步
                viewDelegate.hideProgress();
                // The number and code are read from the fields again, because bindMotorFansAccount
                // does not store them. MotorForumActivity.start carries them on to the final
                // register call.
                String mobile = viewDelegate.etMobile.getText().toString().trim();
                String vcode = viewDelegate.etVCode.getText().toString().trim();

                MotorForumActivity.start(this, mobile, vcode);
                finish();
                break;
        }
    }

    @Override
    protected void onFailure(int reqCode, Object resData, String resCode, String errmsg) {
        super.onFailure(reqCode, resData, resCode, errmsg);
        switch (reqCode) {
            case R.id.fetchVCode: //获取验证码
            case R.id.checkVCode: //下一步
                viewDelegate.hideProgress();
                viewDelegate.showToast(errmsg);
                break;
        }
    }

    /**
     * Uses the same phone rule as the sign-in screen: the length must equal mobile_fixed and the
     * number must start with "1". Only then is progress shown and a code requested.
     */
    void sendVCode() {
        String mobile = viewDelegate.etMobile.getText().toString().trim();
        // 判断手机号是否正确
        if (mobile.length() != getResources().getInteger(R.integer.mobile_fixed) || !mobile.startsWith("1")) {
            viewDelegate.showToast(getString(R.string.register_mobile_format));
            return;
        }
        viewDelegate.showProgress(null, true);
        accountLogic.fetchVCode(mobile, 1);
    }

    /**
     * 验证手机验证码
     */
    void bindMotorFansAccount() {
        // Checks run in order: phone format, non-empty code, then the delegate's agreed flag. The
        // first one that fails shows its toast and stops, so checkVCode is sent only when all
        // three pass.
        String mobile = viewDelegate.etMobile.getText().toString().trim();
        String vCode = viewDelegate.etVCode.getText().toString().trim();
        // 判断手机号是否正确
        if (mobile.length() != getResources().getInteger(R.integer.mobile_fixed) || !mobile.startsWith("1")) {
            viewDelegate.showToast(getString(R.string.register_mobile_format));
            return;
        }
        if (TextUtils.isEmpty(vCode)) {
            viewDelegate.showToast(getString(R.string.register_vcode_format));
            return;
        }
        if (!viewDelegate.agreed) {
            viewDelegate.showToast(getString(R.string.register_check_agreement));
            return;
        }
        viewDelegate.showProgress(null, true);
        accountLogic.checkVCode(mobile, vCode, 1);
    }


}
