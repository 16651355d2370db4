/*
 * Carries a payment query status along with a nested object of the same type.
 */
package com.zenvevel.motorfans.api.response;

import java.io.Serializable;

public class QueryPayResponse implements Serializable {
    Integer status;
    /**
     * Because the type nests itself, callers read the status from getData() or from the outer
     * object.
     */
    QueryPayResponse data;

    public QueryPayResponse getData() {
        return data;
    }

    public Integer getStatus() {
        return status;
    }
}
