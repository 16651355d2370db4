// Stand-in for TUIKit's C2CChatManager: tracks the one open one-to-one chat. IS_DESTROYED is true
// while no chat is open.
package com.tencent.qcloud.uikit.business.chat.c2c.model;

import com.tencent.imsdk.TIMMessageListener;
import com.tencent.qcloud.uikit.TUIKit;

public class C2CChatManager {

    public static boolean IS_DESTROYED = true;

    private static final C2CChatManager instance = new C2CChatManager();

    private TIMMessageListener openChat;

    public static C2CChatManager getInstance() {
        return instance;
    }

    /**
     * Opens a chat whose listener follows incoming messages, closing the one open before.
     */
    public synchronized void openChat(TIMMessageListener listener) {
        destroyC2CChat();
        openChat = listener;
        TUIKit.addPanelListener(listener);
        IS_DESTROYED = false;
    }

    public synchronized void destroyC2CChat() {
        if (openChat != null) {
            TUIKit.removePanelListener(openChat);
            openChat = null;
        }
        IS_DESTROYED = true;
    }
}
