/*
 * Pages through one thread's detail; the thread id is the last constructor argument, after pageNo
 * and pageSize, so argument order matters when calling it.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.request.PageRequest;

//车聊详情
public class ChatDetailRequest extends PageRequest {
    String threadId;

    public ChatDetailRequest(int pageNo, int pageSize, String threadId) {
        super(pageNo, pageSize);
        this.threadId = threadId;
    }
}
