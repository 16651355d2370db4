/*
 * Requests a rule list filtered by the eventClassify string passed to the constructor.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.api.BaseRequest;

public class RuleListRequest extends BaseRequest {
    String eventClassify;

    public RuleListRequest(String eventClassify) {
        this.eventClassify = eventClassify;
    }
}
