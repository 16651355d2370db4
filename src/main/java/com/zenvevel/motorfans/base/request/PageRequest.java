/*
 * Paging parameters sent with list requests; the setters let one instance be reused, for example
 * by raising pageNo for the next page while pageSize stays fixed.
 */
package com.zenvevel.motorfans.base.request;

import com.zenvevel.motorfans.base.api.BaseRequest;

/**
 * A request for one page of a list: pageNo counts from 1.
 */
public class PageRequest extends BaseRequest {
    int pageNo;
    int pageSize;

    public PageRequest(int pageNo, int pageSize) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
