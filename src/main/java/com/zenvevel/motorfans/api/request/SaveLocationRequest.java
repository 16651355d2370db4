/*
 * Carries a coordinate pair as boxed Doubles, so either may be null; the constructor takes
 * latitude first.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.api.BaseRequest;

public class SaveLocationRequest extends BaseRequest {
    Double latitude;
    Double longitude;

    public SaveLocationRequest(Double latitude, Double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
