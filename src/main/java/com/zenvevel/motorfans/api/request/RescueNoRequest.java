/*
 * Wraps one rescue number string, set only by the constructor.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.api.BaseRequest;

public class RescueNoRequest extends BaseRequest {
    String rescueNo;

    public RescueNoRequest(String rescueNo) {
        this.rescueNo = rescueNo;
    }
}
