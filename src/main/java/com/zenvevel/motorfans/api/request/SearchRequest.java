/*
 * Paged keyword search with optional integer type and time filters.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.request.PageRequest;

public class SearchRequest extends PageRequest {
    String keywords;
    int searchType;
    int searchTime;

    /**
     * Leaves searchType and searchTime at the int default 0.
     */
    public SearchRequest(String keywords, int pageNo, int pageSize) {
        super(pageNo, pageSize);
        this.keywords = keywords;
    }

    /**
     * Full form that sets the type and time filters alongside the keywords and paging.
     */
    public SearchRequest(String keywords, int searchType, int searchTime, int pageNo, int pageSize) {
        super(pageNo, pageSize);
        this.keywords = keywords;
        this.searchType = searchType;
        this.searchTime = searchTime;
    }
}
