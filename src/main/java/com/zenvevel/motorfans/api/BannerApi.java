/*
 * Retrofit service with one POST endpoint; subscribing sends the BannerListRequest and yields an
 * InfoResult holding a list of Banner items.
 */
package com.zenvevel.motorfans.api;

import com.zenvevel.motorfans.api.bean.Banner;
import com.zenvevel.motorfans.api.request.BannerListRequest;
import com.zenvevel.motorfans.base.framework.InfoResult;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BannerApi {
    /**
     * 获得发现页BannerList
     *
     * @param request
     */
    @POST("banner/queryBannerList")
    Observable<InfoResult<List<Banner>>> queryBannerList(@Body BannerListRequest request);
}
