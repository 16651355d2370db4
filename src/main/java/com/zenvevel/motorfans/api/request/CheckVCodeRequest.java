/*
 * Sends a mobile number and the code entered for it, plus vcodeType so the same request serves
 * more than one verification flow.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.api.BaseRequest;

//验证手机号和验证码
public class CheckVCodeRequest extends BaseRequest {
    String mobile;
    String vcode;
    int vcodeType;//忘记密码 VCodeActivity 为1 ，登录 LoginActivity 为2

    public CheckVCodeRequest(String mobile, String vcode, int vcodeType) {
        this.mobile = mobile;
        this.vcode = vcode;
        this.vcodeType = vcodeType;
    }
}
