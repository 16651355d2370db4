/*
 * Pages through one forum's posts by fid. sortType starts at 0 and changes only through
 * setSortType, so call that before sending to get a specific order.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.request.PageRequest;

//帖子列表
public class ForumPostListRequest extends PageRequest {

    String fid;
    int sortType;//发帖时间的降序（sortType传1）、回复时间的降序（sortType传4）

    public ForumPostListRequest(String fid, int pageNo, int pageSize) {
        super(pageNo, pageSize);
        this.fid = fid;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }
}
