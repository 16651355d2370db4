// Stand-in for TUIKit's UIUtils: shows a short toast with the application context TUIKit keeps.
package com.tencent.qcloud.uikit.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tencent.qcloud.uikit.TUIKit;

public class UIUtils {

    public static void showSuccessToast(final String message) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(TUIKit.getAppContext(), message, Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
