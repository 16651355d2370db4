/*
 * Collects everything needed to open a rescue: position, range, address, province, city and
 * description, all set in one constructor. Latitude and longitude are boxed Doubles, so they can
 * be null.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.api.BaseRequest;

public class CreateRescueRequest extends BaseRequest {
    Double latitude;
    Double longitude;
    String rescueRange;
    String rescueAddress;
    String rescueProvince;
    String rescueCity;
    String rescueDesc;

    public CreateRescueRequest(Double latitude, Double longitude, String rescueRange, String rescueAddress, String rescueProvince, String rescueCity, String rescueDesc) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.rescueRange = rescueRange;
        this.rescueAddress = rescueAddress;
        this.rescueProvince = rescueProvince;
        this.rescueCity = rescueCity;
        this.rescueDesc = rescueDesc;
    }
}
