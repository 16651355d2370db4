/*
 * Covers the sign-in paths under Robolectric: account and password from the Me tab, per-field
 * marks for a wrong account or password, the social login with no client, mobile with SMS code,
 * and resetting a forgotten password. Some tests register a receiver with EventUtils that records
 * the what of each posted message, so they can check that notify_login arrived. AppTestCase clears
 * registered receivers before each test. Codes come from the server through
 * MotorfansServer.smsCode, and results are read from toasts, tip visibility and AppDroid's stored
 * user.
 */
package com.zenvevel.motorfans.account;

import android.view.View;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.util.EventUtils;
import com.zenvevel.motorfans.ui.MainActivity;
import com.zenvevel.motorfans.ui.user.account.ChangePasswordActivity;
import com.zenvevel.motorfans.ui.user.account.FindPasswordActivity;
import com.zenvevel.motorfans.ui.user.account.SignInActivity;
import com.zenvevel.motorfans.ui.user.account.SignInWithMobileActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import library.common.framework.logic.LogicCallback;
import stub.server.MotorfansServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Sign in with account and password, with WeChat, with mobile and SMS code, the
 * forgotten password.
 */
public class SignInTest extends AccountTestCase {

    /**
     * JUnit makes a new instance for each test method, so every test starts with an empty list.
     */
    final List<Integer> events = new ArrayList<>();
    /**
     * Keeps only each message's what, the event id that is compared with R.id.notify_login.
     */
    final LogicCallback receiver = msg -> events.add(msg.what);

    @Test
    public void signInWithAccountAndPassword() {
        // The receiver is registered before any screen opens, so the login event can't come before
        // it.
        EventUtils.register(receiver);
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tab_me);
        click(main, R.id.v_login);
        SignInActivity signIn = next(main, SignInActivity.class);
        type(signIn, R.id.et_account, "骑士小王");
        // Counting toasts before the click lets the test prove that none was shown.
        int toasts = ShadowToast.shownToastCount();
        click(signIn, R.id.tv_login);  // no password: nothing is sent, nothing said
        // Runs the main looper once more so posted work is done before the count is compared.
        waitFor(() -> true);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertNull(AppDroid.getInstance().getUserInfo());
        type(signIn, R.id.et_password, "123456");
        click(signIn, R.id.tv_login);
        waitForToast(R.string.login_success);
        // The sign-in screen closes on success.
        assertTrue(signIn.isFinishing());
        assertEquals("13800000001", AppDroid.getInstance().getUserInfo().getMobile());
        // Waits for the event to reach the receiver instead of asserting it at once.
        waitFor(() -> events.contains(R.id.notify_login));
        // After the login event, the Me tab on main shows the signed-in name.
        assertEquals("骑士小王", text(main, R.id.tv_userName));
    }

    /** 35002 marks the account only, 35003 the password; editing a field clears its mark. */
    @Test
    public void failedSignInMarksTheFieldAtFault() {
        SignInActivity signIn = open(SignInActivity.class);
        // The tips are looked up once, and the same views are checked after each step.
        View accountTip = signIn.findViewById(R.id.tv_accountTip);
        View passwordTip = signIn.findViewById(R.id.tv_passwordTip);
        type(signIn, R.id.et_account, "无此车友");
        type(signIn, R.id.et_password, "123456");
        click(signIn, R.id.tv_login);
        // 无此车友 is not a seeded account, so the server's error text is shown as the toast.
        waitForToast("论坛帐号不存在");
        assertEquals(View.VISIBLE, accountTip.getVisibility());
        assertEquals(View.GONE, passwordTip.getVisibility());

        // Typing into the account field hides its tip at once, before any request.
        type(signIn, R.id.et_account, "骑士小王");
        assertEquals(View.GONE, accountTip.getVisibility());
        // A wrong password for an existing account marks only the password field.
        type(signIn, R.id.et_password, "1234567");
        click(signIn, R.id.tv_login);
        waitForToast("论坛帐号密码错误");
        assertEquals(View.GONE, accountTip.getVisibility());
        assertEquals(View.VISIBLE, passwordTip.getVisibility());
        type(signIn, R.id.et_password, "123456");
        assertEquals(View.GONE, passwordTip.getVisibility());
        // No attempt succeeded, so no user was stored.
        assertNull(AppDroid.getInstance().getUserInfo());
    }

    /** No WeChat client here: the not-installed toast, and no sign-in. */
    @Test
    public void signInWithWeChatNotInstalled() {
        SignInActivity signIn = open(SignInActivity.class);
        click(signIn, R.id.v_loginByWx);
        waitForToast(R.string.post_social_platform_not_installed);
        assertFalse(signIn.isFinishing());
        assertNull(AppDroid.getInstance().getUserInfo());
    }

    @Test
    public void signInWithMobileAndSmsCode() {
        EventUtils.register(receiver);
        SignInActivity signIn = open(SignInActivity.class);
        // Mobile sign-in is a separate screen, reached from the account screen.
        click(signIn, R.id.tv_loginByMobile);
        SignInWithMobileActivity mobile = next(signIn, SignInWithMobileActivity.class);
        type(mobile, R.id.et_mobile, "13800000001");
        click(mobile, R.id.tv_sendVCode);
        waitForToast(R.string.login_send_vcode_success);
        // Signing in with the code still empty is refused by the format check.
        click(mobile, R.id.tv_login);
        waitForToast(R.string.register_vcode_format);
        // 13800000001 is the mobile of 骑士小王, so signing in with its code stores that user.
        type(mobile, R.id.et_vcode, MotorfansServer.smsCode("13800000001", 4));
        click(mobile, R.id.tv_login);
        waitForToast(R.string.login_success);
        assertTrue(mobile.isFinishing());
        assertEquals("骑士小王", AppDroid.getInstance().getUserInfo().getUsername());
        waitFor(() -> events.contains(R.id.notify_login));
    }

    /** Mobile and code, then a new password: signed out to the sign-in screen, which takes it. */
    @Test
    public void forgottenPasswordIsReset() {
        // The user is signed in first, so the test can check later that the reset signs them out.
        signIn("山城车友");
        SignInActivity signIn = open(SignInActivity.class);
        click(signIn, R.id.tv_findPassword);
        FindPasswordActivity find = next(signIn, FindPasswordActivity.class);
        type(find, R.id.et_mobile, "13800000002");
        click(find, R.id.tv_sendVCode);
        waitForToast(R.string.login_send_vcode_success);
        // Reads back the code the server issued for 13800000002, the mobile of 山城车友.
        type(find, R.id.et_vcode, MotorfansServer.smsCode("13800000002", 2));
        click(find, R.id.tv_next);
        ChangePasswordActivity change = next(find, ChangePasswordActivity.class);
        // A five-character password is refused with the format toast; the six-character one that
        // follows is accepted.
        type(change, R.id.et_password, "12345");
        click(change, R.id.tv_complete);
        waitForToast(R.string.login_password_format);
        type(change, R.id.et_password, "654321");
        click(change, R.id.tv_complete);
        // The success toast has its own view, and after it no user is stored.
        waitForViewToast(str(R.string.setting_modify_password_success));
        assertNull(AppDroid.getInstance().getUserInfo());
        // next skips the MainActivity start and expects the sign-in screen that the reset opens.
        SignInActivity again = next(change, SignInActivity.class);
        type(again, R.id.et_account, "山城车友");
        type(again, R.id.et_password, "654321");
        // Signing in with the new password shows that the server took it.
        click(again, R.id.tv_login);
        waitForToast(R.string.login_success);
    }

    /** An unregistered mobile is flagged when the field is left, and no code is sent to it. */
    @Test
    public void forgottenPasswordFlagsAnUnregisteredMobile() {
        FindPasswordActivity find = open(FindPasswordActivity.class);
        View mobile = find.findViewById(R.id.et_mobile);
        View tip = find.findViewById(R.id.tv_accountTip);
        type(find, R.id.et_mobile, "13900000099");
        // Calls the field's focus listener as losing focus would, which makes the screen check the
        // number.
        mobile.getOnFocusChangeListener().onFocusChange(mobile, false);
        waitFor(() -> tip.getVisibility() == View.VISIBLE);
        // Sending a code to the flagged number is refused with the server's message.
        click(find, R.id.tv_sendVCode);
        waitForToast("该手机号未注册");
        // smsCode gives null here, because no code was issued for that mobile.
        assertNull(MotorfansServer.smsCode("13900000099", 2));
        type(find, R.id.et_mobile, "13800000002");
        // A registered mobile hides the tip again after the same check.
        mobile.getOnFocusChangeListener().onFocusChange(mobile, false);
        waitFor(() -> tip.getVisibility() == View.GONE);
    }
}
