/*
 * Carries one rescueId string, set once in the constructor, to pick the rescue to show.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.api.BaseRequest;

//我的救援详情请求
public class MyRescueInfoRequest extends BaseRequest {
    String rescueId;

    public MyRescueInfoRequest(String rescueId) {
        this.rescueId = rescueId;
    }
}
