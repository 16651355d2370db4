/*
 * Writes to Logcat under one tag, and only while APKUtils.isDebug reports a debuggable build;
 * otherwise each call does nothing. Messages become text through String.valueOf, so a null message
 * logs as "null".
 */
package library.common.util;

import android.util.Log;

/**
 * Logging that only writes in debuggable builds.
 */
public class LogUtils {

    private static final String TAG = "LogUtils";

    public static void d(Object msg) {
        if (APKUtils.isDebug()) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void i(Object msg) {
        if (APKUtils.isDebug()) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void e(Object msg) {
        if (APKUtils.isDebug()) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void e(Throwable t, String msg) {
        if (APKUtils.isDebug()) {
            // A null message falls back to the throwable's own text, and the stack trace is logged
            // in both cases.
            Log.e(TAG, msg == null ? String.valueOf(t) : msg, t);
        }
    }
}
