/*
 * Carries a motor id, a city and string coordinates for a nearby-merchant lookup, each stored as
 * passed.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.api.BaseRequest;

public class QueryNearbyMerchantByMotorIdRequest extends BaseRequest {
    String motorId;
    String city;
    String longitude;
    String latitude;

    public QueryNearbyMerchantByMotorIdRequest(String motorId, String city, String longitude, String latitude) {
        this.motorId = motorId;
        this.city = city;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    /**
     * City-only form; motorId, longitude and latitude stay null.
     */
    public QueryNearbyMerchantByMotorIdRequest(String city) {
        this.city = city;
    }
}
