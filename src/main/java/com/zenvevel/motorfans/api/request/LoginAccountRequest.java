/*
 * Carries a login name and password for account login, both fixed in the constructor with no
 * setters.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.api.BaseRequest;

//论坛账号密码登录
public class LoginAccountRequest extends BaseRequest {
    String loginName;
    String password;

    public LoginAccountRequest(String loginName, String password) {
        this.loginName = loginName;
        this.password = password;
    }


}
