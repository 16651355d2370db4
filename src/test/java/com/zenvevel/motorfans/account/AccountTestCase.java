package com.zenvevel.motorfans.account;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.AppTestCase;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Helpers of the account tests: each test starts signed out, follows the screens an activity
 * starts, answers confirm dialogs and reads toasts, the plain ones and the success toasts with
 * their own view.
 */
public abstract class AccountTestCase extends AppTestCase {

    @Before
    public void signedOut() {
        if (AppDroid.getInstance().getUserInfo() != null) {
            AppDroid.getInstance().setUserInfo(null);
        }
        ShadowLooper.idleMainLooper();
    }

    /** WeChat is installed and signed in only in the tests that say so. */
    @After
    public void noWeChat() {
        System.clearProperty("motorfans.installedApps");
        System.clearProperty("motorfans.wechatUser");
    }

    /**
     * Waits for the next screen started and opens it, checking its class. MainActivity, which every
     * finish starts while it is not the bottom of the stack, is passed over.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent;
        do {
            waitFor(() -> Shadows.shadowOf(from).peekNextStartedActivity() != null);
            intent = Shadows.shadowOf(from).getNextStartedActivity();
        } while (!type.equals(MainActivity.class)
                && MainActivity.class.getName().equals(intent.getComponent().getClassName()));
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** Presses the confirm button of the confirm dialog the activity shows. */
    static void confirm(FragmentActivity activity) {
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ConfirmDialog");
        assertNotNull("no confirm dialog", dialog);
        dialog.getDialog().findViewById(R.id.tv_confirm).performClick();
        ShadowLooper.idleMainLooper();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String str(int id) {
        return AppDroid.getInstance().getString(id);
    }

    static void waitForToast(int id) {
        waitForToast(str(id));
    }

    /** Waits for a toast showing the text, whether set as its text or in its own view. */
    static void waitForViewToast(String text) {
        waitFor(() -> {
            android.widget.Toast toast = ShadowToast.getLatestToast();
            if (toast == null) {
                return false;
            }
            if (text.equals(ShadowToast.getTextOfLatestToast())) {
                return true;
            }
            View view = toast.getView();
            return view != null && contains(view, text);
        });
    }

    static boolean contains(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (contains(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
