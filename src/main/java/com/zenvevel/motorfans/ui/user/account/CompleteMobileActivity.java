/*
 * Makes the user bind a phone number after login. Swipe-back is disabled and the back press is
 * swallowed, and within this activity finish is called only after a successful bind. The flow
 * matches BindMobileActivity: sendVCode requests a code and bindMobile submits the number with the
 * code. Each checks the number locally and shows progress first. Replies arrive through
 * onSuccess/onFailure by request id.
 */
package com.zenvevel.motorfans.ui.user.account;

import android.text.TextUtils;
import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.logic.AccountLogic;
import com.zenvevel.motorfans.ui.user.account.view.CompleteMobileDelegate;

/**
 * 描述：登录完善信息
 */
public class CompleteMobileActivity extends BaseActivity<CompleteMobileDelegate> {

    AccountLogic accountLogic;

    @Override
    protected Class<CompleteMobileDelegate> getDelegateClass() {
        return CompleteMobileDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        accountLogic = findLogic(new AccountLogic(this));
        // Turns off the swipe gesture, which works together with the empty onBackPressed so
        // neither closes the screen.
        setSwipeBackEnable(false);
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

    /**
     * Not calling super drops the back press, so the activity stays open.
     */
    @Override
    public void onBackPressed() {
        //禁止返回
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
            // Unlike BindMobileActivity, focus is not moved to the code field here or in
            // sendVCode.
            viewDelegate.countdownVCode();
        }
    }

    @Override
    protected void onFailure(int requestId, Object object, String error, String message) {
        super.onFailure(requestId, object, error, message);
        // Both requests share the same failure handling: hide progress and toast the server
        // message.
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
        // The number must match the mobile_fixed length exactly and start with "1"; otherwise no
        // request is sent and a format toast is shown.
        if (mobile.length() == getResources().getInteger(R.integer.mobile_fixed) && mobile.startsWith("1")) {
            viewDelegate.showProgress(null, true);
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
        if (mobile.length() == getResources().getInteger(R.integer.mobile_fixed) && mobile.startsWith("1")) {
            // The code is checked only for emptiness; its length and content are left to the
            // server.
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
