/*
 * Retrofit service for chat posts: sending, listing, liking and viewing details. Each method POSTs
 * its request as the body and returns an Observable that sends only when subscribed, with the
 * reply wrapped in InfoResult. Paths under chat/ serve the shared feeds and details, while the
 * three user/ paths return per-user pages as PageResponse<Chat>.
 */
package com.zenvevel.motorfans.api;

import com.zenvevel.motorfans.api.bean.Chat;
import com.zenvevel.motorfans.api.bean.ChatLike;
import com.zenvevel.motorfans.api.bean.HistoryView;
import com.zenvevel.motorfans.api.request.ChatDetailRequest;
import com.zenvevel.motorfans.api.request.ChatListRequest;
import com.zenvevel.motorfans.api.request.LikeChatRequest;
import com.zenvevel.motorfans.api.request.QueryChatLikeRequest;
import com.zenvevel.motorfans.api.request.SendMotorChatPostRequest;
import com.zenvevel.motorfans.api.request.SendMotorChatThreadRequest;
import com.zenvevel.motorfans.api.request.UserHomeRequest;
import com.zenvevel.motorfans.api.response.ChatListResponse;
import com.zenvevel.motorfans.base.api.BaseRequest;
import com.zenvevel.motorfans.base.framework.InfoResult;
import com.zenvevel.motorfans.base.request.PageRequest;
import com.zenvevel.motorfans.base.response.PageResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Result shapes differ. sendMotorChatPost and likeChat return a bare InfoResult, but
 * sendMotorChatThread returns a Boolean. queryChatList has its own ChatListResponse rather than
 * PageResponse. queryViewChatPage returns a plain list from a BaseRequest with no paging type.
 * queryUserChatPage takes UserHomeRequest, the same type AccountApi.thirdUserHome takes.
 */
public interface ChatApi {
    /**
     * 发动态
     *
     * @param request
     */
    @POST("chat/sendMotorChatPost")
    Observable<InfoResult> sendMotorChatPost(@Body SendMotorChatPostRequest request);

    /**
     * 从车圈中发一条动态
     *
     * @param request
     */
    @POST("chat/sendMotorChatThread")
    Observable<InfoResult<Boolean>> sendMotorChatThread(@Body SendMotorChatThreadRequest request);

    /**
     * 群聊
     *
     * @param request
     */
    @POST("chat/queryMotorChatPage")
    Observable<InfoResult<ChatListResponse>> queryChatList(@Body ChatListRequest request);

    /**
     * 点赞
     *
     * @param request
     */
    @POST("chat/likeChat")
    Observable<InfoResult> likeChat(@Body LikeChatRequest request);

    /**
     * 我的浏览
     *
     * @param request
     */
    @POST("chat/queryViewChatPage")
    Observable<InfoResult<List<HistoryView>>> queryViewChatPage(@Body BaseRequest request);

    /**
     * 我的动态
     *
     * @param request
     */
    @POST("user/queryMyChatPostPage")
    Observable<InfoResult<PageResponse<Chat>>> queryMyChatPostPage(@Body PageRequest request);

    /**
     * 我的动态
     *
     * @param request
     */
    @POST("user/queryMyChatThreadPage")
    Observable<InfoResult<PageResponse<Chat>>> queryMyChatThreadPage(@Body PageRequest request);

    /**
     * 用户动态
     *
     * @param request
     */
    @POST("user/queryUserChatPage")
    Observable<InfoResult<PageResponse<Chat>>> queryUserChatPage(@Body UserHomeRequest request);

    /**
     * 动态详情
     *
     * @param request
     */
    @POST("chat/queryChatDetail")
    Observable<InfoResult<Chat>> queryChatDetail(@Body ChatDetailRequest request);

    /**
     * 查询动态点赞
     *
     * @param request
     */
    @POST("chat/queryThreadTopLikesAvatar")
    Observable<InfoResult<List<ChatLike>>> queryChatLike(@Body QueryChatLikeRequest request);
}
