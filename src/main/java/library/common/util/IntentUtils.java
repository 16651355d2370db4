/*
 * Builds and fires activity intents. Explicit intents for a target class are started from an
 * Activity, with extras optionally copied in and optionally for a result. A variant starts from
 * any Context with new-task and clear-top flags, another uses single-top, and one checks whether
 * any activity answers an intent. Each method starts its intent at once and keeps no state.
 */
package library.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Helpers for starting activities.
 */
public class IntentUtils {

    public static void startActivity(Activity from, Class<?> cls) {
        // Passes null extras, which the three-argument form skips.
        startActivity(from, cls, null);
    }

    public static void startActivity(Activity from, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(from, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        from.startActivity(intent);
    }

    public static void startActivity(Intent intent, Activity from) {
        from.startActivity(intent);
    }

    public static void startActivityForResult(Activity from, Class<?> cls, int requestCode, Bundle extras) {
        Intent intent = new Intent(from, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        from.startActivityForResult(intent, requestCode);
    }

    /**
     * Works from any context, e.g. the application or a push receiver, so it starts a new task.
     */
    public static void startSingleTaskActivity(Context context, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // NEW_TASK lets a non-Activity context start an activity. CLEAR_TOP finishes the
        // activities above an existing instance of the target in that task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Brings an existing instance to the top (it receives onNewIntent) or starts a new one.
     */
    public static void startSingleTopActivity(Activity from, Class<?> cls) {
        Intent intent = new Intent(from, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        from.startActivity(intent);
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY limits the query to activities that accept CATEGORY_DEFAULT, the ones
        // an implicit startActivity can reach.
        return !context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
