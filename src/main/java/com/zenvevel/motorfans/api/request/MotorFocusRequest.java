/*
 * Reuses MotorIdRequest for the motor id and adds the focus flag for a single follow or unfollow.
 */
package com.zenvevel.motorfans.api.request;

//单个关注/取消
public class MotorFocusRequest extends MotorIdRequest {
    int focusStatus;//0取消1关注

    public MotorFocusRequest(String motorId, int focusStatus) {
        super(motorId);
        this.focusStatus = focusStatus;
    }
}
