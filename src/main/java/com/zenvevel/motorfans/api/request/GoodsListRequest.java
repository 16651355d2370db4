/*
 * Pages through goods in one category; the category id is the last constructor argument.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.request.PageRequest;

//商品列表
public class GoodsListRequest extends PageRequest {
    String categoryId;

    public GoodsListRequest(int pageNo, int pageSize, String categoryId) {
        super(pageNo, pageSize);
        this.categoryId = categoryId;
    }
}
