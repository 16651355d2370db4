/*
 * Pairs a value to check with a checkType code; the code picks which kind of value checkName
 * holds.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.api.BaseRequest;

//检验注册
public class CheckRegisterRequest extends BaseRequest {

    String checkName;
    int checkType;//1是校验证件号 2是校验手机号 3是车牌号

    public CheckRegisterRequest(String checkName, int checkType) {
        this.checkName = checkName;
        this.checkType = checkType;
    }
}
