/*
 * Carries one goods order number, stored as given, for calls that act on an order.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.api.BaseRequest;

//商品通过订单号
public class OrderNoRequest extends BaseRequest {
    String orderNo;

    public OrderNoRequest(String orderNo) {
        this.orderNo = orderNo;
    }
}
