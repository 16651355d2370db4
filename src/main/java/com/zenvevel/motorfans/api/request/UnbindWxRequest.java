/*
 * Carries the unionId passed to the constructor for an unbind call.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.api.BaseRequest;

public class UnbindWxRequest extends BaseRequest {
    String unionId;

    public UnbindWxRequest(String unionId) {
        this.unionId = unionId;
    }
}
