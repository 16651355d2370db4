/*
 * Wraps a single post tid for calls that need nothing else.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.api.BaseRequest;

//通过tid
public class PostTidRequest extends BaseRequest {
    String tid;//帖子id

    public PostTidRequest(String tid) {
        this.tid = tid;
    }
}
