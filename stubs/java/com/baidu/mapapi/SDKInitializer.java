// Stand-in for the Baidu Map SDK's SDKInitializer: keeps the application context and the settings
// the app makes; the stand-in map and search classes need no engine to start.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context context;
    private static boolean httpsEnable;
    private static CoordType coordType;

    public static void initialize(Context applicationContext) {
        context = applicationContext;
    }

    public static void setHttpsEnable(boolean enable) {
        httpsEnable = enable;
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }
}
