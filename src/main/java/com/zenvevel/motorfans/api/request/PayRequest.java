/*
 * Carries the pay number for a payment call, stored unchanged from the constructor.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.api.BaseRequest;

//支付(parent_goods_order_no)
public class PayRequest extends BaseRequest {
    String payNo;

    public PayRequest(String payNo) {
        this.payNo = payNo;
    }
}
