/*
 * Wraps OrderApi calls for listing, viewing, cancelling, deleting and confirming orders and for
 * order counts, each sent through sendRequest under an R.id. orderDetailReQuery is the one delayed
 * call: it waits one second, then makes the same detail request as orderDetail under a different
 * id.
 */
package com.zenvevel.motorfans.logic;

import com.zenvevel.motorfans.MotorBaseLogic;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.OrderApi;
import com.zenvevel.motorfans.api.request.OrderListRequest;
import com.zenvevel.motorfans.api.request.OrderNoRequest;
import com.zenvevel.motorfans.base.api.BaseRequest;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class OrderLogic extends MotorBaseLogic {
    OrderApi api = create(OrderApi.class);

    public OrderLogic(Object subscriber) {
        super(subscriber);
    }

    public void myOrders(Integer orderState, int pageNo, int pageSize) {
        // orderState is an Integer and is passed through as given, so a null reaches the request
        // unchanged.
        sendRequest(api.myOrders(new OrderListRequest(orderState, pageNo, pageSize)), R.id.myOrders);
    }

    public void orderDetail(String orderId) {
        sendRequest(api.orderDetail(new OrderNoRequest(orderId)), R.id.orderDetail);
    }

    public void orderDetailReQuery(String orderId) {
        // The timer emits once after one second, and the lambda builds the detail request only at
        // that point.
        sendRequest(Observable.timer(1L, TimeUnit.SECONDS).flatMap(aLong -> api.orderDetail(new OrderNoRequest(orderId))), R.id.orderDetailReQuery);
    }

    public void orderCancel(String orderId) {
        sendRequest(api.orderCancel(new OrderNoRequest(orderId)), R.id.orderCancel);
    }

    public void orderDelete(String orderId) {
        sendRequest(api.orderDelete(new OrderNoRequest(orderId)), R.id.orderDelete);
    }

    public void confirmFinish(String orderId) {
        // Reported under orderConfirm, not under an id that matches the method name.
        sendRequest(api.confirmFinish(new OrderNoRequest(orderId)), R.id.orderConfirm);
    }

    public void queryCount() {
        sendRequest(api.queryCount(new BaseRequest()), R.id.queryCount);
    }
}
