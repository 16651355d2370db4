/*
 * Keeps the activities callers push and remove, and answers which one is on top or at the bottom.
 * The list is synchronized, and reads made of several steps lock it.
 */
package library.common.framework.ui.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The stack of living activities: index 0 is the oldest, the last index the top.
 */
public class UIStateHelper {

    public List<Activity> activityStack = Collections.synchronizedList(new ArrayList<Activity>());

    public void push(Activity activity) {
        activityStack.add(activity);
    }

    public void remove(Activity activity) {
        activityStack.remove(activity);
    }

    public Activity getTopActivity() {
        // Locking the list makes the emptiness check and the get one atomic step, so a concurrent
        // remove cannot come between them.
        synchronized (activityStack) {
            return activityStack.isEmpty() ? null : activityStack.get(activityStack.size() - 1);
        }
    }

    public Activity getBottomActivity() {
        synchronized (activityStack) {
            return activityStack.isEmpty() ? null : activityStack.get(0);
        }
    }

    public void finishAll() {
        List<Activity> copy;
        synchronized (activityStack) {
            // Activities are finished from a copy, so ones that remove themselves while finishing
            // do not disturb the loop.
            copy = new ArrayList<>(activityStack);
        }
        for (Activity activity : copy) {
            activity.finish();
        }
    }
}
