// Stand-in for the Baidu Location SDK's BDLocation: one location result. The type is 61 for a fix
// and 62 when no fix could be had.
package com.baidu.location;

public class BDLocation {

    static final int TYPE_GPS_LOCATION = 61;
    static final int TYPE_CRITERIA_EXCEPTION = 62;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String city;

    BDLocation(int locType, double latitude, double longitude, String city) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }
}
