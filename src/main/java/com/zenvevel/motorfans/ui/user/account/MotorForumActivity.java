/*
 * Final step of registration, which collects a forum account name and password and submits them
 * together with credentials carried in from an earlier screen. Callers launch it through start,
 * passing a phone number and verification code with fromType 1, or through startByWX, passing WX
 * profile fields with fromType 2. onCreate copies the matching extras into fields, and doRegister
 * later picks the register call by the same fromType. When the account field loses focus, an
 * existence check runs and its response updates the delegate. Register success closes the screen
 * and posts notify_login, while failure shows the server message.
 */
package com.zenvevel.motorfans.ui.user.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.response.CheckRegisterResponse;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.base.util.EventUtils;
import com.zenvevel.motorfans.logic.AccountLogic;
import com.zenvevel.motorfans.ui.user.account.view.MotorForumDelegate;

import library.common.util.IntentUtils;

public class MotorForumActivity extends BaseActivity<MotorForumDelegate> {

    AccountLogic accountLogic;

    /**
     * Chooses which extras onCreate reads and which register call doRegister makes. With any value
     * other than 1 or 2, no extras are read and submitting sends nothing after showing progress.
     */
    int fromType; //1:sign_up代表从注册跳转过来,2:sign_up 代表是从授权登录跳转过来

    /**
     * Opens this screen for the phone path. The extra keys written here must match the ones
     * onCreate reads.
     */
    public static void start(Activity activity, String mobile, String vcode) {
        Bundle data = new Bundle();
        data.putInt("fromType", 1);
        data.putString("mobile", mobile);
        data.putString("vcode", vcode);
        IntentUtils.startActivity(activity, MotorForumActivity.class, data);
    }

    /**
     * Opens this screen for the WX path, storing uid under unionId and the profile fields under
     * their own keys, which onCreate reads back when fromType is 2.
     */
    public static void startByWX(Activity activity, String uid, String name, String iconurl, String gender, String province, String city) {
        Bundle data = new Bundle();
        data.putInt("fromType", 2);
        data.putString("unionId", uid);
        data.putString("nickname", name);
        data.putString("avatar", iconurl);
        data.putString("gender", gender);
        data.putString("province", province);
        data.putString("city", city);
        IntentUtils.startActivity(activity, MotorForumActivity.class, data);
    }


    @Override
    protected Class<MotorForumDelegate> getDelegateClass() {
        return MotorForumDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        accountLogic = findLogic(new AccountLogic(this));

        Intent intent = getIntent();
        fromType = intent.getIntExtra("fromType", 1); //默认为1,走手机注册渠道

        if (fromType == 1) {
            mobile = intent.getStringExtra("mobile");
            vcode = intent.getStringExtra("vcode");
        } else if (fromType == 2) {
            unionId = intent.getStringExtra("unionId");
            nickname = intent.getStringExtra("nickname");
            avatar = intent.getStringExtra("avatar");
            gender = intent.getStringExtra("gender");
            province = intent.getStringExtra("province");
            city = intent.getStringExtra("city");

        }

        bindRegisterListener();
        bindAccountListener();
    }

    @Override
    protected void onSuccess(int reqCode, Object resData, String message) {
        super.onSuccess(reqCode, resData, message);
        switch (reqCode) {
            case R.id.checkRegister:
                // The result is applied only when the checked name still equals the current
                // trimmed field text. A late response, for example one for "abc" while the field
                // now reads "abcd", is ignored.
                CheckRegisterResponse check = (CheckRegisterResponse) resData;
                String account = viewDelegate.etAccount.getText().toString().trim();
                if (check.getCheckName().equals(account)) {
                    viewDelegate.setAccountExist(check.isExist());
                }
                break;
            case R.id.register:  // 手机注册
            case R.id.registerByWX:
                viewDelegate.hideProgress();
                viewDelegate.showToast(getString(R.string.register_success));
                // Both register paths end the same way: the screen closes and notify_login is
                // posted through EventUtils so other listeners can react.
                finish();
                EventUtils.postMessage(R.id.notify_login);
                break;
        }
    }

    @Override
    protected void onFailure(int reqCode, Object resData, String resCode, String errmsg) {
        super.onFailure(reqCode, resData, resCode, errmsg);
        // Only the register requests hide progress and show errmsg. A failed existence check shows
        // nothing.
        switch (reqCode) {
            case R.id.register:  // 手机注册
            case R.id.registerByWX:
                viewDelegate.hideProgress();
                viewDelegate.showToast(errmsg);
                break;
        }
    }

    /**
     * Filled in onCreate from the extras of whichever start method was used. The set that does not
     * match fromType stays null.
     */
    String mobile;
    String vcode;
    String unionId; // 微信授权登录时获取到的id
    String nickname;
    String avatar;
    String gender;
    String province;
    String city;

    void bindRegisterListener() {
        viewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doRegister();
            }
        }, R.id.tv_register);
    }


    void bindAccountListener() {
        viewDelegate.etAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The check runs when focus leaves the field rather than on each keystroke, so
                // each edit of the field sends at most one request.
                if (!hasFocus) {
                    checkAccountExist();
                }
            }
        });
    }

    void checkAccountExist() {
        String account = viewDelegate.etAccount.getText().toString().trim();
        // Names shorter than the forum_account_min resource are never sent for checking.
        if (account.length() >= getResources().getInteger(R.integer.forum_account_min)) {
            accountLogic.checkRegister(account, 2);
        }
    }

    /**
     * Checks the trimmed account against forum_account_min and the password against
     * forum_password_min. On the first one that is too short, it shows that field's format toast
     * and returns. Progress is shown only after both pass, and it stays up until onSuccess or
     * onFailure hides it.
     */
    void doRegister() {
        final String account = viewDelegate.etAccount.getText().toString().trim();
        String password = viewDelegate.etPassword.getText().toString().trim();
        if (account.length() < getResources().getInteger(R.integer.forum_account_min)) {
            viewDelegate.showToast(getString(R.string.login_bind_account_format));
            return;
        }
        if (password.length() < getResources().getInteger(R.integer.forum_password_min)) {
            viewDelegate.showToast(getString(R.string.login_password_format));
            return;
        }
        viewDelegate.showProgress(null, true);
        if (fromType == 1) {
            accountLogic.register(mobile, vcode, account, password);
        } else if (fromType == 2) {
            accountLogic.registerByWX(unionId, nickname, avatar, gender, province, city, account, password);
        }

    }

}
