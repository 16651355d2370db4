package com.zenvevel.motorfans.sos;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.AppTestCase;

import org.junit.Before;

/**
 * Each SOS test starts signed out with no position: the stored user outlives a test.
 */
public abstract class SosCase extends AppTestCase {

    @Before
    public void signedOut() {
        AppDroid.getInstance().setUserInfo(null);
        System.clearProperty("motorfans.location");
    }
}
