/*
 * Carries one dictionary type string, set once in the constructor, to select what to query.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.api.BaseRequest;

/**
 * 按类型查询字典
 */
public class DictionaryQueryByTypeRequest extends BaseRequest {
    String type;

    public DictionaryQueryByTypeRequest(String type) {
        this.type = type;
    }
}
