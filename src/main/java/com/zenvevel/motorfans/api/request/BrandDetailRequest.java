/*
 * Carries a brand id plus a sale-status flag; the int is stored as given, with no check that it is
 * 0 or 1.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.api.BaseRequest;

//品牌详情
public class BrandDetailRequest extends BaseRequest {
    String brandId;
    int saleStatus;//1正在售卖 0未售卖

    public BrandDetailRequest(String brandId, int saleStatus) {
        this.brandId = brandId;
        this.saleStatus = saleStatus;
    }
}
