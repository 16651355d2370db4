/*
 * Paged request holding an integer type code; page number and size go to PageRequest.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.request.PageRequest;

public class QueryMyRescueRequest extends PageRequest {
    int type;

    public QueryMyRescueRequest(int type, int pageNo, int pageSize) {
        super(pageNo,pageSize);
        this.type = type;
    }
}
