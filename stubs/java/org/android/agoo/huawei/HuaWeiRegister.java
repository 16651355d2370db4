package org.android.agoo.huawei;

import android.content.Context;

/**
 * Stand-in for Umeng push's Huawei channel register: there is no Huawei push service here, so
 * registering only records that it was asked for.
 */
public class HuaWeiRegister {

    private static boolean registered;

    private HuaWeiRegister() {
    }

    public static void register(Context context) {
        registered = true;
    }
}
