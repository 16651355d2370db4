package com.zenvevel.motorfans.account;

import android.view.View;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.ui.MainActivity;
import com.zenvevel.motorfans.ui.setting.SettingActivity;
import com.zenvevel.motorfans.ui.user.account.AccountManagerActivity;
import com.zenvevel.motorfans.ui.user.account.SignInActivity;
import com.tencent.imsdk.TIMManager;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.uikit.IMEventListener;
import com.tencent.qcloud.uikit.TUIKit;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Sign out from the settings, the IM's forced offline and expired signature, and the
 * expired token on any call.
 */
public class SignOutTest extends AccountTestCase {

    /** From the Me tab's settings, confirmed: user cleared, and the IM signed out with it. */
    @Test
    public void signOutFromSettings() {
        MainActivity main = open(MainActivity.class);
        signIn("骑士小王");
        waitFor(() -> {  // the IM signs in a second after its signature arrives
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return TIMManager.getInstance().getLoginUser() != null;
        });
        assertTrue(MMKV.defaultMMKV().containsKey("chat_account"));
        click(main, R.id.tab_me);
        assertEquals("骑士小王", text(main, R.id.tv_userName));
        click(main, R.id.iv_setting);
        SettingActivity setting = next(main, SettingActivity.class);
        click(setting, R.id.tv_logout);
        confirm(setting);
        waitFor(() -> AppDroid.getInstance().getUserInfo() == null);
        assertTrue(setting.isFinishing());
        waitFor(() -> !MMKV.defaultMMKV().containsKey("chat_account"));
        assertNull(TIMManager.getInstance().getLoginUser());
        assertEquals(View.VISIBLE, main.findViewById(R.id.v_logout).getVisibility());
    }

    /** The IM SDK tells the listener the app registers; each case signs out back to Main. */
    @Test
    public void imForcedOfflineOrSignatureExpiredSignsOutBackToMain() {
        IMEventListener listener = TUIKit.getBaseConfigs().getIMEventListener();
        assertNotNull(listener);
        MainActivity main = open(MainActivity.class);
        signIn("骑士小王");
        SettingActivity setting = open(SettingActivity.class);
        listener.onForceOffline();
        waitForToast("您的账号在其它设备登录，请重新登录！");
        assertNull(AppDroid.getInstance().getUserInfo());
        assertTrue(setting.isFinishing());
        assertFalse(main.isFinishing());

        signIn("骑士小王");
        setting = open(SettingActivity.class);
        listener.onUserSigExpired();
        waitForToast("登录过期，请重新登录！");
        assertNull(AppDroid.getInstance().getUserInfo());
        assertTrue(setting.isFinishing());
        assertFalse(main.isFinishing());
    }

    /** A call answered 25002 (ticket expired) signs out and opens the sign-in screen. */
    @Test
    public void expiredTokenOnACallSignsOutToSignIn() {
        signIn("骑士小王");
        AppDroid.getInstance().getUserInfo().setAccessToken("0123456789abcdef0123456789abcdef");
        AccountManagerActivity manager = open(AccountManagerActivity.class);
        waitFor(() -> AppDroid.getInstance().getUserInfo() == null);
        next(manager, SignInActivity.class);
    }
}
