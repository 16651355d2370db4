/*
 * Carries a single merchant id, set once in the constructor, for a motor query keyed by merchant.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.api.BaseRequest;

public class QueryMotorByMerchantRequest extends BaseRequest {
    String merchantId;

    public QueryMotorByMerchantRequest(String merchantId) {
        this.merchantId = merchantId;
    }
}
