/*
 * Assembled in steps: buildWithWX sets unionId, nickname and avatar, then the chainable setters
 * fill in the remaining fields.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.api.BaseRequest;

public class WXRegisterRequest extends BaseRequest {
    String unionId;
    String nickname;
    /**
     * Province, city and gender stay null unless setWXExtra runs.
     */
    String province;
    String city;
    String gender;
    String avatar;

    /**
     * Forum account and password stay null unless setForum is called.
     */
    String forumAccount;
    String forumPwd;

    public WXRegisterRequest(String unionId, String nickname, String avatar) {
        this.unionId = unionId;
        this.nickname = nickname;
        this.avatar = avatar;
    }

    public static WXRegisterRequest buildWithWX(String unionId, String nickname, String avatar){
        return  new WXRegisterRequest(unionId, nickname, avatar);
    }

    /**
     * Returns this so calls chain, e.g. buildWithWX(...).setWXExtra(g, p, c).setForum(a, pw); the
     * argument order is gender, province, city.
     */
    public WXRegisterRequest setWXExtra(String gender, String province, String city){
        this.gender = gender;
        this.province = province;
        this.city = city;
        return this;
    }

    public WXRegisterRequest setForum(String forumAccount,String forumPwd){
        this.forumAccount = forumAccount;
        this.forumPwd = forumPwd;
        return this;
    }
}
