/*
 * Retrofit service for brand and garage data. Each call POSTs its request body, and the Observable
 * sends nothing until subscribed. hotBrand and queryAllBrand share request and result types and
 * differ only in path.
 */
package com.zenvevel.motorfans.api;

import com.zenvevel.motorfans.api.bean.Brand;
import com.zenvevel.motorfans.api.request.BrandDetailRequest;
import com.zenvevel.motorfans.api.request.ChannelRequest;
import com.zenvevel.motorfans.api.response.BrandDetailResponse;
import com.zenvevel.motorfans.api.response.MotorHomeResponse;
import com.zenvevel.motorfans.base.api.BaseRequest;
import com.zenvevel.motorfans.base.framework.InfoResult;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * queryByChannel and queryMotorHomePage post under motor/ rather than brand/; queryByChannel still
 * returns brands as List<Brand>.
 */
public interface BrandApi {
    /**
     * 热门品牌
     *
     * @param request
     */
    @POST("brand/hotBrand")
    Observable<InfoResult<List<Brand>>> hotBrand(@Body BaseRequest request);

    /**
     * 所有品牌
     *
     * @param request
     */
    @POST("brand/queryAllBrand")
    Observable<InfoResult<List<Brand>>> queryAllBrand(@Body BaseRequest request);

    /**
     * 品牌详情
     *
     * @param request
     */
    @POST("brand/detail")
    Observable<InfoResult<BrandDetailResponse>> brandDetail(@Body BrandDetailRequest request);

    /**
     * 查询车型和品牌
     *
     * @param request
     */
    @POST("motor/queryBind/channel")
    Observable<InfoResult<List<Brand>>> queryByChannel(@Body ChannelRequest request);

    /**
     * 车库首页
     *
     * @param request
     */
    @POST("motor/home")
    Observable<InfoResult<MotorHomeResponse>> queryMotorHomePage(@Body BaseRequest request);
}
