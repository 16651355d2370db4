/*
 * Asks for banner entries at one position, given as a string and stored unchanged.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.api.BaseRequest;

//轮播图列表
public class BannerListRequest extends BaseRequest {
    String position;

    public BannerListRequest(String position) {
        this.position = position;
    }
}
