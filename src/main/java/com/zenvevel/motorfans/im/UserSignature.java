/*
 * Carries a chat user's IM key, the userSign passed to TIM.login, display name, avatar and app
 * user id, and is Serializable so it can travel in Bundles and intent extras; the constructor sets
 * only userKey.
 */
package com.zenvevel.motorfans.im;

import java.io.Serializable;

public class UserSignature implements Serializable {
    String userKey;
    String userSign;
    String userName;
    String avatar;

    int appUserId;

    public UserSignature(String userKey) {
        this.userKey = userKey;
    }

    public int getAppUserId() {
        return appUserId;
    }

    public String getUserKey() {
        return userKey;
    }

    public String getUserSign() {
        return userSign;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }
}
