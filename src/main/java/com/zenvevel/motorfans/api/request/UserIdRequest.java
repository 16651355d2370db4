/*
 * Paged request keyed by userId.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.request.PageRequest;

public class UserIdRequest extends PageRequest {
    String userId;

    /**
     * Defaults to page 1 with 30 items per page.
     */
    public UserIdRequest(String userId) {
        super(1,30);
        this.userId = userId;
    }

    public UserIdRequest(String userId, int pageNo, int pageSize) {
        super(pageNo,pageSize);
        this.userId = userId;
    }
}
