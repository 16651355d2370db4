package com.zenvevel.motorfans.forum;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.AppTestCase;
import com.zenvevel.motorfans.base.framework.InfoResult;
import com.zenvevel.motorfans.logic.ForumLogic;

import java.util.function.Consumer;

import library.common.framework.logic.LogicCallback;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Moves between the forum's screens the way a user does: follows started activities, finds
 * lists and dialogs on screen and taps their rows.
 */
abstract class ForumScreens extends AppTestCase {

    /** Opens the activity that the given one started last, checking its class. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** The class of the next activity started from the given one; the action of an implicit one. */
    static String started(Activity from) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    static String str(int id, Object... args) {
        return AppDroid.getInstance().getString(id, args);
    }

    /** The first list under root holding at least min rows, once it has them. */
    static RecyclerView list(View root, int min) {
        RecyclerView[] found = new RecyclerView[1];
        waitFor(() -> (found[0] = find(root, min)) != null);
        return found[0];
    }

    private static RecyclerView find(View v, int min) {
        if (v instanceof RecyclerView && v.isShown() && ((RecyclerView) v).getAdapter() != null
                && ((RecyclerView) v).getAdapter().getItemCount() >= min) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = find(((ViewGroup) v).getChildAt(i), min);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** The row view of adapter position i, laid out on screen. */
    static View row(RecyclerView rv, int i) {
        rv.scrollToPosition(i);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(i);
        assertNotNull("row " + i, holder);
        return holder.itemView;
    }

    /** A finger tap on row i, for lists that listen to touches rather than clicks. */
    static void tap(RecyclerView rv, int i) {
        View row = row(rv, i);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        fingerTap(rv, x, y, SystemClock.uptimeMillis());
    }

    /** A finger drag over a pull-to-refresh layout: down the screen pulls, up the screen loads more. */
    static void drag(View layout, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 5, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, toY, 0));
        ShadowLooper.idleMainLooper();
    }

    /** The shown dialog fragment of the given type. */
    static <T extends Fragment> T dialog(FragmentActivity activity, Class<T> type) {
        Object[] found = new Object[1];
        waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                    return true;
                }
            }
            return false;
        });
        return type.cast(found[0]);
    }

    static boolean hasDialog(FragmentActivity activity, Class<?> type) {
        ShadowLooper.idleMainLooper();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return true;
            }
        }
        return false;
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Whether the view with this id is on screen and shows exactly text. */
    static boolean shows(View root, int id, String text) {
        View v = root.findViewById(id);
        return v instanceof TextView && text.equals(((TextView) v).getText().toString());
    }

    /** The first text view under root showing exactly text, or null. */
    static TextView textView(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = textView(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * Sends one forum request as the signed-in user through the app's own logic and returns the
     * answer's data (test set-up, and reading what the server kept).
     */
    static Object request(Consumer<ForumLogic> send) {
        Object[] out = new Object[1];
        LogicCallback callback = msg -> out[0] = msg.obj;
        send.accept(new ForumLogic(callback));
        waitFor(() -> out[0] != null);
        assertEquals("request failed: " + out[0], true, ((InfoResult) out[0]).isSuccess());
        return ((InfoResult) out[0]).getData();
    }

    /** The tid of the thread a post list row opens. */
    static String tidOfRow(Activity host, View row) {
        row.performClick();
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        return intent.getStringExtra("tId");
    }
}
