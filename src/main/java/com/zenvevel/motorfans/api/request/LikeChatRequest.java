/*
 * Sends one id with a target code, so the same id field serves both kinds of likeable item.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.api.BaseRequest;

//点赞回复
public class LikeChatRequest extends BaseRequest {
    String id;
    int target;// 点赞的类型类型（1是帖子，2是回复）

    public LikeChatRequest(String id, int target) {
        this.id = id;
        this.target = target;
    }
}
