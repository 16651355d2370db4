/*
 * Shows a short toast from any thread by posting to a Handler on the main looper. The Runnable
 * holds only the application context, not the caller's.
 */
package library.common.framework.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts that may be requested from any thread.
 */
public class ToastHelper {

    public static void showToast(Context context, final String msg) {
        final Context appContext = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
