/*
 * Holds one motor id, readable through getMotorId, and serves as the base for MotorFocusRequest.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.api.BaseRequest;

//车型Id请求
public class MotorIdRequest extends BaseRequest {
    String motorId;

    public MotorIdRequest(String motorId) {
        this.motorId = motorId;
    }

    public String getMotorId() {
        return motorId;

    }


}
