/*
 * Retrofit service for following: listing fans and followed users, following, unfollowing and
 * reading a user's extended stats as UserExtendResponse. Each POST returns a cold Observable with
 * the reply wrapped in InfoResult.
 */
package com.zenvevel.motorfans.api;

import com.zenvevel.motorfans.api.bean.Fans;
import com.zenvevel.motorfans.api.request.UserIdRequest;
import com.zenvevel.motorfans.api.response.UserExtendResponse;
import com.zenvevel.motorfans.base.framework.InfoResult;
import com.zenvevel.motorfans.base.response.PageResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * All five calls take the same UserIdRequest, including the two list queries that return
 * PageResponse pages. focus and cancelFocus return a bare InfoResult, so success is read only from
 * the envelope.
 */
public interface FansApi {
    /**
     * 获得我的粉丝列表
     *
     * @param request
     */
    @POST("user/fans/queryMyFans")
    Observable<InfoResult<PageResponse<Fans>>> queryMyFans(@Body UserIdRequest request);

    /**
     * 获得我的关注列表
     *
     * @param request
     */
    @POST("user/fans/queryMyFocus")
    Observable<InfoResult<PageResponse<Fans>>> queryMyFocus(@Body UserIdRequest request);

    /**
     * 关注某人
     *
     * @param request
     */
    @POST("user/fans/focus")
    Observable<InfoResult> focus(@Body UserIdRequest request);

    /**
     * 取消关注某人
     *
     * @param request
     */
    @POST("user/fans/cancelFocus")
    Observable<InfoResult> cancelFocus(@Body UserIdRequest request);

    /**
     * 获得用户获赞 粉丝 关注
     *
     * @param request
     */
    @POST("user/fans/queryUserExtend")
    Observable<InfoResult<UserExtendResponse>> queryUserExtend(@Body UserIdRequest request);
}
