// Stand-in for TUIKit's SessionInfo: one row of the session list, a conversation of the logged-in
// user with its peer, title, last message and unread count.
package com.tencent.qcloud.uikit.business.session.model;

public class SessionInfo {

    private final String peer;
    private final boolean group;
    private String title;
    private final String lastMessage;
    private final long unread;

    public SessionInfo(String peer, boolean group, String lastMessage, long unread) {
        this.peer = peer;
        this.group = group;
        this.title = peer;
        this.lastMessage = lastMessage;
        this.unread = unread;
    }

    public String getPeer() {
        return peer;
    }

    public boolean isGroup() {
        return group;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public long getUnread() {
        return unread;
    }
}
