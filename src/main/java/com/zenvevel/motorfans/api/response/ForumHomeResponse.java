/*
 * Groups the banners, forums and channels shown on a forum home screen into one response object.
 */
package com.zenvevel.motorfans.api.response;

import com.zenvevel.motorfans.api.bean.Banner;
import com.zenvevel.motorfans.api.bean.Channel;

import java.io.Serializable;
import java.util.List;

public class ForumHomeResponse implements Serializable {
    List<Banner> banners;
    /**
     * Forums and channels share the Channel type and differ only by which field the data lands in.
     */
    List<Channel> forums;
    List<Channel> channels;

    public List<Banner> getBanners() {
        return banners;
    }

    public List<Channel> getForums() {
        return forums;
    }

    public List<Channel> getChannels() {
        return channels;
    }
}
