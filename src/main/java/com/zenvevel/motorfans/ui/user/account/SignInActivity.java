/*
 * Sign-in screen offering two paths: forum account with password, or WX authorization. Clicks
 * route to loginByAccount or loginByWx, which show progress and call AccountLogic. Results return
 * through onSuccess and onFailure keyed by request id. A WX login keeps the profile map in wxMap
 * so that, when the server reports the WX user does not exist, onFailure can forward those fields
 * to MotorForumActivity for registration. Text watchers clear the missing-account and
 * wrong-password markers as the user edits.
 */
package com.zenvevel.motorfans.ui.user.account;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.UMApp;
import com.zenvevel.motorfans.base.api.ErrorEnum;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.base.util.EventUtils;
import com.zenvevel.motorfans.logic.AccountLogic;
import com.zenvevel.motorfans.ui.user.account.view.SignInDelegate;

import java.util.Map;

public class SignInActivity extends BaseActivity<SignInDelegate> {

    AccountLogic accountLogic;

    @Override
    protected Class<SignInDelegate> getDelegateClass() {
        return SignInDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        accountLogic = findLogic(new AccountLogic(this));
        bindLoginListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets UMApp release what it holds for this activity after loginByWx has used it.
        UMApp.releaseShare(this);
    }

    @Override
    protected void onSuccess(int reqCode, Object resData, String message) {
        super.onSuccess(reqCode, resData, message);
        switch (reqCode) {
            case R.id.loginByWX:  // 微信授权登录
            case R.id.loginAccount:  // 账号登录
                viewDelegate.hideProgress();
                viewDelegate.showToast(getString(R.string.login_success));
                // Both login paths end the same way: the screen closes and notify_login is posted
                // for other listeners.
                finish();
                EventUtils.postMessage(R.id.notify_login);
                break;
        }
    }

    @Override
    protected void onFailure(int reqCode, Object resData, String resCode, String errmsg) {
        super.onFailure(reqCode, resData, resCode, errmsg);
        switch (reqCode) {
            case R.id.loginByWX:  // 微信授权登录
                viewDelegate.hideProgress();
                // resCode arrives as text, so the enum's code is converted to a string before
                // comparing. Only this code sends the user on to registration; any other failure
                // just shows errmsg.
                if (String.valueOf(ErrorEnum.ERROR_LOGIN_WECHAT_NOT_EXISTS.getErrorCode()).equals(resCode)) {
                    // Converts the profile's gender text into the code startByWX receives. The
                    // first listed string becomes "1" and the second becomes "2". Anything else,
                    // including a missing value, becomes "0".
                    String sex = wxMap.get("gender");
                    if ("男".equals(sex)) {
                        sex = String.valueOf(1);
                    } else if ("女".equals(sex)) {
                        sex = String.valueOf(2);
                    } else {
                        sex = String.valueOf(0);
                    }
                    MotorForumActivity
                            .startByWX(this, wxMap.get("uid"), wxMap.get("name"),
                                    wxMap.get("iconurl"), sex, wxMap.get("province"), wxMap.get("city"));

                    // Finishing here means going back from the registration screen does not return
                    // to this sign-in screen.
                    finish();
                } else {
                    viewDelegate.showToast(errmsg);
                }

                break;
            case R.id.loginAccount:  // 账号登录
                viewDelegate.hideProgress();
                viewDelegate.showToast(errmsg);

                // An unknown user marks the account as missing and clears the password error. A
                // wrong password marks the account as present and sets the password error. Any
                // other code leaves both markers unchanged, with only the toast shown.
                if (String.valueOf(ErrorEnum.ERROR_LOGIN_PC_USER_NOT_EXISTS.getErrorCode()).equals(resCode)) { // 用户不存在
                    viewDelegate.changeAccountExist(false);
                    viewDelegate.changePasswordError(false);
                } else if (String.valueOf(ErrorEnum.ERROR_LOGIN_PC_USER_PWD_FAIL.getErrorCode()).equals(resCode)) { // 密码错误
                    viewDelegate.changeAccountExist(true);
                    viewDelegate.changePasswordError(true);
                }
                break;
        }
    }

    void bindLoginListener() {
        viewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_login: //论坛账号登录
                        loginByAccount();
                        break;
                    case R.id.v_loginByWx: //微信授权登录
                        loginByWx();
                        break;
                }
            }
        }, R.id.tv_login, R.id.v_loginByWx);

        viewDelegate.etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit to the account clears the missing-account marker set by a failed login.
                viewDelegate.changeAccountExist(true);
            }
        });

        viewDelegate.etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit to the password clears the wrong-password marker.
                viewDelegate.changePasswordError(false);
            }
        });
    }

    void loginByAccount() {
        String account = viewDelegate.etAccount.getText().toString().trim();
        String password = viewDelegate.etPassword.getText().toString().trim();
        // A blank account or password returns silently, with no toast, no progress and no request.
        if (TextUtils.isEmpty(account) ||
                TextUtils.isEmpty(password)) {
            return;
        }
        viewDelegate.showProgress(null, true);
        accountLogic.loginAccount(account, password);
    }

    /**
     * Profile from the last WX authorization. It is set in onComplete before the loginByWX request
     * goes out, so onFailure can read it to prefill registration.
     */
    Map<String, String> wxMap;

    void loginByWx() {
        // If UMApp reports the platform is not installed, only a toast is shown and no
        // authorization starts.
        if (UMApp.isInstall(this, 1)) {
            UMApp.loginWithWX(this, new UMApp.PlatformInfoListener() {
                @Override
                public void onComplete(Map<String, String> map) {
                    wxMap = map;

                    // Progress is shown only when the delegate is visible, but the login request
                    // is sent in both cases.
                    if (viewDelegate.isVisible()) {
                        viewDelegate.showProgress(null, true);
                    }
                    accountLogic.loginByWX(map.get("uid"));
                }
            });
        } else {
            viewDelegate.showToast(getString(R.string.post_social_platform_not_installed));
        }
    }

}
