/*
 * Sends several history ids at once as one list, stored by reference from the caller.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.api.BaseRequest;

import java.util.List;

//批量删除浏览记录
public class DelViewHistoryRequest extends BaseRequest {
    List<String> ids;

    public DelViewHistoryRequest(List<String> ids) {
        this.ids = ids;
    }
}
