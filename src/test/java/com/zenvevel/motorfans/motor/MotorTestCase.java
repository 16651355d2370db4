package com.zenvevel.motorfans.motor;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.AppTestCase;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.ui.MainActivity;

import library.common.framework.ui.adapter.viewpager.FragmentAdapter;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Helpers for the garage jobs: row taps through the touch path and following started screens. */
abstract class MotorTestCase extends AppTestCase {

    /** Every test starts as a guest: a user kept from another test class has a stale token. */
    @Before
    public void guest() {
        AppDroid.getInstance().setUserInfo(null);
    }

    /** Lays the list out tall enough for every row and taps the row at position like a finger. */
    static void tapRow(RecyclerView rv, int position) {
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS); // not a double tap with the last one
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        View row = rv.getLayoutManager().findViewByPosition(position);
        assertNotNull("row " + position + " not shown", row);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + Math.min(row.getHeight() / 2f, 20);
        fingerTap(rv, x, y, SystemClock.uptimeMillis());
    }

    static void layout(View v) {
        View root = v.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();
    }

    /** The next screen the activity started, past permission requests (they name no class). */
    static Intent started(Activity from) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            intent = Shadows.shadowOf(from).getNextStartedActivity();
        }
        return intent;
    }

    /** The next screen the activity started, checked by class and then opened. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = started(from);
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The next screen the activity started, checked by class, not opened. */
    static Intent nextIntent(Activity from, Class<?> type) {
        Intent intent = started(from);
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The list of a fragment the screen's layout holds under tag. */
    static RecyclerView list(FragmentActivity activity, String tag) {
        View root = activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
        waitFor(() -> root.findViewById(R.id.rv) != null); // out of the tree while a load view stands in
        return root.findViewById(R.id.rv);
    }

    /** Lays the list out and clicks the row's own view (for adapters that listen on the row). */
    static void clickRow(RecyclerView rv, int position) {
        ShadowLooper.idleMainLooper();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        rv.getLayoutManager().findViewByPosition(position).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps a child view of the row at position like a finger (for lists that route child taps). */
    static void tapChild(RecyclerView rv, int position, int id) {
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS); // not a double tap with the last one
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        tapInside(rv, rv.getLayoutManager().findViewByPosition(position).findViewById(id), SystemClock.uptimeMillis());
    }

    /** Clicks a view inside the row at position. */
    static void clickChild(RecyclerView rv, int position, int id) {
        ShadowLooper.idleMainLooper();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        rv.getLayoutManager().findViewByPosition(position).findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Opens the main screen on the motor tab and returns the garage list once it has loaded. */
    static RecyclerView garage() {
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tab_motor);
        View tab = main.getSupportFragmentManager().findFragmentByTag("motor").getView();
        // looked up once loaded: a load view stands in for the list until then
        waitFor(() -> count((RecyclerView) tab.findViewById(R.id.rv)) == 5);
        RecyclerView rv = tab.findViewById(R.id.rv);
        layout(rv);
        return rv;
    }

    static View garageHeader(RecyclerView garage) {
        return garage.getLayoutManager().findViewByPosition(0);
    }

    /** The list of the pager's page, or null while that page has no view. */
    static RecyclerView page(Activity activity, int index) {
        ViewPager vp = activity.findViewById(R.id.vp);
        Fragment f = ((FragmentAdapter) vp.getAdapter()).getItem(index);
        return f.getView() == null ? null : (RecyclerView) f.getView().findViewById(R.id.rv);
    }

    /** True once the pager's page shows the empty state (its request came back with nothing). */
    static boolean pageEmpty(Activity activity, int index) {
        ViewPager vp = activity.findViewById(R.id.vp);
        View v = ((FragmentAdapter) vp.getAdapter()).getItem(index).getView();
        return v != null && v.findViewById(R.id.tv_empty) != null;
    }

    /** The screen's list once it holds n rows (looked up anew: a load view stands in until then). */
    static RecyclerView loaded(Activity activity, int id, int n) {
        waitFor(() -> activity.findViewById(id) instanceof RecyclerView
                && count((RecyclerView) activity.findViewById(id)) == n);
        return activity.findViewById(id);
    }

    static int count(RecyclerView rv) {
        if (rv == null) {
            return -1;
        }
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }
}
