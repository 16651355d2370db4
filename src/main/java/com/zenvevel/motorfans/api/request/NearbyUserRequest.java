/*
 * Request body for finding users near a point, carrying latitude, longitude and a search radius;
 * all three are boxed, so any of them may be null.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.api.BaseRequest;

public class NearbyUserRequest extends BaseRequest {
    Double latitude;
    Double longitude;
    /**
     * Search radius in metres.
     */
    Integer radius;

    public NearbyUserRequest(Double latitude, Double longitude, Integer radius) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }
}
