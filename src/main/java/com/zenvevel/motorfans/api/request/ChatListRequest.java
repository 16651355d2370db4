/*
 * Pages through the chat list for one motorId; pageNo and pageSize are handed to PageRequest
 * first.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.request.PageRequest;

//车聊列表
public class ChatListRequest extends PageRequest {
    String motorId;

    public ChatListRequest(String motorId, int pageNo, int pageSize) {
        super(pageNo, pageSize);
        this.motorId = motorId;
    }
}
