/*
 * Sets a new password for a number whose SMS code was already verified, using the mobile and vcode
 * passed in through start(). On submit, the trimmed password must reach a minimum length from
 * resources. If it does, the device's push registration is unbound when there is one, and then
 * changePwd is sent with the number, the new password and the code. On success the user is sent to
 * SignInActivity and this activity finishes; on failure the server message is toasted.
 */
package com.zenvevel.motorfans.ui.user.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.UMApp;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.logic.AccountLogic;
import com.zenvevel.motorfans.logic.PushLogic;
import com.zenvevel.motorfans.ui.user.account.view.ChangePasswordDelegate;

import library.common.util.IntentUtils;

public class ChangePasswordActivity extends BaseActivity<ChangePasswordDelegate> {

    AccountLogic accountLogic;
    PushLogic pushLogic;
    String mobile;
    /**
     * Both fields are set once from the intent extras in onCreate and sent unchanged with every
     * submit.
     */
    String vcode;

    public static void start(Activity activity, String mobile, String vcode) {
        Bundle bundle = new Bundle();
        bundle.putString("mobile", mobile);
        bundle.putString("vcode", vcode);
        IntentUtils.startActivity(activity, ChangePasswordActivity.class, bundle);
    }

    @Override
    protected Class<ChangePasswordDelegate> getDelegateClass() {
        return ChangePasswordDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        accountLogic = findLogic(new AccountLogic(this));
        pushLogic = findLogic(new PushLogic(this));
        Intent intent = getIntent();
        mobile = intent.getStringExtra("mobile");
        vcode = intent.getStringExtra("vcode");
        viewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = viewDelegate.etPassword.getText().toString().trim();
                // Only a minimum length is enforced here; there is no upper bound or character
                // rule.
                if (password.length() < getResources().getInteger(R.integer.forum_password_min)) {
                    viewDelegate.showToast(getString(R.string.login_password_format));
                } else {
                    String dtoken = UMApp.getRegistrationId(ChangePasswordActivity.this);
                    // TextUtils.isEmpty treats both null and "" as no registration, which skips
                    // the unbind.
                    if (!TextUtils.isEmpty(dtoken)) {
                        // The push unbind is sent without waiting for its reply; onSuccess and
                        // onFailure here react only to changePwd.
                        pushLogic.unbind(dtoken);
                    }
                    viewDelegate.showProgress(null, true);
                    // The code from the earlier step travels with the new password, so changePwd
                    // depends on the extras start() supplied.
                    accountLogic.changePwd(mobile, password, vcode);

                }
            }
        }, R.id.tv_complete);
    }

    @Override
    protected void onSuccess(int requestId, Object object, String message) {
        super.onSuccess(requestId, object, message);
        if (requestId == R.id.changePwd) {
            viewDelegate.hideProgress();
            viewDelegate.loadHelper.showSuccessToast(getString(R.string.setting_modify_password_success));
            // Opens SignInActivity before finishing this one.
            IntentUtils.startActivity(this, SignInActivity.class);
            finish();
        }
    }

    @Override
    protected void onFailure(int requestId, Object object, String error, String message) {
        super.onFailure(requestId, object, error, message);
        if (requestId == R.id.changePwd) {
            viewDelegate.hideProgress();
            viewDelegate.showToast(message);
        }
    }
}
