package com.zenvevel.motorfans.me;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.support.v4.app.FragmentActivity;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.AppTestCase;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.ui.MainActivity;

import org.junit.Before;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Helpers for the Me-tab jobs: each test starts signed out. */
public abstract class MeTestCase extends AppTestCase {

    @Before
    public void signedOut() {
        if (AppDroid.getInstance().getUserInfo() != null) {
            AppDroid.getInstance().setUserInfo(null);
        }
    }

    /** The main screen on its Me tab. */
    static MainActivity meTab() {
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tab_me);
        waitFor(() -> true);
        return main;
    }

    /** Opens the screen the activity last started, checking its class. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The fragment of that class the activity holds (the first, when several). */
    static <F extends Fragment> F fragment(Activity activity, Class<F> type) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static RecyclerView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.rv);
    }

    /** Whether the fragment shows its empty view. */
    static boolean empty(Fragment fragment) {
        View view = fragment.getView().findViewById(R.id.tv_empty);
        return view != null && view.isShown();
    }

    static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** The row at the position, the list laid out on a phone-sized screen. */
    static View item(RecyclerView rv, int position) {
        waitFor(() -> {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 1920);
            return rv.findViewHolderForAdapterPosition(position) != null;
        });
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row at the position, or the child view with childId in it, as a finger would. */
    static void tap(RecyclerView rv, int position, int childId) {
        View row = item(rv, position);
        View target = childId == 0 ? row : row.findViewById(childId);
        int[] r = new int[2];
        int[] t = new int[2];
        rv.getLocationOnScreen(r);
        target.getLocationOnScreen(t);
        float x = t[0] - r[0] + target.getWidth() / 2f;
        float y = t[1] - r[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        waitFor(() -> true);
    }

    static DialogFragment dialog(Activity activity, String tag) {
        waitFor(() -> ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
    }
}
