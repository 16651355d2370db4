/*
 * Holds the unionId passed in, for a login keyed on it.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.api.BaseRequest;

public class WXLoginRequest extends BaseRequest {
    String unionId;

    public WXLoginRequest(String unionId) {
        this.unionId = unionId;
    }
}
