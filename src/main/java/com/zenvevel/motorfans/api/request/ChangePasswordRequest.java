/*
 * Bundles mobile, password and verification code into one request; all three are set once in the
 * constructor and never changed.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.api.BaseRequest;

//修改密码
public class ChangePasswordRequest extends BaseRequest {
    String mobile;
    String password;
    String vcode;

    public ChangePasswordRequest(String mobile, String password, String vcode) {
        this.mobile = mobile;
        this.password = password;
        this.vcode = vcode;
    }


}
