/*
 * Carries one pushContentId, set only in the constructor.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.api.BaseRequest;

/**
 * 阅读消息修改状态
 */
public class UpdateOpenFlagRequest extends BaseRequest {
    String pushContentId;

    public UpdateOpenFlagRequest(String pushContentId) {
        this.pushContentId = pushContentId;
    }
}
