/*
 * Fetches the banner list for one position: queryBannerList wraps the position in a
 * BannerListRequest, calls BannerApi and hands the Observable to sendRequest under
 * R.id.queryBannerList.
 */
package com.zenvevel.motorfans.logic;

import com.zenvevel.motorfans.MotorBaseLogic;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.BannerApi;
import com.zenvevel.motorfans.api.request.BannerListRequest;

public class BannerLogic extends MotorBaseLogic {

    BannerApi bannerApi;

    public BannerLogic(Object registerObj) {
        super(registerObj);
        bannerApi = create(BannerApi.class);
    }

    /**
     * 查询广告列表
     *
     * @param position
     */
    public void queryBannerList(String position) {
        sendRequest(bannerApi.queryBannerList(new BannerListRequest(position)), R.id.queryBannerList);
    }
}
