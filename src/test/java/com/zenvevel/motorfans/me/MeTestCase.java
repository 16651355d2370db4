package com.zenvevel.motorfans.me;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.AppTestCase;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.ui.MainActivity;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.robolectric.Shadows;

import java.io.IOException;

import stub.server.MotorfansServer;

import static org.junit.Assert.assertNotNull;

/** Helpers for the Me-tab jobs. */
public abstract class MeTestCase extends AppTestCase {

    /** Each test starts signed out, against a fresh server, with no drafts left by others. */
    @Before
    public void signedOut() throws IOException {
        System.setProperty("motorfans.server", "http://127.0.0.1:" + MotorfansServer.start(0));
        MMKV.mmkvWithID("1-drafts").clearAll();
        MMKV.mmkvWithID("2-drafts").clearAll();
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

    /** Opens the screen of that class started last (screens are started app-wide). */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        return open(type, started(from, type));
    }

    /** The intent that started the screen of that class. */
    static Intent started(Activity from, Class<?> type) {
        Intent intent;
        do {
            intent = Shadows.shadowOf(from).getNextStartedActivity();
            assertNotNull("no " + type.getSimpleName() + " started", intent);
        } while (!type.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    /** The text of the first view with the id that is not inside a list ("" while none shows). */
    static String header(Activity activity, int id) {
        TextView view = header(activity.getWindow().getDecorView(), id);
        return view == null ? "" : view.getText().toString();
    }

    private static TextView header(View view, int id) {
        if (view.getId() == id) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup && !(view instanceof RecyclerView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = header(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void pause(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The text of the view with the id ("" while none shows, as during loading). */
    static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? "" : view.getText().toString();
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
        return rv == null || rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** The row at the position, the list laid out on a phone-sized screen. */
    static View item(RecyclerView rv, int position) {
        View[] row = new View[1];
        waitFor(() -> {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
            row[0] = holder == null ? null : holder.itemView;
            return row[0] != null;
        });
        return row[0];
    }

    /** Taps the row at the position, or the child view with childId in it, as a finger would. */
    static void tap(RecyclerView rv, int position, int childId) {
        View row = item(rv, position);
        tapInside(rv, childId == 0 ? row : row.findViewById(childId), SystemClock.uptimeMillis());
        waitFor(() -> true);
    }

    static DialogFragment dialog(Activity activity, String tag) {
        waitFor(() -> ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
    }
}
