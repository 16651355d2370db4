/*
 * Paged keyword search for motorcycles: the constructor hands pageNo and pageSize to PageRequest
 * and keeps the search key.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.request.PageRequest;

/**
 * 搜索摩托车
 */
public class QueryMotorBySearchKeyRequest extends PageRequest {
    String searchKey;

    public QueryMotorBySearchKeyRequest(String searchKey, int pageNo, int pageSize) {
        super(pageNo,pageSize);
        this.searchKey = searchKey;
    }
}
