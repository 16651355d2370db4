/*
 * Carries only an integer homeType, set once by the constructor.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.api.BaseRequest;

public class SendPostForumRequest extends BaseRequest {
    int homeType;

    public SendPostForumRequest(int homeType) {
        this.homeType = homeType;
    }
}
