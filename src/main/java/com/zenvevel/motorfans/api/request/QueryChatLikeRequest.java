/*
 * Carries one threadId to select the thread whose likes are listed.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.api.BaseRequest;

//查询点赞用户列表
public class QueryChatLikeRequest extends BaseRequest {
    String threadId;//帖子id

    public QueryChatLikeRequest(String threadId) {
        this.threadId = threadId;
    }
}
