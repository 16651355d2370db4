/*
 * Drives the registration screens end to end through the AccountTestCase helpers (open, next,
 * type, click, waitForToast) and then checks the UserInfo that AppDroid holds. The phone path goes
 * from sign-in to sign-up to the forum-account screen. The rules test drives the forum-account
 * screen on its own and never registers. The WeChat path sets two system properties before opening
 * sign-in, registers, and then signs in again with the same WeChat user.
 */
package com.zenvevel.motorfans.account;

import android.content.Intent;
import android.view.View;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.BindInfo;
import com.zenvevel.motorfans.api.bean.UserInfo;
import com.zenvevel.motorfans.base.framework.InfoResult;
import com.zenvevel.motorfans.logic.AccountLogic;
import com.zenvevel.motorfans.ui.user.account.MotorForumActivity;
import com.zenvevel.motorfans.ui.user.account.SignInActivity;
import com.zenvevel.motorfans.ui.user.account.SignUpActivity;

import org.junit.Test;

import library.common.framework.logic.LogicCallback;
import stub.server.MotorfansServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Register: mobile, code and the agreement, then the forum account, by phone or by
 * WeChat.
 */
public class SignUpTest extends AccountTestCase {

    /**
     * The first tap on next comes before the agreement box is checked, so the agreement toast must
     * show and the screen must stay put; only the second tap reaches the forum-account screen.
     */
    @Test
    public void registerWithMobileThenForumAccount() {
        SignInActivity signIn = open(SignInActivity.class);
        click(signIn, R.id.v_right);
        SignUpActivity signUp = next(signIn, SignUpActivity.class);
        type(signUp, R.id.et_mobile, "13900000007");
        click(signUp, R.id.tv_sendVCode);
        waitForToast(R.string.login_send_vcode_success);
        // The code comes from MotorfansServer.smsCode for the same mobile typed above, so changing
        // one number without the other breaks the check.
        type(signUp, R.id.et_vcode, MotorfansServer.smsCode("13900000007", 1));
        click(signUp, R.id.tv_next);
        waitForToast(R.string.register_check_agreement);
        click(signUp, R.id.cb_agree);
        click(signUp, R.id.tv_next);
        MotorForumActivity forum = next(signUp, MotorForumActivity.class);
        type(forum, R.id.et_account, "新车手阿杰");
        type(forum, R.id.et_password, "abc123");
        click(forum, R.id.tv_register);
        waitForToast(R.string.register_success);
        // On success the forum screen finishes, and the new user carries both the forum name and
        // the mobile from the first step.
        assertTrue(forum.isFinishing());
        UserInfo user = AppDroid.getInstance().getUserInfo();
        assertEquals("新车手阿杰", user.getUsername());
        assertEquals("13900000007", user.getMobile());
    }

    /** Lengths are checked before sending; a taken account shows its hint when the field is left. */
    @Test
    public void forumAccountRules() {
        // Opened with an empty Intent, so the screen has no extras from an earlier step.
        MotorForumActivity forum = open(MotorForumActivity.class, new Intent());
        View account = forum.findViewById(R.id.et_account);
        View tip = forum.findViewById(R.id.tv_accountTip);
        // Each of the first two attempts breaks one rule: a two-character name with a
        // six-character password gives the account-format toast, then a five-character name with a
        // five-character password gives the password-format toast.
        type(forum, R.id.et_account, "阿杰");
        type(forum, R.id.et_password, "abc123");
        click(forum, R.id.tv_register);
        waitForToast(R.string.login_bind_account_format);
        type(forum, R.id.et_account, "新车手阿杰");
        type(forum, R.id.et_password, "abc12");
        click(forum, R.id.tv_register);
        waitForToast(R.string.login_password_format);

        // The taken-name hint runs on focus loss, so the test calls the field's focus listener
        // directly with false. An already-registered name shows the tip, and a free name hides it
        // again.
        type(forum, R.id.et_account, "骑士小王");
        account.getOnFocusChangeListener().onFocusChange(account, false);
        waitFor(() -> tip.getVisibility() == View.VISIBLE);
        type(forum, R.id.et_account, "新车手阿杰");
        account.getOnFocusChangeListener().onFocusChange(account, false);
        waitFor(() -> tip.getVisibility() == View.GONE);
        // None of these steps registers, so nobody is signed in.
        assertNull(AppDroid.getInstance().getUserInfo());
    }

    /**
     * A WeChat user with no account yet taps WeChat sign-in (35004), registers a forum
     * account that keeps the WeChat profile, and the next tap signs in at once.
     */
    @Test
    public void registerWithWeChatThenSignInWithIt() {
        // Both properties are set before SignInActivity opens.
        System.setProperty("motorfans.installedApps", "WEIXIN");
        System.setProperty("motorfans.wechatUser", "uid=wx-union-9,name=微信车友,iconurl=,gender=女,province=广东,city=广州");
        SignInActivity signIn = open(SignInActivity.class);
        click(signIn, R.id.v_loginByWx);
        // This WeChat user has no account yet, so sign-in finishes and hands over to the
        // forum-account screen instead of signing in.
        waitFor(signIn::isFinishing);
        MotorForumActivity forum = next(signIn, MotorForumActivity.class);
        type(forum, R.id.et_account, "微信车手");
        type(forum, R.id.et_password, "abc123");
        click(forum, R.id.tv_register);
        waitForToast(R.string.register_success);
        UserInfo user = AppDroid.getInstance().getUserInfo();
        assertEquals("微信车手", user.getUsername());
        // The WeChat profile carries into the new user: the gender entry 女 becomes 2, and province
        // and city are kept as given.
        assertEquals(2, user.getGender());
        assertEquals("广东", user.getResideprovince());
        assertEquals("广州", user.getResidecity());
        // A one-element array lets the lambda store the reply, because captured locals must be
        // effectively final; waitFor then polls until it is set.
        BindInfo[] bound = new BindInfo[1];
        new AccountLogic((LogicCallback) msg -> bound[0] = (BindInfo) ((InfoResult) msg.obj).getData()).bindInfo();
        waitFor(() -> bound[0] != null);
        // The bound nickname is the WeChat name, not the forum account name.
        assertEquals("微信车友", bound[0].getNickName());

        // Clearing the user signs out locally, so the second tap goes through WeChat again and
        // this time signs in directly as the registered account.
        AppDroid.getInstance().setUserInfo(null);
        SignInActivity again = open(SignInActivity.class);
        click(again, R.id.v_loginByWx);
        waitFor(again::isFinishing);
        assertEquals("微信车手", AppDroid.getInstance().getUserInfo().getUsername());
    }
}
