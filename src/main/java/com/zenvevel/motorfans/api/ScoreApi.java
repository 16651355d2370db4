/*
 * Declares the Retrofit service for points and check-in: the user's level and points, task lists,
 * daily sign-in and its records, reporting shares, points history and importing forum points. Each
 * method is a POST returning an Observable of InfoResult, and most take only a BaseRequest body.
 */
package com.zenvevel.motorfans.api;

import com.zenvevel.motorfans.api.bean.SignInResult;
import com.zenvevel.motorfans.api.bean.SignRecord;
import com.zenvevel.motorfans.api.bean.TaskItem;
import com.zenvevel.motorfans.api.request.RuleListRequest;
import com.zenvevel.motorfans.api.request.ScoreShareRequest;
import com.zenvevel.motorfans.api.request.SignInRecordsRequest;
import com.zenvevel.motorfans.api.response.CreditExchange;
import com.zenvevel.motorfans.api.response.ScoreDetailResponse;
import com.zenvevel.motorfans.base.api.BaseRequest;
import com.zenvevel.motorfans.base.framework.InfoResult;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * ruleList filters tasks through a RuleListRequest, while ruleEveryday takes only a BaseRequest;
 * both return a List of TaskItem. signIn yields a SignInResult, importForumScore a bare String,
 * and scoreShare the raw InfoResult with no payload type.
 */
public interface ScoreApi {

    /**
     * 获取用户等级信息和当前积分
     */
    @POST("user/score/getUserForumScore")
    Observable<InfoResult<CreditExchange>> getUserForumScore(@Body BaseRequest request);

    /**
     * 获取任务列表
     */
    @POST("user/score/rule/list")
    Observable<InfoResult<List<TaskItem>>> ruleList(@Body RuleListRequest request);

    /**
     * 获取每日积分
     */
    @POST("user/score/rule/everyday")
    Observable<InfoResult<List<TaskItem>>> ruleEveryday(@Body BaseRequest request);

    /**
     * 获取签到记录
     */
    @POST("user/score/signIn/records")
    Observable<InfoResult<List<SignRecord>>> signInRecords(@Body SignInRecordsRequest request);

    /**
     * 签到
     */
    @POST("user/score/signIn")
    Observable<InfoResult<SignInResult>> signIn(@Body BaseRequest request);

    /**
     * 通用上传分享结果
     */
    @POST("user/score/share")
    Observable<InfoResult> scoreShare(@Body ScoreShareRequest request);

    /**
     * 获取积分流水
     */
    @POST("user/score/detail")
    Observable<InfoResult<ScoreDetailResponse>> scoreDetail(@Body BaseRequest request);

    /**
     * 导入积分
     */
    @POST("user/score/importForumScore")
    Observable<InfoResult<String>> importForumScore(@Body BaseRequest request);
}
