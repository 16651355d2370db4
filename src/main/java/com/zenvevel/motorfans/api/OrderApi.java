/*
 * Declares the Retrofit service for the user's orders: listing them page by page, counting them
 * into an OrderOngoingAmount, and reading or changing one order, each a POST returning an
 * Observable of InfoResult.
 */
package com.zenvevel.motorfans.api;

import com.zenvevel.motorfans.api.bean.Order;
import com.zenvevel.motorfans.api.bean.OrderOngoingAmount;
import com.zenvevel.motorfans.api.request.OrderListRequest;
import com.zenvevel.motorfans.api.request.OrderNoRequest;
import com.zenvevel.motorfans.base.api.BaseRequest;
import com.zenvevel.motorfans.base.framework.InfoResult;
import com.zenvevel.motorfans.base.response.PageResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Each single-order call (detail, cancel, delete and confirmFinish) takes an OrderNoRequest, so
 * one request object keyed by order number can be reused across them. Only orderDetail returns
 * data; the others give the raw InfoResult.
 */
public interface OrderApi {

    /**
     * 订单列表查询
     */
    @POST("order/myOrders")
    Observable<InfoResult<PageResponse<Order>>> myOrders(@Body OrderListRequest request);

    /**
     * 订单数量
     */
    @POST("order/queryOrderCount")
    Observable<InfoResult<OrderOngoingAmount>> queryCount(@Body BaseRequest request);

    /**
     * 订单详情
     */
    @POST("order/detail")
    Observable<InfoResult<Order>> orderDetail(@Body OrderNoRequest request);

    /**
     * 订单取消
     */
    @POST("order/cancel")
    Observable<InfoResult> orderCancel(@Body OrderNoRequest request);

    /**
     * 订单删除
     */
    @POST("order/delete")
    Observable<InfoResult> orderDelete(@Body OrderNoRequest request);

    /**
     * 确认消费
     */
    @POST("order/confirmFinish")
    Observable<InfoResult> confirmFinish(@Body OrderNoRequest request);

}
