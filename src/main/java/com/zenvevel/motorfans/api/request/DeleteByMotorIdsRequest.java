/*
 * Batches motor ids into one list for a single call; the caller's list is stored, not copied.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.api.BaseRequest;

import java.util.List;

//批量取消关注车型
public class DeleteByMotorIdsRequest extends BaseRequest {
    List<String> motorIdList;

    public DeleteByMotorIdsRequest(List<String> motorIdList) {
        this.motorIdList = motorIdList;
    }
}
