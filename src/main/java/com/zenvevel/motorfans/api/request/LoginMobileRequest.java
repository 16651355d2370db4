/*
 * Pairs a mobile number with its verification code for login; both are set once and never changed.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.api.BaseRequest;

//手机号登录(后台用户)
public class LoginMobileRequest extends BaseRequest {
    String mobile;
    String vcode;

    public LoginMobileRequest(String mobile, String vcode) {
        this.mobile = mobile;
        this.vcode = vcode;
    }


}
