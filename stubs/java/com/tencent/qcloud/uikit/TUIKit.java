// Stand-in for Tencent's TUIKit (chat UI kit) entry point: keeps the application and the configs,
// logs in through the IM stand-in (com.tencent.imsdk.TIMManager), and passes incoming messages on
// to the kit's open panels before the app's own listeners see them.
package com.tencent.qcloud.uikit;

import android.app.Application;
import android.content.Context;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.qcloud.uikit.common.IUIKitCallBack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TUIKit {

    private static Context appContext;
    private static int sdkAppId;
    private static BaseUIKitConfigs baseConfigs;
    private static TIMManager listening;
    private static final List<TIMMessageListener> panelListeners = new CopyOnWriteArrayList<>();

    public static void attachApplication(Application application) {
        appContext = application;
    }

    public static void init(Context context, int appId, BaseUIKitConfigs configs) {
        appContext = context.getApplicationContext();
        sdkAppId = appId;
        baseConfigs = configs;
        synchronized (TUIKit.class) {
            if (listening == TIMManager.getInstance()) {
                return;
            }
            listening = TIMManager.getInstance();
            panelListeners.clear();
        }
        // Added first, so the panels see each message even when a later listener ends the chain.
        TIMManager.getInstance().addMessageListener(new TIMMessageListener() {
            @Override
            public boolean onNewMessages(List<TIMMessage> msgs) {
                for (TIMMessageListener listener : panelListeners) {
                    listener.onNewMessages(msgs);
                }
                return false;
            }
        });
    }

    public static BaseUIKitConfigs getBaseConfigs() {
        return baseConfigs;
    }

    public static void login(String userId, String userSig, final IUIKitCallBack callBack) {
        TIMManager.getInstance().login(userId, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                callBack.onError("TUIKit", code, desc);
            }

            @Override
            public void onSuccess() {
                callBack.onSuccess(null);
            }
        });
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Used by the kit's panels to follow incoming messages while they are open.
     */
    public static void addPanelListener(TIMMessageListener listener) {
        if (!panelListeners.contains(listener)) {
            panelListeners.add(listener);
        }
    }

    public static void removePanelListener(TIMMessageListener listener) {
        panelListeners.remove(listener);
    }
}
