/*
 * Starts a motor chat thread: the motor id, message text and a list of image strings are stored as
 * given, and the list is not copied.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.api.BaseRequest;

import java.util.List;

public class SendMotorChatThreadRequest extends BaseRequest {
    String motorId;
    String message;
    List<String> imgs;

    public SendMotorChatThreadRequest(String motorId, String message, List<String> imgs) {
        this.motorId = motorId;
        this.message = message;
        this.imgs = imgs;
    }
}
