/*
 * Pairs the home screen's banners with one page of hot posts.
 */
package com.zenvevel.motorfans.api.response;

import com.zenvevel.motorfans.api.bean.Banner;
import com.zenvevel.motorfans.api.bean.Post;
import com.zenvevel.motorfans.base.response.PageResponse;

import java.io.Serializable;
import java.util.List;

public class HomeResponse implements Serializable {
    List<Banner> banners;
    /**
     * Hot threads arrive wrapped in a PageResponse, so paging data travels alongside the posts.
     */
    PageResponse<Post> hotThreads;

    public List<Banner> getBanners() {
        return banners;
    }

    public PageResponse<Post> getHotThreads() {
        return hotThreads;
    }
}
