/*
 * Pages through goods matching a name keyword, passing pageNo and pageSize to PageRequest before
 * storing the keyword.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.request.PageRequest;

//商品搜索
public class GoodsSearchRequest extends PageRequest {
    String goodsName; //	搜索关键字

    public GoodsSearchRequest(int pageNo, int pageSize, String goodsName) {
        super(pageNo, pageSize);
        this.goodsName = goodsName;
    }
}
