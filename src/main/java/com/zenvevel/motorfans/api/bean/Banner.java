/*
 * Describes one banner: its image, an int type code, a target URL and a list of BannerTargetImg
 * entries. The only constructor sets just bannerImg, leaving id, targetUrl and targetImg null and
 * bannerType 0.
 */
package com.zenvevel.motorfans.api.bean;

import java.io.Serializable;
import java.util.List;

public class Banner implements Serializable {

    String id;
    String bannerImg;
    int bannerType;//0顶部，1中间，2中间滚动
    String targetUrl;
    List<BannerTargetImg> targetImg;


    public Banner(String bannerImg) {
        this.bannerImg = bannerImg;
    }

    public String getId() {
        return id;
    }

    public String getBannerImg() {
        return bannerImg;
    }

    public int getBannerType() {
        return bannerType;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public List<BannerTargetImg> getTargetImg() {
        return targetImg;
    }
}
