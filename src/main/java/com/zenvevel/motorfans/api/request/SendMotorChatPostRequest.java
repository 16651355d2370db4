/*
 * Holds a thread id, the message text and the id of the post being answered, each stored exactly
 * as passed.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.api.BaseRequest;

/**
 * 发摩托车聊天回复
 */
public class SendMotorChatPostRequest extends BaseRequest {
    String threadId;
    String message;
    String targetPostId;

    public SendMotorChatPostRequest(String threadId, String message, String targetPostId) {
        this.threadId = threadId;
        this.message = message;
        this.targetPostId = targetPostId;
    }
}
