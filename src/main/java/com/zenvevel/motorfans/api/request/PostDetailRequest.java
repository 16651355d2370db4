/*
 * Pages through one post by tid. viewAuthor stays null unless setViewAuthor is called, which sets
 * it to "1" and returns this for chaining.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.request.PageRequest;

//帖子详情
public class PostDetailRequest extends PageRequest {
    String viewAuthor;// 查看作者，1是查看
    String tid;//  帖子id

    public PostDetailRequest(String tid, int pageNo, int pageSize) {
        super(pageNo, pageSize);
        this.tid = tid;
    }

    public PostDetailRequest setViewAuthor() {
        this.viewAuthor = "1";
        return this;
    }
}
