/*
 * Sign-in screen for a phone number plus verification code, with the same WX authorization path as
 * SignInActivity. The user first requests a code through sendVCode, and its success starts the
 * delegate's countdown. loginByMobile then submits the number and code, while loginByWx stores the
 * profile in wxMap before calling loginByWX. onSuccess closes the screen and posts notify_login
 * for either login. onFailure shows the message or, for a WX user the server does not know,
 * forwards the profile to MotorForumActivity for registration.
 */
package com.zenvevel.motorfans.ui.user.account;

import android.text.TextUtils;
import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.UMApp;
import com.zenvevel.motorfans.base.api.ErrorEnum;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.base.util.EventUtils;
import com.zenvevel.motorfans.logic.AccountLogic;
import com.zenvevel.motorfans.ui.user.account.view.SignInWithMobileDelegate;

import java.util.Map;

public class SignInWithMobileActivity extends BaseActivity<SignInWithMobileDelegate> {

    AccountLogic accountLogic;

    @Override
    protected Class<SignInWithMobileDelegate> getDelegateClass() {
        return SignInWithMobileDelegate.class;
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
            case R.id.loginMobile:  // 手机登录
                viewDelegate.hideProgress();
                viewDelegate.showToast(getString(R.string.login_success));
                finish();
                EventUtils.postMessage(R.id.notify_login);
                break;
            case R.id.fetchVCode:  // 获取验证码
                viewDelegate.hideProgress();
                viewDelegate.showToast(getString(R.string.login_send_vcode_success));
                // The countdown starts only after the server confirms the send. A failed send
                // hides progress and shows errmsg without starting it.
                viewDelegate.countdownVCode();
                break;
        }
    }

    @Override
    protected void onFailure(int reqCode, Object resData, String resCode, String errmsg) {
        super.onFailure(reqCode, resData, resCode, errmsg);
        switch (reqCode) {
            case R.id.loginByWX:  // 微信授权登录
                viewDelegate.hideProgress();
                // Only this error code leads to registration. As in SignInActivity, the gender
                // text is mapped to "1", "2" or "0" before startByWX, and this screen finishes.
                if (String.valueOf(ErrorEnum.ERROR_LOGIN_WECHAT_NOT_EXISTS.getErrorCode()).equals(resCode)) {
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

                    finish();
                } else {
                    viewDelegate.showToast(errmsg);
                }

                break;
            case R.id.loginMobile:  // 手机登录
            // Phone login and code requests fail the same way: progress is hidden and the server
            // message is shown.
            case R.id.fetchVCode:  // 获取验证码
                viewDelegate.hideProgress();
                viewDelegate.showToast(errmsg);
                break;
        }
    }

    void bindLoginListener() {
        viewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_sendVCode: // 点击获取验证码
                        sendVCode();
                        break;
                    case R.id.tv_login: //点击论坛手机号登录
                        loginByMobile();
                        break;
                    case R.id.v_loginByWx: //微信授权登录
                        loginByWx();
                        break;
                }
            }
        }, R.id.tv_login, R.id.v_loginByWx, R.id.tv_sendVCode);
    }

    /**
     * The number must have exactly the length of the mobile_fixed resource and start with "1".
     * Otherwise a format toast shows and no request or progress follows.
     */
    void sendVCode() {
        String mobile = viewDelegate.etMobile.getText().toString().trim();
        // 判断手机号是否正确
        if (mobile.length() != getResources().getInteger(R.integer.mobile_fixed) || !mobile.startsWith("1")) {
            viewDelegate.showToast(getString(R.string.register_mobile_format));
            return;
        }
        viewDelegate.showProgress(null, true);
        accountLogic.fetchVCode(mobile, 4); //4-手机登录
    }

    /**
     * Repeats sendVCode's phone check, then requires a non-empty code. Only the code's emptiness
     * is checked here.
     */
    void loginByMobile() {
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
        viewDelegate.showProgress(null, true);
        accountLogic.loginMobile(mobile, vCode);
    }

    /**
     * Profile from the last WX authorization. It is set in onComplete before loginByWX is sent, so
     * onFailure can pass it to registration.
     */
    Map<String, String> wxMap;

    void loginByWx() {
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
