/*
 * Declares the Retrofit service for motorcycle models, their dealers and price inquiries. Each
 * method is a POST whose argument is sent as the body and whose reply is an Observable of
 * InfoResult. Searches by conditions or keyword, favorite models, model forum posts and inquiry
 * history come back paged in PageResponse. Lookups by dealer, channel, city or nearby position,
 * score items and view history come back as a plain List. Writes such as favoriting, removing
 * favorites, sending an inquiry and submitting scores return the raw InfoResult, which gives the
 * converter no payload type.
 */
package com.zenvevel.motorfans.api;

import com.zenvevel.motorfans.api.bean.EvaluateScore;
import com.zenvevel.motorfans.api.bean.InquireHistory;
import com.zenvevel.motorfans.api.bean.Merchant;
import com.zenvevel.motorfans.api.bean.Motor;
import com.zenvevel.motorfans.api.bean.Post;
import com.zenvevel.motorfans.api.request.ChannelRequest;
import com.zenvevel.motorfans.api.request.DeleteByMotorIdsRequest;
import com.zenvevel.motorfans.api.request.MotorDetailRequest;
import com.zenvevel.motorfans.api.request.MotorFocusRequest;
import com.zenvevel.motorfans.api.request.MotorIdRequest;
import com.zenvevel.motorfans.api.request.MotorInquireIdRequest;
import com.zenvevel.motorfans.api.request.MotorInquireRequest;
import com.zenvevel.motorfans.api.request.QueryMotorByConditionsRequest;
import com.zenvevel.motorfans.api.request.QueryMotorByMerchantRequest;
import com.zenvevel.motorfans.api.request.QueryMotorBySearchKeyRequest;
import com.zenvevel.motorfans.api.request.QueryNearbyMerchantByChannelIdRequest;
import com.zenvevel.motorfans.api.request.QueryNearbyMerchantByMotorIdRequest;
import com.zenvevel.motorfans.api.request.RegisterScoreRequest;
import com.zenvevel.motorfans.base.api.BaseRequest;
import com.zenvevel.motorfans.base.framework.InfoResult;
import com.zenvevel.motorfans.base.request.PageRequest;
import com.zenvevel.motorfans.base.response.PageResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * queryByConditions and queryCountByConditions take the same QueryMotorByConditionsRequest, so a
 * filter built once can fetch both a page of models and the total count as an Integer.
 * queryMerchantByCity and queryNearbyMerchantByMotorId share QueryNearbyMerchantByMotorIdRequest
 * but post to different paths, while the channel-based dealer lookup has its own request type. A
 * favorite is added through focusMotor with MotorFocusRequest but removed through deleteByMotorIds
 * with DeleteByMotorIdsRequest, so the two calls do not take the same body.
 * queryMyMotorInquireInfo returns one InquireHistory, the same type that fills the paged inquiry
 * list.
 */
public interface MotorApi {

    /**
     * 查询摩托车列表
     */
    @POST("motor/queryByConditions")
    Observable<InfoResult<PageResponse<Motor>>> queryByConditions(@Body QueryMotorByConditionsRequest request);

    /**
     * 查询符合条件的摩托车列表的总数
     */
    @POST("motor/queryCountByConditions")
    Observable<InfoResult<Integer>> queryCountByConditions(@Body QueryMotorByConditionsRequest request);

    /**
     * 查询摩托车关键字
     */
    @POST("motor/queryBySearchKey")
    Observable<InfoResult<PageResponse<Motor>>> queryByKeyword(@Body QueryMotorBySearchKeyRequest request);

    /**
     * 查询收藏的摩托车列表
     */
    @POST("motor/queryFocusMotors")
    Observable<InfoResult<PageResponse<Motor>>> queryFavoriteMotor(@Body PageRequest request);

    /**
     * 根据商家查询摩托车列表
     */
    @POST("motor/queryByMerchantId")
    Observable<InfoResult<List<Motor>>> queryByMerchantId(@Body QueryMotorByMerchantRequest request);

    /**
     * 根据城市查询商家列表
     */
    @POST("motor/queryByCityName")
    Observable<InfoResult<List<Merchant>>> queryMerchantByCity(@Body QueryNearbyMerchantByMotorIdRequest request);

    /**
     * 查询摩托车频道列表
     */
    @POST("motor/queryBind/channel")
    Observable<InfoResult<List<Motor>>> queryByChannel(@Body ChannelRequest request);

    /**
     * 查看机型比赛评分
     */
    @POST("motor/initMotorScores")
    Observable<InfoResult<List<EvaluateScore>>> initMotorScores(@Body BaseRequest request);

    /**
     * 取消收藏该摩托车
     */
    @POST("motor/deleteByMotorIds")
    Observable<InfoResult> deleteByMotorIds(@Body DeleteByMotorIdsRequest request);

    /**
     * 查询摩托车详情
     */
    @POST("motor/detail")
    Observable<InfoResult<Motor>> motorDetail(@Body MotorDetailRequest request);

    /**
     * 论坛获取摩托车论坛的帖子列表
     */
    @POST("motor/forums")
    Observable<InfoResult<PageResponse<Post>>> motorForums(@Body MotorIdRequest request);

    /**
     * 收藏该摩托车
     */
    @POST("motor/focusMotor")
    Observable<InfoResult> focusMotor(@Body MotorFocusRequest request);

    /**
     * 摩托车询价
     */
    @POST("motor/inquire")
    Observable<InfoResult> motorInquire(@Body MotorInquireRequest request);

    /**
     * 摩友注册提交评分
     */
    @POST("motor/motorRegisterScores")
    Observable<InfoResult> motorRegisterScores(@Body RegisterScoreRequest request);

    /**
     * 我的询价列表
     */
    @POST("motor/queryMyMotorInquireList")
    Observable<InfoResult<PageResponse<InquireHistory>>> queryMyMotorInquireList(@Body PageRequest request);

    /**
     * 查询摩托车浏览记录
     */
    @POST("motor/queryMotorViewHis")
    Observable<InfoResult<List<Motor>>> queryMotorViewHis(@Body BaseRequest request);

    /**
     * 我的询价详情（车型的询价记录）
     */
    @POST("motor/queryMyMotorInquireInfo")
    Observable<InfoResult<InquireHistory>> queryMyMotorInquireInfo(@Body MotorInquireIdRequest request);

    /**
     * 根据机型ID查询附近商家
     */
    @POST("motor/queryNearbyMerchantByMotorId")
    Observable<InfoResult<List<Merchant>>> queryNearbyMerchantByMotorId(@Body QueryNearbyMerchantByMotorIdRequest request);


    /**
     * 根据机型频道查询附近商家
     */
    @POST("motor/queryNearbyMerchantByChannelId")
    Observable<InfoResult<List<Merchant>>> queryNearbyMerchantByChannelId(@Body QueryNearbyMerchantByChannelIdRequest request);

}
