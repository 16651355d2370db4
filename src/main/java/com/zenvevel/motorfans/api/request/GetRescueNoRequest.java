/*
 * Carries a user id and selfFlag, which marks whether the rescue is the user's own or a sign-up.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.api.BaseRequest;

//获取救援单号
public class GetRescueNoRequest extends BaseRequest {
    String userId;
    int selfFlag;//标识此救援单是否是本人救援单（1是。0是报名）

    public GetRescueNoRequest(String userId, int selfFlag) {
        this.userId = userId;
        this.selfFlag = selfFlag;
    }
}
