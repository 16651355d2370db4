/*
 * Adds a status and an optional position to the rescue number held by RescueNoRequest. The
 * two-argument constructor leaves latitude and longitude null; the four-argument one sets both.
 */
package com.zenvevel.motorfans.api.request;

//关闭救援单
public class CloseRescueRequest extends RescueNoRequest {

    Integer status;
    Double latitude;
    Double longitude;

    public CloseRescueRequest(String rescueNo, Integer status) {
        super(rescueNo);
        this.status = status;
    }

    public CloseRescueRequest(String rescueNo, Integer status, Double latitude, Double longitude) {
        super(rescueNo);
        this.status = status;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
