package com.zenvevel.motorfans.api.bean;

import java.io.Serializable;

/**
 * A repair shop near a location. Coordinates come as strings and are parsed by the map screens;
 * distance may be empty.
 */
public class NearbyRepair implements Serializable {

    String merchantName;
    String address;
    String contact;
    String saleScope;
    String distance;
    String latitude;
    String longitude;

    public String getMerchantName() {
        return merchantName;
    }

    public String getAddress() {
        return address;
    }

    public String getContact() {
        return contact;
    }

    public String getSaleScope() {
        return saleScope;
    }

    public String getDistance() {
        return distance;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
