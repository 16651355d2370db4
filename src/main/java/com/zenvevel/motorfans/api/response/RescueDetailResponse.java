/*
 * Describes one rescue request: its number, range, address and description, the users who
 * responded, the rescuer who was sent, a self flag, a status and coordinates.
 */
package com.zenvevel.motorfans.api.response;

import com.zenvevel.motorfans.api.bean.ResponseUser;

import java.io.Serializable;
import java.util.List;

public class RescueDetailResponse implements Serializable {
    /**
     * The status and selfFlag fields are boxed Integers, so a missing value is null, and unboxing
     * it would throw a NullPointerException.
     */
    Integer status;
    private String rescueNo;
    private Integer responsePeople;
    private String rescueRange;
    private String rescueAddress;
    private String rescueDesc;
    /**
     * Holds the responding users, while sendRescuer holds the single dispatched one.
     */
    private List<ResponseUser> userLists;
    ResponseUser sendRescuer;
    Integer selfFlag;
    /**
     * Longitude and latitude are primitive doubles, so an absent coordinate stays 0.0 and cannot
     * be told apart from a real zero.
     */
    private double longitude;
    private double latitude;

    public String getRescueNo() {
        return rescueNo;
    }

    public Integer getResponsePeople() {
        return responsePeople;
    }

    public String getRescueRange() {
        return rescueRange;
    }

    public String getRescueAddress() {
        return rescueAddress;
    }

    public String getRescueDesc() {
        return rescueDesc;
    }

    public List<ResponseUser> getUserLists() {
        return userLists;
    }

    public ResponseUser getSendRescuer() {
        return sendRescuer;
    }

    public Integer getSelfFlag() {
        return selfFlag;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public Integer getStatus() {
        return status;
    }
}
