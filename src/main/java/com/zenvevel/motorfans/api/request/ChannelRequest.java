/*
 * Carries a channel id together with a channel type, both plain strings set once in the
 * constructor.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.api.BaseRequest;

//版块频道通用请求
public class ChannelRequest extends BaseRequest {
    String channelId;
    String channelType;

    public ChannelRequest(String channelId, String channelType) {
        this.channelId = channelId;
        this.channelType = channelType;
    }
}
