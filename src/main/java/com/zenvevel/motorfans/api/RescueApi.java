/*
 * Declares the Retrofit service for roadside rescue requests. It covers getting a rescue number,
 * creating, closing and accepting an SOS, reading one's rescue info and details, updating message
 * status, and paging through one's rescues. Each method is a POST whose argument becomes the body
 * and whose reply is an Observable of InfoResult.
 */
package com.zenvevel.motorfans.api;

import com.zenvevel.motorfans.api.bean.SosHistory;
import com.zenvevel.motorfans.api.request.CloseRescueRequest;
import com.zenvevel.motorfans.api.request.CreateRescueRequest;
import com.zenvevel.motorfans.api.request.GetRescueNoRequest;
import com.zenvevel.motorfans.api.request.MyRescueInfoRequest;
import com.zenvevel.motorfans.api.request.QueryMyRescueRequest;
import com.zenvevel.motorfans.api.request.RescueNoRequest;
import com.zenvevel.motorfans.api.response.RescueDetailResponse;
import com.zenvevel.motorfans.base.framework.InfoResult;
import com.zenvevel.motorfans.base.response.PageResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * getRescueNo and createRescue both return a bare String. closeRescue and acceptRescue share
 * CloseRescueRequest, and queryRescueDetail and updateMessageViewStatus share RescueNoRequest, so
 * each pair differs only by path. queryMyRescueInfo returns one SosHistory, the same type that
 * fills the paged list.
 */
public interface RescueApi {

    /**
     * 申请获得救援编号
     */
    @POST("discover/rescue/getRescueNo")
    Observable<InfoResult<String>> getRescueNo(@Body GetRescueNoRequest request);

    /**
     * 创建一键求救单(sos)
     */
    @POST("discover/rescue/createRescue")
    Observable<InfoResult<String>> createRescue(@Body CreateRescueRequest request);

    /**
     * 关闭一键求救单
     */
    @POST("discover/rescue/closeRescue")
    Observable<InfoResult> closeRescue(@Body CloseRescueRequest request);

    /**
     *查询我的救援信息
     */
    @POST("discover/rescue/queryMyRescueInfo")
    Observable<InfoResult<SosHistory>> queryMyRescueInfo(@Body MyRescueInfoRequest request);

    /**
     * 接受救援
     */
    @POST("discover/rescue/acceptRescue")
    Observable<InfoResult> acceptRescue(@Body CloseRescueRequest request);

    /**
     * 救援详情
     */
    @POST("discover/rescue/queryRescueDetail")
    Observable<InfoResult<RescueDetailResponse>> queryRescueDetail(@Body RescueNoRequest request);

    /**
     * 更新消息状态
     */
    @POST("discover/rescue/updateMessageViewStatus")
    Observable<InfoResult> updateMessageViewStatus(@Body RescueNoRequest request);

    /**
     * 查询我的救援列表
     */
    @POST("discover/rescue/queryMyRescueList")
    Observable<InfoResult<PageResponse<SosHistory>>> queryMyRescueList(@Body QueryMyRescueRequest request);
}
