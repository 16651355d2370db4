package com.zenvevel.motorfans.api.bean;

import java.io.Serializable;

/**
 * A user near me, or a responder or requester of a rescue. Distances are in metres. It travels in
 * map marker extras and intents, hence Serializable.
 */
public class ResponseUser implements Serializable {

    String userId;
    String userName;
    String userAvatar;
    String userSign;
    String userMobile;
    double latitude;
    double longitude;
    double distance;
    double rescueDistance;
    /**
     * 1 when this user has an open SOS, 0 otherwise.
     */
    Integer locType;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getUserSign() {
        return userSign;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getDistance() {
        return distance;
    }

    public double getRescueDistance() {
        return rescueDistance;
    }

    public Integer getLocType() {
        return locType;
    }
}
