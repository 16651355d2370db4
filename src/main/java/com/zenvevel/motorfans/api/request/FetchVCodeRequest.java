package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.api.BaseRequest;

//获取验证码
public class FetchVCodeRequest extends BaseRequest {
    String mobile;
    int vcodeType;//忘记密码 VCodeActivity 为1 ，登录 LoginActivity 为2

    /**
     * vcodeType uses the same codes as CheckVCodeRequest for the matching check.
     */
    public FetchVCodeRequest(String mobile, int vcodeType) {
        this.mobile = mobile;
        this.vcodeType = vcodeType;
    }
}
