// Stand-in for the Tencent IM SDK's TIMConversationExt: a conversation's unread count, read from the
// stand-in's TIMManager.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;

public class TIMConversationExt {

    private final TIMConversation conversation;

    public TIMConversationExt(TIMConversation conversation) {
        this.conversation = conversation;
    }

    public long getUnreadMessageNum() {
        return TIMManager.getInstance().getUnreadMessageNum(conversation.getPeer());
    }
}
