/*
 * Identifies one channel by its id string, stored as given in the constructor.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.api.BaseRequest;

//版块活动频道
public class ChannelForumRequest extends BaseRequest {
    String channelId;

    public ChannelForumRequest(String channelId) {
        this.channelId = channelId;
    }
}
