/*
 * Pairs a request object with a motorcycle count, and callers must cast getRequest back to the
 * type they put in.
 */
package com.zenvevel.motorfans.logic.vo;

public class MotorCountWrapper {

    public MotorCountWrapper(Object request, int motorCount) {
        this.request = request;
        this.motorCount = motorCount;
    }

    Object request;
    int motorCount;

    public Object getRequest() {
        return request;
    }

    public int getMotorCount() {
        return motorCount;
    }
}
