/*
 * Declares the Retrofit service that starts WeChat Pay or Alipay payments and queries a payment's
 * result, each a POST returning an Observable of InfoResult.
 */
package com.zenvevel.motorfans.api;

import com.zenvevel.motorfans.api.request.PayRequest;
import com.zenvevel.motorfans.api.response.QueryPayResponse;
import com.zenvevel.motorfans.api.response.WxPayResponse;
import com.zenvevel.motorfans.base.framework.InfoResult;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * All three calls take PayRequest; the WeChat call returns a WxPayResponse object, while the
 * Alipay call returns a single String.
 */
public interface PayApi {

    /**
     * 微信支付接口
     */
    @POST("pay/wxpay/trade/toAppPay")
    Observable<InfoResult<WxPayResponse>> wxToAppPay(@Body PayRequest request);

    /**
     * 支付宝支付
     */
    @POST("pay/alipay/trade/toAppPay")
    Observable<InfoResult<String>> aliToAppPay(@Body PayRequest request);

    /**
     * 支付结果查询
     */
    @POST("pay/biz/queryPay")
    Observable<InfoResult<QueryPayResponse>> queryPay(@Body PayRequest request);



}
