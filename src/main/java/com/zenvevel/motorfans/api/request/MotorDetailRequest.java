/*
 * Asks for a motor's details in the context of a city, the user's position and a merchant.
 * Coordinates are strings here, unlike the Double fields of the rescue requests.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.api.BaseRequest;

//车型详情
public class MotorDetailRequest extends BaseRequest {
    String motorId;
    String city;
    String longitude;//用户的经纬度
    String latitude;
    String merchantId;

    public MotorDetailRequest(String motorId, String city, String longitude, String latitude, String merchantId) {
        this.motorId = motorId;
        this.city = city;
        this.longitude = longitude;
        this.latitude = latitude;
        this.merchantId = merchantId;
    }
}
