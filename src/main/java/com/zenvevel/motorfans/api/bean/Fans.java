/*
 * Describes one user in a follow list: ids for the app and forum accounts, name, avatar, and
 * counts kept as strings. fansStatus is the only field with a setter, so the follow state can be
 * updated in place.
 */
package com.zenvevel.motorfans.api.bean;

import java.io.Serializable;

public class Fans implements Serializable {

    String id;
    String appUserId;
    String forumUserId;
    String userName;
    String avatar;
    String focusCount;//关注数
    String fansCount;//粉丝数
    String upCount;//发帖数
    /**
     * Primitive int, so a missing value reads as 0.
     */
    int fansStatus;//关注状态

    public String getId() {
        return id;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public String getForumUserId() {
        return forumUserId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getFocusCount() {
        return focusCount;
    }

    public String getFansCount() {
        return fansCount;
    }

    public String getUpCount() {
        return upCount;
    }

    public int getFansStatus() {
        return fansStatus;
    }

    public void setFansStatus(int fansStatus) {
        this.fansStatus = fansStatus;
    }
}
