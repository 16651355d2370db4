package org.android.agoo.xiaomi;

import android.content.Context;

/**
 * Stand-in for Umeng push's Xiaomi channel register: there is no Xiaomi push service here, so
 * registering only keeps the app id and key it was given.
 */
public class MiPushRegistar {

    private static String appId;
    private static String appKey;

    private MiPushRegistar() {
    }

    public static void register(Context context, String appId, String appKey) {
        MiPushRegistar.appId = appId;
        MiPushRegistar.appKey = appKey;
    }
}
