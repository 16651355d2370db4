/*
 * A serializable page of a paged result, holding page number and size, total records and pages,
 * and the items. keywords is the only field with a setter, so callers can attach a search term to
 * the response.
 */
package com.zenvevel.motorfans.base.response;

import java.io.Serializable;
import java.util.List;

public class PageResponse<T> implements Serializable {
    int pageNo;
    int pageSize;
    int records;//总记录数
    int pages;//总页数

    List<T> data;
    String keywords;

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getRecords() {
        return records;
    }

    public int getPages() {
        return pages;
    }

    public List<T> getData() {
        return data;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }
}
