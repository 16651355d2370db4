/*
 * Pairs a mobile number with its verification code; both are fixed at construction and have no
 * setters.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.api.BaseRequest;

//手机号绑定(后台用户)
public class BindMobileRequest extends BaseRequest {
    String mobile;
    String vcode;

    public BindMobileRequest(String mobile, String vcode) {
        this.mobile = mobile;
        this.vcode = vcode;
    }
}
