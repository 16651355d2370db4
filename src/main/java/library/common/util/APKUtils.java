/*
 * Answers questions about the running app through Android system services: the debuggable flag,
 * whether this is the package's main process, the version name, installed packages and cache
 * directories. It also hides or shows the soft keyboard and toggles full screen. Every method is
 * static and stateless; isDebug reads the App singleton, and the others use the Context or
 * Activity passed in. Lookups that can't be made return a default instead of throwing: true for
 * the main-process check, an empty string for the version, false for an installed package.
 */
package library.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Process;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.util.List;

import library.common.App;

/**
 * Helpers about the installed package, the process, storage and the soft keyboard.
 */
public class APKUtils {

    /**
     * Whether the running app is debuggable.
     */
    public static boolean isDebug() {
        // With no App instance, the build reads as not debuggable, which keeps LogUtils silent.
        App app = App.getInstance();
        if (app == null) {
            return false;
        }
        ApplicationInfo info = app.getApplicationContext().getApplicationInfo();
        // FLAG_DEBUGGABLE is a single bit of flags, so the masked value is nonzero exactly when
        // that bit is set.
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isMainProcess(Context context) {
        int pid = Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            // Without the service or a process list the check can't be made, so the caller counts
            // as the main process.
            return true;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == pid) {
                // The main process carries the package name; any other process name yields false.
                return context.getPackageName().equals(process.processName);
            }
        }
        // The current pid was not listed, which again counts as the main process.
        return true;
    }

    public static String getVerName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing own package gives an empty string, never null.
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The external cache dir when storage is mounted, else the internal one. A non-null
     * uniqueName gives that sub directory, created if missing.
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        File cacheDir = null;
        // Only the exact MEDIA_MOUNTED state counts, so a read-only mount falls back to the
        // internal cache.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = context.getExternalCacheDir();
        }
        // getExternalCacheDir can return null even when storage is mounted, and this branch covers
        // that case too.
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        if (uniqueName == null) {
            return cacheDir;
        }
        File dir = new File(cacheDir, uniqueName);
        if (!dir.exists()) {
            // mkdirs also creates missing parents. Its result is not read, so the path is returned
            // either way.
            dir.mkdirs();
        }
        return dir;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void hideSoftInputFromWindow(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            // A focused view's token names the window whose keyboard is hidden. Without focus the
            // decor view's token is used, and without a window nothing happens.
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        } else if (activity.getWindow() != null) {
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public static void showSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // The view takes focus first, since the keyboard is shown for the focused view.
        view.requestFocus();
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void setStatusBarVisible(Activity activity, boolean visible) {
        if (visible) {
            // FLAG_FULLSCREEN hides the status bar while it is set, so clearing it shows the bar
            // again.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
