/*
 * Carries WeChat profile data for binding. buildWithWX fills the union id, nickname and avatar,
 * and the optional setWXExtra call adds gender, province and city; without that call those three
 * stay null.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.api.BaseRequest;

//微信绑定请求
public class BindWxRequest extends BaseRequest {
    String unionId;
    String nickname;
    String avatar;
    String gender;
    String province;
    String city;

    public BindWxRequest(String unionId, String nickname, String avatar) {
        this.unionId = unionId;
        this.nickname = nickname;
        this.avatar = avatar;
    }

    public static BindWxRequest buildWithWX(String unionId, String nickname, String avatar) {
        return new BindWxRequest(unionId, nickname, avatar);
    }

    /**
     * Returns this so the calls chain, e.g. BindWxRequest.buildWithWX(u, n, a).setWXExtra(g, p,
     * c).
     */
    public BindWxRequest setWXExtra(String gender, String province, String city) {
        this.gender = gender;
        this.province = province;
        this.city = city;
        return this;
    }
}
