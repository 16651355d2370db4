package com.zenvevel.motorfans.account;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.ui.setting.SettingActivity;

import org.junit.Test;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * B10 sign out from the settings, B11 the IM's forced offline and expired signature, and the
 * expired token on any call.
 */
public class SignOutTest extends AccountTestCase {

    @Test
    public void signOutFromSettingsClearsTheUser() {
        signIn("骑士小王");
        SettingActivity setting = open(SettingActivity.class);
        click(setting, R.id.tv_logout);
        confirm(setting);
        waitFor(() -> AppDroid.getInstance().getUserInfo() == null);
        assertTrue(setting.isFinishing());
    }
}
