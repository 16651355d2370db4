// Stand-in for the Tencent IM SDK's TIMConversationType: one-to-one chats only.
package com.tencent.imsdk;

public enum TIMConversationType {
    C2C
}
