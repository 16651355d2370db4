/*
 * Exercises the account screens end to end against the test server, signed in with seeded forum
 * accounts. It binds and unbinds a social account from the account manager, changes the bound
 * mobile through the check and bind screens, and changes the bound forum account. Tests move
 * between screens with next and read results from toasts, view texts and the stored user. The
 * motorfans.installedApps and motorfans.wechatUser properties set whether the client counts as
 * installed and which user it returns; AccountTestCase clears them after each test.
 */
package com.zenvevel.motorfans.account;

import android.view.View;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.ui.MainActivity;
import com.zenvevel.motorfans.ui.user.account.AccountManagerActivity;
import com.zenvevel.motorfans.ui.user.account.BindMobileActivity;
import com.zenvevel.motorfans.ui.user.account.BindMotorActivity;
import com.zenvevel.motorfans.ui.user.account.CheckMobileActivity;

import org.junit.Test;

import stub.server.MotorfansServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Bound accounts (WeChat bound and unbound), change the bound mobile, change the bound
 * forum account.
 */
public class AccountManagementTest extends AccountTestCase {

    @Test
    public void boundAccountsFromTheMeTab() {
        MainActivity main = open(MainActivity.class);
        signIn("骑士小王");
        click(main, R.id.tab_me);
        click(main, R.id.v_myAccount);
        AccountManagerActivity manager = next(main, AccountManagerActivity.class);
        // The forum name arrives by request, so the test waits for it. The mobile is then compared
        // with the stored user, not with a fixed number.
        waitFor(() -> "骑士小王".equals(text(manager, R.id.tv_forumAccount)));
        assertEquals(AppDroid.getInstance().getUserInfo().getMobile(), text(manager, R.id.tv_mobile));
        assertEquals(str(R.string.account_wechat_bind), text(manager, R.id.tv_wechat));
        click(manager, R.id.v_changeWechat);
        // With no installed-apps property the client counts as absent, so binding ends at this
        // toast and the manager stays open.
        waitForToast(R.string.post_social_platform_not_installed);
        assertFalse(manager.isFinishing());

        // From here the client counts as installed and returns the uid, name and gender given
        // here.
        System.setProperty("motorfans.installedApps", "WEIXIN");
        System.setProperty("motorfans.wechatUser", "uid=wx-union-1,name=小王的微信,gender=男");
        click(manager, R.id.v_changeWechat);
        // The success toast has its own view, which waitForViewToast searches; the manager closes
        // after it.
        waitForViewToast(str(R.string.mine_bind_success));
        assertTrue(manager.isFinishing());
        // A fresh manager loads the accounts again, so its label now offers the unbind action.
        AccountManagerActivity bound = open(AccountManagerActivity.class);
        waitFor(() -> str(R.string.account_wechat_unbind).equals(text(bound, R.id.tv_wechat)));
        click(bound, R.id.v_changeWechat);
        // Unbinding asks first, and confirm presses the dialog's confirm button.
        confirm(bound);
        waitForViewToast(str(R.string.mine_unbind_success));
        AccountManagerActivity unbound = open(AccountManagerActivity.class);
        waitFor(() -> str(R.string.account_wechat_bind).equals(text(unbound, R.id.tv_wechat)));
    }

    @Test
    public void changeTheBoundMobile() {
        signIn("骑士小王");
        AccountManagerActivity manager = open(AccountManagerActivity.class);
        click(manager, R.id.v_changeMobile);
        // next skips any MainActivity start and checks that the check screen follows.
        CheckMobileActivity check = next(manager, CheckMobileActivity.class);
        // Both changes use the same check screen; the text of its next button shows which change
        // opened it.
        assertEquals(str(R.string.setting_account_change_next_mobile), text(check, R.id.tv_next));
        // 13800000002 is not the mobile of 骑士小王, so the error line appears. The next try uses
        // 13800000001, his own.
        type(check, R.id.et_mobile, "13800000002");
        click(check, R.id.tv_next);
        waitFor(() -> check.findViewById(R.id.tv_error).getVisibility() == View.VISIBLE);
        assertEquals("手机号与绑定的手机号不一致", text(check, R.id.tv_error));
        type(check, R.id.et_mobile, "13800000001");
        click(check, R.id.tv_next);
        waitFor(check::isFinishing);
        BindMobileActivity bind = next(check, BindMobileActivity.class);
        type(bind, R.id.et_mobile, "13900000011");
        click(bind, R.id.tv_sendVCode);
        waitForToast(R.string.login_send_vcode_success);
        click(bind, R.id.tv_complete);
        // Completing with the code still empty is refused by the format check.
        waitForToast(R.string.register_vcode_format);
        // smsCode reads back the code the server issued for that mobile, as the user would from
        // the SMS.
        type(bind, R.id.et_vcode, MotorfansServer.smsCode("13900000011", 3));
        click(bind, R.id.tv_complete);
        waitForViewToast(str(R.string.mine_bind_success));
        assertTrue(bind.isFinishing());
        // After binding, the stored user carries the new mobile.
        assertEquals("13900000011", AppDroid.getInstance().getUserInfo().getMobile());
    }

    @Test
    public void changeTheBoundForumAccount() {
        signIn("山城车友");
        AccountManagerActivity manager = open(AccountManagerActivity.class);
        click(manager, R.id.v_changeMotor);
        CheckMobileActivity check = next(manager, CheckMobileActivity.class);
        assertEquals(str(R.string.setting_account_change_next_motor), text(check, R.id.tv_next));
        // 13800000002 is the mobile of 山城车友, so the check passes on the first try.
        type(check, R.id.et_mobile, "13800000002");
        click(check, R.id.tv_next);
        waitFor(check::isFinishing);
        BindMotorActivity bind = next(check, BindMotorActivity.class);
        // A two-character account name is refused with the format toast.
        type(bind, R.id.et_account, "山城");
        type(bind, R.id.et_password, "abc123");
        click(bind, R.id.tv_complete);
        waitForToast(R.string.login_bind_account_format);
        type(bind, R.id.et_account, "山城老车友");
        click(bind, R.id.tv_complete);
        waitForViewToast(str(R.string.mine_bind_success));
        assertTrue(bind.isFinishing());
        // After binding, the stored user's name is the newly bound account.
        assertEquals("山城老车友", AppDroid.getInstance().getUserInfo().getUsername());
    }
}
