/*
 * Declares the mall's Retrofit service for category and goods lookups, the cart count and the two
 * order steps; each is a POST whose argument becomes the body and whose result arrives as an
 * Observable of InfoResult. Goods lists, exchangeable goods, search results and focused goods all
 * page through PageResponse of Goods, while categories come as a plain List and the cart count as
 * a Long.
 */
package com.zenvevel.motorfans.api;

import com.zenvevel.motorfans.api.bean.Goods;
import com.zenvevel.motorfans.api.bean.GoodsCategory;
import com.zenvevel.motorfans.api.request.ConfirmOrderRequest;
import com.zenvevel.motorfans.api.request.GoodsListRequest;
import com.zenvevel.motorfans.api.request.GoodsSearchRequest;
import com.zenvevel.motorfans.api.response.OrderConfirmResponse;
import com.zenvevel.motorfans.api.response.PlaceOrderResponse;
import com.zenvevel.motorfans.base.api.BaseRequest;
import com.zenvevel.motorfans.base.framework.InfoResult;
import com.zenvevel.motorfans.base.request.PageRequest;
import com.zenvevel.motorfans.base.response.PageResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * confirmOrder and placeOrder share ConfirmOrderRequest, so the same body built for
 * mall/order/calculate to price an order can be posted again to mall/order/place, which returns a
 * PlaceOrderResponse instead of an OrderConfirmResponse. queryMyFocusGoods is the only path here
 * under goods/ rather than mall/.
 */
public interface GoodsApi {

    /**
     * 获取商品分类
     */
    @POST("mall/category/list")
    Observable<InfoResult<List<GoodsCategory>>> category(@Body BaseRequest request);

    /**
     * 获取商品列表
     */
    @POST("mall/goods/list")
    Observable<InfoResult<PageResponse<Goods>>> goodsList(@Body GoodsListRequest request);

    /**
     * 获取可兑换的商品列表
     */
    @POST("mall/exchange/goods/list")
    Observable<InfoResult<PageResponse<Goods>>> exchangeGoodsList(@Body PageRequest request);

    /**
     * 搜索商品
     */
    @POST("mall/goods/search")
    Observable<InfoResult<PageResponse<Goods>>> goodsSearch(@Body GoodsSearchRequest request);

    /**
     * 购物车商品数量
     */
    @POST("mall/cart/count")
    Observable<InfoResult<Long>> cartAmount(@Body BaseRequest request);

    /**
     * 订单确认
     */
    @POST("mall/order/calculate")
    Observable<InfoResult<OrderConfirmResponse>> confirmOrder(@Body ConfirmOrderRequest request);

    /**
     * 创建订单
     */
    @POST("mall/order/place")
    Observable<InfoResult<PlaceOrderResponse>> placeOrder(@Body ConfirmOrderRequest request);

    /**
     * 查询我关注的商品列表
     */
    @POST("goods/queryMyFocusGoods")
    Observable<InfoResult<PageResponse<Goods>>> queryMyFocusGoods(@Body PageRequest request);
}
