package com.zenvevel.motorfans.me;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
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

    static DialogFragment dialog(Activity activity, String tag) {
        waitFor(() -> ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
    }
}
