package com.zenvevel.motorfans;

import android.content.Intent;

import com.zenvevel.motorfans.ui.BootstrapActivity;
import com.zenvevel.motorfans.ui.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import stub.server.MotorfansServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    static int port;

    @BeforeClass
    public static void startServer() throws Exception {
        port = MotorfansServer.start(0);
        System.setProperty("motorfans.server", "http://127.0.0.1:" + port);
    }

    @AfterClass
    public static void stopServer() {
        MotorfansServer.stop();
    }

    @Test
    public void launcherOpensMainActivity() {
        BootstrapActivity bootstrap = Robolectric.buildActivity(BootstrapActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        Intent next = Shadows.shadowOf(bootstrap).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        assertNotNull(main.findViewById(R.id.home));
    }
}
