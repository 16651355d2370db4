/*
 * First step of password recovery: it checks a phone number with an SMS code, then hands off to
 * ChangePasswordActivity. When the number field loses focus, checkAccountExist asks the server
 * whether the number is registered, and the answer updates the view. sendVCode requests a code,
 * and setPassword has the server check it. A passed check sends the current number and code to
 * ChangePasswordActivity.start and finishes. Failures of sending or checking toast the message,
 * while checkRegister failures get no handling beyond the base class.
 */
package com.zenvevel.motorfans.ui.user.account;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.response.CheckRegisterResponse;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.logic.AccountLogic;
import com.zenvevel.motorfans.ui.user.account.view.FindPasswordDelegate;

/**
 * 描述：找回密码
 */
public class FindPasswordActivity extends BaseActivity<FindPasswordDelegate> {

    AccountLogic accountLogic;

    @Override
    protected Class<FindPasswordDelegate> getDelegateClass() {
        return FindPasswordDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        accountLogic = findLogic(new AccountLogic(this));
        viewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int vid = v.getId();
                if (vid == R.id.tv_sendVCode) {
                    sendVCode();
                } else if (vid == R.id.tv_next) {
                    setPassword();
                }
            }
        }, R.id.tv_sendVCode, R.id.tv_next);
        // The account check runs when the field loses focus, not on each keystroke.
        viewDelegate.etMobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The underline color follows focus: one color while editing and another when the
                // field is left.
                viewDelegate.vAccountLine.setBackgroundColor(ContextCompat.getColor(FindPasswordActivity.this,
                        hasFocus ? R.color.c_2874FF : R.color.c_e7e7e7));
                if (!hasFocus) {
                    checkAccountExist();
                }
            }
        });
    }

    @Override
    protected void onSuccess(int requestId, Object object, String message) {
        super.onSuccess(requestId, object, message);
        // No progress was shown for this request, so this branch does not hide it.
        if (requestId == R.id.checkRegister) {
            CheckRegisterResponse data = (CheckRegisterResponse) object;
            String mobile = viewDelegate.etMobile.getText().toString().trim();
            // Replies for a number the user has since edited are dropped. For example, a check
            // sent for A returns checkName A; if the field now holds B, the comparison fails and
            // the view is left unchanged.
            if (data.getCheckName().equals(mobile)) {
                viewDelegate.setAccountExist(data.isExist());
            }
        } else if (requestId == R.id.fetchVCode) {
            viewDelegate.hideProgress();
            viewDelegate.showToast(getString(R.string.login_send_vcode_success));
            viewDelegate.countdownVCode();
        } else if (requestId == R.id.checkVCode) {
            viewDelegate.hideProgress();
            // The number and code are read from the fields again at reply time, so edits made
            // while the check was pending are what ChangePasswordActivity receives.
            String mobile = viewDelegate.etMobile.getText().toString().trim();
            String vcode = viewDelegate.etVCode.getText().toString().trim();
            ChangePasswordActivity.start(FindPasswordActivity.this, mobile, vcode);
            finish();
        }
    }

    @Override
    protected void onFailure(int requestId, Object object, String error, String message) {
        super.onFailure(requestId, object, error, message);
        // checkRegister is left out because it never showed progress and its failure needs no
        // toast.
        if (requestId == R.id.checkVCode || requestId == R.id.fetchVCode) {
            viewDelegate.hideProgress();
            viewDelegate.showToast(message);
        }
    }

    /**
     * 检查账号是否存在
     */
    void checkAccountExist() {
        String mobile = viewDelegate.etMobile.getText().toString().trim();
        // An invalid number sends no check and shows no toast, so leaving the field with a partial
        // number does nothing.
        if (mobile.length() == getResources().getInteger(R.integer.mobile_fixed) && mobile.startsWith("1")) {
            accountLogic.checkRegister(mobile, 1);
        }
    }

    /**
     * 发送验证码
     */
    void sendVCode() {
        String mobile = viewDelegate.etMobile.getText().toString().trim();
        if (mobile.length() == getResources().getInteger(R.integer.mobile_fixed) && mobile.startsWith("1")) {
            viewDelegate.etVCode.requestFocus();
            viewDelegate.showProgress(null, true);
            // Focus moves to the code field before the reply arrives. The same value 2 is passed
            // to checkVCode in setPassword.
            accountLogic.fetchVCode(mobile, 2);
        } else {
            viewDelegate.showToast(getString(R.string.register_mobile_format));
        }
    }

    /**
     * 核对验证码，通过后进入设置密码
     */
    void setPassword() {
        String mobile = viewDelegate.etMobile.getText().toString().trim();
        String vcode = viewDelegate.etVCode.getText().toString().trim();
        if (mobile.length() == getResources().getInteger(R.integer.mobile_fixed) && mobile.startsWith("1")) {
            if (TextUtils.isEmpty(vcode)) {
                viewDelegate.showToast(getString(R.string.register_vcode_format));
            } else {
                viewDelegate.showProgress(null, true);
                // Only a passed check reaches onSuccess, which then opens the password screen.
                accountLogic.checkVCode(mobile, vcode, 2);
            }
        } else {
            viewDelegate.showToast(getString(R.string.register_mobile_format));
        }
    }
}
