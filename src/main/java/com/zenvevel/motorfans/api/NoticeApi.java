/*
 * Declares the Retrofit service for notices: the unread count as an Integer, a page of chat
 * messages, and marking a notice read, each a POST returning an Observable of InfoResult.
 */
package com.zenvevel.motorfans.api;

import com.zenvevel.motorfans.api.bean.ChatMessage;
import com.zenvevel.motorfans.api.request.ReadNoticeRequest;
import com.zenvevel.motorfans.base.api.BaseRequest;
import com.zenvevel.motorfans.base.framework.InfoResult;
import com.zenvevel.motorfans.base.request.PageRequest;
import com.zenvevel.motorfans.base.response.PageResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * readNotice returns the raw InfoResult, so callers get only the status wrapper with no typed
 * payload.
 */
public interface NoticeApi {

    /**
     * 查询未读消息
     */
    @POST("notice/queryUnReadNotice")
    Observable<InfoResult<Integer>> queryUnReadNotice(@Body BaseRequest request);

    /**
     * 查询聊天消息
     */
    @POST("notice/queryChatNoticePage")
    Observable<InfoResult<PageResponse<ChatMessage>>> queryChatNoticePage(@Body PageRequest request);

    /**
     * 消息阅读
     */
    @POST("notice/readNotice")
    Observable<InfoResult> readNotice(@Body ReadNoticeRequest request);

}
