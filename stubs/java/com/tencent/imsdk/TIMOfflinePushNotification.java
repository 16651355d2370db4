// Stand-in for the Tencent IM SDK's TIMOfflinePushNotification: one offline push, its sender and
// its text.
package com.tencent.imsdk;

public class TIMOfflinePushNotification {

    private final String senderIdentifier;
    private final String content;

    TIMOfflinePushNotification(String senderIdentifier, String content) {
        this.senderIdentifier = senderIdentifier;
        this.content = content;
    }

    public String getSenderIdentifier() {
        return senderIdentifier;
    }

    public String getContent() {
        return content;
    }
}
