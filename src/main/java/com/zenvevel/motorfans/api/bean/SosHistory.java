/*
 * Holds one rescue request with the requester's details, location, range, start time and
 * description, plus a list of responder entries; it has getters only.
 */
package com.zenvevel.motorfans.api.bean;

import java.io.Serializable;
import java.util.List;

public class SosHistory implements Serializable {
    String id;
    String rescueNo;
    String userId;
    String userName;
    String userMobile;
    String rescueAddress;
    String rescueCity;
    /**
     * Coordinates are primitive doubles, so an absent value reads as 0.0, a real point on the map,
     * and cannot be told apart from missing data.
     */
    double latitude;
    double longitude;
    String rescueRange;
    /**
     * Boxed, so a missing count is null; rescueDetailVOList may likewise be null, and
     * responsePeople is not computed from that list's size.
     */
    Integer responsePeople;
    String startTime;
    String rescueDesc;
    String userAvatar;
    String userSign;
    List<ResponseUser> rescueDetailVOList;

    public String getId() {
        return id;
    }

    public String getRescueNo() {
        return rescueNo;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public String getRescueAddress() {
        return rescueAddress;
    }

    public String getRescueCity() {
        return rescueCity;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getRescueRange() {
        return rescueRange;
    }

    public Integer getResponsePeople() {
        return responsePeople;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getRescueDesc() {
        return rescueDesc;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getUserSign() {
        return userSign;
    }

    public List<ResponseUser> getRescueDetailVOList() {
        return rescueDetailVOList;
    }
}
