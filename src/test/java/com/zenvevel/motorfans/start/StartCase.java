package com.zenvevel.motorfans.start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.AppTestCase;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

import org.junit.Before;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;

/**
 * The start's tests: each begins on a device where no chat user is logged in, as after a fresh
 * install.
 */
abstract class StartCase extends AppTestCase {

    @Before
    public void freshChatClient() {
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    static String str(int id, Object... args) {
        return AppDroid.getInstance().getString(id, args);
    }

    static void grantLocationAndStorage() {
        Application app = AppDroid.getInstance();
        Shadows.shadowOf(app).grantPermissions("android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * The next activity the app starts (from a screen or the application), waiting for it;
     * permission requests are passed over.
     */
    static Intent started() {
        waitFor(() -> nextStarted(false) != null);
        return nextStarted(true);
    }

    /**
     * The next started activity that is not a permission request, or null.
     */
    static Intent nextStarted(boolean take) {
        ShadowApplication shadow = Shadows.shadowOf(AppDroid.getInstance());
        Intent next = shadow.peekNextStartedActivity();
        while (next != null && PERMISSIONS.equals(next.getAction())) {
            shadow.getNextStartedActivity();
            next = shadow.peekNextStartedActivity();
        }
        return take ? shadow.getNextStartedActivity() : next;
    }

    static final String PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    /**
     * Like waitFor, but moves the main looper's clock on, for work the app posts with a delay.
     */
    static void waitAdvancing(BooleanSupplier condition) {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i == 1000) {
                fail("condition not met");
            }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The text of every shown text view of the screen, laid out as on a 1080 x 1920 phone.
     */
    static String screen(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }
}
