/*
 * Carries profile edits: bio, province and city, and gender. Gender is an int and is stored
 * without checking that it is 1 or 2.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.api.BaseRequest;

//修改用户信息
public class ChangeUserInfoRequest extends BaseRequest {
    String bio;
    String province;//可选 城市设置的这两个字段
    String city;
    int gender;//1 男 2女

    public ChangeUserInfoRequest(String bio, String province, String city, int gender) {
        this.bio = bio;
        this.province = province;
        this.city = city;
        this.gender = gender;
    }
}
