/*
 * Returns the order number and the payment number created when an order is placed.
 */
package com.zenvevel.motorfans.api.response;

import java.io.Serializable;

public class PlaceOrderResponse implements Serializable {
    String orderNo;
    String payNo;

    public String getOrderNo() {
        return orderNo;
    }

    public String getPayNo() {
        return payNo;
    }
}
