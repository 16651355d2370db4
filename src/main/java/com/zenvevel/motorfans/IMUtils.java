/*
 * Clears local chat state by dropping the own signature cached by IMLogic and cancelling every
 * notification.
 */
package com.zenvevel.motorfans;

import com.tencent.mmkv.MMKV;

import library.common.App;
import library.common.framework.notification.NotifyManager;

public class IMUtils {

    public static void clear(){
        MMKV.defaultMMKV().removeValueForKey("chat_account");
        new NotifyManager(App.getInstance().getApplicationContext()).cancelAll();
    }
}
