/*
 * Builds a favorite request that pairs an id with its kind. The two factories fix idtype to "fid"
 * for a forum or "tid" for a post; for example, addPost("42") yields id "42" and idtype "tid".
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.api.BaseRequest;

/**
 * 添加收藏请求，idtype：tid：收藏帖子 fid：收藏版块
 */
public class AddFavoriteRequest extends BaseRequest {
    String id;
    String idtype;

    public AddFavoriteRequest(String id, String idtype) {
        this.id = id;
        this.idtype = idtype;
    }

    public static AddFavoriteRequest addForum(String fid) {
        return new AddFavoriteRequest(fid, "fid");
    }

    public static AddFavoriteRequest addPost(String tid) {
        return new AddFavoriteRequest(tid, "tid");
    }
}
