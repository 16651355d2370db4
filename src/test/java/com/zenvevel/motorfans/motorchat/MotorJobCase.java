package com.zenvevel.motorfans.motorchat;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.AppTestCase;
import com.zenvevel.motorfans.ui.MainActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Screen steps the motor-chat jobs share: following started screens, row taps, returning intents. */
@Config(qualifiers = "w400dp-h2400dp")
abstract class MotorJobCase extends AppTestCase {

    /** The user allows what the screens ask for (location, storage, camera). */
    @Before
    public void allow() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
    }

    private static final Map<Class<?>, ActivityController<?>> running = new HashMap<>();

    /** Opens a screen and keeps its controller, so a later CLEAR_TOP|SINGLE_TOP intent can reach it. */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        intent.setClass(AppDroid.getInstance(), type);
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        running.put(type, c);
        ShadowLooper.idleMainLooper();
        return c.get();
    }

    /** The screen `from` started last, which must be of the given type; opened. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = started(from, type);
        return start(type, next);
    }

    static Intent started(Activity from, Class<?> type) {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        // every finish() also brings up the main screen when it is not at the bottom of the stack
        while (next != null && next.getComponent().getClassName().equals(MainActivity.class.getName())
                && type != MainActivity.class) {
            next = Shadows.shadowOf(from).getNextStartedActivity();
        }
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Hands the intent `from` started to the running screen it names (onNewIntent). */
    static void returnTo(Activity from, Class<?> type) {
        Intent next = started(from, type);
        ActivityController<?> c = running.get(type);
        assertNotNull(type.getSimpleName() + " is not running", c);
        c.newIntent(next);
        ShadowLooper.idleMainLooper();
    }

    /** Taps the row at the adapter position the way a finger does (down, up at its centre). */
    static void tapRow(RecyclerView rv, int position) {
        layout(rv);
        rv.scrollToPosition(position);
        layout(rv);
        View row = rv.getLayoutManager().findViewByPosition(position);
        assertNotNull("row " + position + " not shown: h=" + rv.getHeight() + " children=" + rv.getChildCount()
                + " attached=" + rv.isAttachedToWindow() + " shown=" + rv.isShown() + " root=" + rv.getRootView(), row);
        tapAt(rv, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
    }

    /** Taps a view inside a row at its centre, in the list's coordinates. */
    static void tapChild(RecyclerView rv, View child) {
        layout(rv);
        int[] a = new int[2];
        int[] b = new int[2];
        rv.getLocationOnScreen(a);
        child.getLocationOnScreen(b);
        tapAt(rv, b[0] - a[0] + child.getWidth() / 2f, b[1] - a[1] + child.getHeight() / 2f);
    }

    private static void tapAt(RecyclerView rv, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        rv.dispatchTouchEvent(down);
        rv.dispatchTouchEvent(up);
        ShadowLooper.idleMainLooper();
    }

    static void layout(View v) {
        View root = v.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        ShadowLooper.idleMainLooper();
    }

    /** The text of a view, empty while the view is not in the window (a load view stands in). */
    static String txt(Activity a, int id) {
        View v = a.findViewById(id);
        return v == null ? "" : ((android.widget.TextView) v).getText().toString();
    }

    /** Rows of the list with that id, -1 while the list is not in the window. */
    static int count(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        return rv == null ? -1 : count(rv);
    }

    static int count(RecyclerView rv) {
        return rv == null || rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(Activity a, String tag) {
        return (T) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Clicks the shown TextView with that text under root (pickers, dialogs without ids). */
    static void clickText(View root, String text) {
        View v = findText(root, text);
        assertNotNull("no \"" + text + "\" shown", v);
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    static View findText(View root, String text) {
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String str(int id, Object... args) {
        return AppDroid.getInstance().getString(id, args);
    }
}
