/*
 * Describes one ad slot with an id, name, image, type, background image and link, all strings read
 * through getters.
 */
package com.zenvevel.motorfans.api.bean;

import java.io.Serializable;

/**
 * 广告栏位
 */

public class Channel implements Serializable {

    String id;
    String channelName;
    String channelImg;
    /**
     * Kept as a String, unlike the int bannerType in Banner, so comparisons must use string
     * values.
     */
    String channelType;
    String channelBackImg;
    String channelHref;

    public String getId() {
        return id;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelImg() {
        return channelImg;
    }

    public String getChannelType() {
        return channelType;
    }

    public String getChannelBackImg() {
        return channelBackImg;
    }

    public String getChannelHref() {
        return channelHref;
    }
}
