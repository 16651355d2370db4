/*
 * Sends one price inquiry for a motor to a list of merchants at once, with the user's city, name
 * and mobile. The merchant list is stored by reference, not copied.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.api.BaseRequest;

import java.util.List;

/**
 * 车型询价
 */
public class MotorInquireRequest extends BaseRequest {
    String motorId;
    List<String> merchantIdList;
    String userCity;
    String userName;
    String mobile;

    public MotorInquireRequest(String motorId, List<String> merchantIdList, String userCity, String userName, String mobile) {
        this.motorId = motorId;
        this.merchantIdList = merchantIdList;
        this.userCity = userCity;
        this.userName = userName;
        this.mobile = mobile;
    }
}
