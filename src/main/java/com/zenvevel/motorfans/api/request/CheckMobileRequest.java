/*
 * Wraps a single mobile number for checking, stored unchanged from the constructor.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.api.BaseRequest;

//验证手机号
public class CheckMobileRequest extends BaseRequest {
    String mobile;

    public CheckMobileRequest(String mobile) {
        this.mobile = mobile;
    }
}
