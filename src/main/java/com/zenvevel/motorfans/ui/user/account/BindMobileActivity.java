/*
 * Binds a phone number to the account using an SMS code. sendVCode requests a code and bindMobile
 * submits the number with the code. Both check the number locally and show progress before calling
 * AccountLogic. Replies arrive through onSuccess/onFailure by request id. A sent code focuses the
 * code field and starts the countdown, a bound number finishes the activity, and either failure
 * hides progress and toasts the server message.
 */
package com.zenvevel.motorfans.ui.user.account;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.logic.AccountLogic;
import com.zenvevel.motorfans.ui.user.account.view.BindMobileDelegate;

import library.common.util.IntentUtils;

public class BindMobileActivity extends BaseActivity<BindMobileDelegate> {

    AccountLogic accountLogic;
    String changePhone;

    @Override
    protected Class getDelegateClass() {
        return BindMobileDelegate.class;
    }

    /**
     * Stores the value under "changePhone", the same key onCreate reads.
     */
    public static void start(Activity activity, String changePhone) {
        Bundle bundle = new Bundle();
        bundle.putString("changePhone", changePhone);
        IntentUtils.startActivity(activity, BindMobileActivity.class, bundle);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        accountLogic = findLogic(new AccountLogic(this));
        // Null when the activity is started without that extra, for example by a plain
        // startActivity.
        changePhone = getIntent().getStringExtra("changePhone");
        // One listener serves both ids and tells them apart by the clicked view's id.
        viewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int vid = v.getId();
                if (vid == R.id.tv_sendVCode) {
                    sendVCode();
                } else if (vid == R.id.tv_complete) {
                    bindMobile();
                }
            }
        }, R.id.tv_sendVCode, R.id.tv_complete);
    }

    @Override
    protected void onSuccess(int requestId, Object object, String message) {
        super.onSuccess(requestId, object, message);
        if (requestId == R.id.bindMobile) {
            viewDelegate.hideProgress();
            viewDelegate.loadHelper.showSuccessToast(getString(R.string.mine_bind_success));
            finish();
        } else if (requestId == R.id.fetchVCode) {
            viewDelegate.hideProgress();
            viewDelegate.showToast(getString(R.string.login_send_vcode_success));
            viewDelegate.etVCode.requestFocus();
            // The countdown starts only after the server confirms the send, so a failed send
            // leaves the button free to retry.
            viewDelegate.countdownVCode();
        }
    }

    @Override
    protected void onFailure(int requestId, Object object, String error, String message) {
        super.onFailure(requestId, object, error, message);
        if (requestId == R.id.bindMobile || requestId == R.id.fetchVCode) {
            viewDelegate.hideProgress();
            viewDelegate.showToast(message);
        }
    }

    /**
     * 发送验证码
     */
    void sendVCode() {
        String mobile = viewDelegate.etMobile.getText().toString().trim();
        // A number is accepted only if its trimmed length equals the mobile_fixed resource and it
        // starts with "1". A number of the right length that starts with any other digit is
        // rejected.
        if (mobile.length() == getResources().getInteger(R.integer.mobile_fixed) && mobile.startsWith("1")) {
            viewDelegate.etVCode.requestFocus();
            viewDelegate.showProgress(null, true);
            // The second argument is passed as is; CompleteMobileActivity passes the same 3 for
            // its send.
            accountLogic.fetchVCode(mobile, 3);
        } else {
            viewDelegate.showToast(getString(R.string.register_mobile_format));
        }
    }

    /**
     * 绑定手机号
     */
    void bindMobile() {
        String mobile = viewDelegate.etMobile.getText().toString().trim();
        String vcode = viewDelegate.etVCode.getText().toString().trim();
        // The number is checked before the code, so an invalid number shows the number-format
        // toast even when the code is empty too.
        if (mobile.length() == getResources().getInteger(R.integer.mobile_fixed) && mobile.startsWith("1")) {
            if (TextUtils.isEmpty(vcode)) {
                viewDelegate.showToast(getString(R.string.register_vcode_format));
            } else {
                viewDelegate.showProgress(null, true);
                accountLogic.bindMobile(mobile, vcode);
            }
        } else {
            viewDelegate.showToast(getString(R.string.register_mobile_format));
        }
    }
}
