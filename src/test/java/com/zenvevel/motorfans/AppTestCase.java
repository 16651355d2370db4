package com.zenvevel.motorfans;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zenvevel.motorfans.base.util.EventUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import stub.server.MotorfansServer;

import static org.junit.Assert.fail;

/**
 * Runs the app under Robolectric against the backend stand-in, started in this process on a free
 * port; the app reaches it through the motorfans.server setting.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTestCase {

    /**
     * One port for all the test classes: the app keeps some logics for the whole process (TIM's),
     * bound to the address they were made with. Each class gets the seeded state afresh.
     */
    static int port;

    @BeforeClass
    public static void startServer() throws IOException {
        port = MotorfansServer.start(port);
        System.setProperty("motorfans.server", "http://127.0.0.1:" + port);
    }

    /**
     * The screens of earlier tests stay registered for events until they are collected: each test
     * starts without them, as a new process does.
     */
    @Before
    public void forgetEarlierScreens() throws ReflectiveOperationException {
        Field receivers = EventUtils.class.getDeclaredField("RECEIVERS");
        receivers.setAccessible(true);
        synchronized (receivers.get(null)) {
            ((List<?>) receivers.get(null)).clear();
        }
    }

    @AfterClass
    public static void stopServer() {
        MotorfansServer.stop();
    }

    /**
     * Runs the main looper until the condition holds: requests answer on Rx io threads and reach
     * the screens through the main looper. A condition that throws is not met yet: while a screen
     * loads, its loading view stands in for the views the condition reads.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!holds(condition, System.currentTimeMillis() > end)) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    private static boolean holds(BooleanSupplier condition, boolean last) {
        try {
            if (condition.getAsBoolean()) {
                return true;
            }
        } catch (RuntimeException e) {
            if (last) {
                throw e;
            }
            return false;
        }
        if (last) {
            fail("condition not met in 30 s");
        }
        return false;
    }

    protected static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent());
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        intent.setClass(AppDroid.getInstance(), type);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Clicks the view, waiting for it while the screen's loading view stands in for it. */
    protected static void click(Activity activity, int id) {
        waitFor(() -> activity.findViewById(id) != null);
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        ShadowLooper.idleMainLooper();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Signs in through the sign-in screen with a seeded forum account (password 123456) and
     * waits until the screen closes on success: the user info is stored and notify_login posted.
     * The stored user alone can't tell: it may be an earlier account's, and it is stored on an io
     * thread before the screen hears of the success.
     */
    protected static void signIn(String account) {
        Activity signIn = open(com.zenvevel.motorfans.ui.user.account.SignInActivity.class);
        type(signIn, R.id.et_account, account);
        type(signIn, R.id.et_password, "123456");
        click(signIn, R.id.tv_login);
        waitFor(signIn::isFinishing);
    }

    /**
     * Runs the action with the app's requests answered in turn on the calling thread, so that
     * what they lead to has reached the screens when it returns.
     */
    protected static void answeredInTurn(Runnable action) {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            action.run();
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
    }

    /**
     * A finger tap at (x, y) of the view: down at downTime, up 50 ms later, then the main looper
     * runs. Lists that listen to touches rather than clicks, and the map, take taps only so.
     */
    public static void fingerTap(View view, float x, float y, long downTime) {
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** A finger tap on the centre of target, a view laid out inside list, through the list. */
    public static void tapInside(View list, View target, long downTime) {
        int[] origin = new int[2];
        int[] at = new int[2];
        list.getLocationInWindow(origin);
        target.getLocationInWindow(at);
        fingerTap(list, at[0] - origin[0] + target.getWidth() / 2f, at[1] - origin[1] + target.getHeight() / 2f, downTime);
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
