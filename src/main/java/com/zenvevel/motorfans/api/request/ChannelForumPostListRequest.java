/*
 * Pages through a channel's posts: page number and size go to PageRequest first, then the channel
 * id is stored here.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.request.PageRequest;

//版块帖子列表
public class ChannelForumPostListRequest extends PageRequest {
    String channelId;

    public ChannelForumPostListRequest(String channelId, int pageNo, int pageSize) {
        super(pageNo, pageSize);
        this.channelId = channelId;
    }
}
