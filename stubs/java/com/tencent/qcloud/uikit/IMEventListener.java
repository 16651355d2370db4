// Stand-in for TUIKit's IMEventListener: told when the IM account is forced offline or its signature
// expires. The in-process IM stand-in has no other device and no expiry, so neither happens here.
package com.tencent.qcloud.uikit;

public class IMEventListener {

    public void onForceOffline() {
    }

    public void onUserSigExpired() {
    }
}
