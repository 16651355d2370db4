/*
 * Serializable set of account details: user name, mobile, a boolean wechat flag, nickname and
 * forum account, each with a getter and none assigned inside the class.
 */
package com.zenvevel.motorfans.api.bean;

import java.io.Serializable;

public class BindInfo implements Serializable {

    String userName;
    String mobile;
    boolean wechat;
    String nickName;
    String forumAccuont;

    public String getUserName() {
        return userName;
    }

    public String getMobile() {
        return mobile;
    }

    public boolean isWechat() {
        return wechat;
    }

    public String getNickName() {
        return nickName;
    }

    public String getForumAccuont() {
        return forumAccuont;
    }
}
