/*
 * Holds a channel id plus longitude and latitude, all kept as strings exactly as passed, for
 * looking up nearby merchants by channel.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.api.BaseRequest;

public class QueryNearbyMerchantByChannelIdRequest extends BaseRequest {
    String channelId;
    String longitude;
    String latitude;

    public QueryNearbyMerchantByChannelIdRequest(String channelId, String longitude, String latitude) {
        this.channelId = channelId;
        this.longitude = longitude;
        this.latitude = latitude;
    }
}
