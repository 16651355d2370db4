/*
 * Screen for rebinding the forum account. On tapping complete, bindForum checks the trimmed
 * account and password against minimum lengths from integer resources and sends them through
 * AccountLogic. The reply comes back to onSuccess or onFailure under R.id.bindForum. Success shows
 * a toast and closes the screen; failure shows the server message and keeps the input.
 */
package com.zenvevel.motorfans.ui.user.account;

import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.logic.AccountLogic;
import com.zenvevel.motorfans.ui.user.account.view.BindMotorDelegate;

/**
 * 描述：更换绑定的论坛账号。由 CheckMobileActivity 校验手机号后进入。
 */
public class BindMotorActivity extends BaseActivity<BindMotorDelegate> {

    AccountLogic accountLogic;

    @Override
    protected Class<BindMotorDelegate> getDelegateClass() {
        return BindMotorDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        accountLogic = findLogic(new AccountLogic(this));
        viewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindForum();
            }
        }, R.id.tv_complete);
    }

    /**
     * The same length rules as registering a forum account in MotorForumActivity.
     */
    void bindForum() {
        String account = viewDelegate.etAccount.getText().toString().trim();
        String password = viewDelegate.etPassword.getText().toString().trim();
        // Only minimum lengths are checked, the account first; the first failing field gets a
        // toast and nothing is sent.
        if (account.length() < getResources().getInteger(R.integer.forum_account_min)) {
            viewDelegate.showToast(getString(R.string.login_bind_account_format));
            return;
        }
        if (password.length() < getResources().getInteger(R.integer.forum_password_min)) {
            viewDelegate.showToast(getString(R.string.login_password_format));
            return;
        }
        // The progress covers the request until onSuccess or onFailure hides it.
        viewDelegate.showProgress(null, true);
        accountLogic.bindForum(account, password);
    }

    @Override
    protected void onSuccess(int requestId, Object object, String message) {
        super.onSuccess(requestId, object, message);
        if (requestId == R.id.bindForum) {
            viewDelegate.hideProgress();
            viewDelegate.loadHelper.showSuccessToast(getString(R.string.mine_bind_success));
            // Closing returns to whatever screen is underneath.
            finish();
        }
    }

    @Override
    protected void onFailure(int requestId, Object object, String error, String message) {
        super.onFailure(requestId, object, error, message);
        // Other request ids are left to the base class.
        if (requestId == R.id.bindForum) {
            viewDelegate.hideProgress();
            viewDelegate.showToast(message);
        }
    }
}
