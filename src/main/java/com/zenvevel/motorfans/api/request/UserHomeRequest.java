/*
 * Paged request for one uid; page number and size go straight to PageRequest.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.request.PageRequest;

public class UserHomeRequest extends PageRequest {
    String uid;

    public UserHomeRequest(String uid, int pageNo, int pageSize) {
        super(pageNo,pageSize);
        this.uid = uid;
    }
}
