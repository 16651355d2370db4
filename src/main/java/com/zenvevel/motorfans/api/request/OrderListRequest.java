package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.request.PageRequest;

//商品订单列表
public class OrderListRequest extends PageRequest {
    Integer status; //指定订单状态，不传则为全部 ；0 待付款 1 代发货 2 待收货 3 已收获 -1 已取消 -3 退款

    /**
     * Pass null for status to list all orders, as the field comment describes.
     */
    public OrderListRequest(Integer status, int pageNo, int pageSize) {
        super(pageNo, pageSize);
        this.status = status;
    }
}
