// Stand-in for the Tencent IM SDK's TIMConversation: the logged-in user's chat with one peer.
// Messages go through the stand-in's TIMManager.
package com.tencent.imsdk;

public class TIMConversation {

    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callback) {
        TIMManager.getInstance().send(peer, msg, callback);
    }
}
