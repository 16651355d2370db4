/*
 * Carries one motorInquireId string, set once in the constructor, to pick the inquiry.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.api.BaseRequest;

/**
 * 车型询价id
 */
public class MotorInquireIdRequest extends BaseRequest {
    String motorInquireId;

    public MotorInquireIdRequest(String motorInquireId) {
        this.motorInquireId = motorInquireId;
    }
}
