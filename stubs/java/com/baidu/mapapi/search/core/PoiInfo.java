// Stand-in for the Baidu Map SDK's PoiInfo: a place with its id, name, address, province and point;
// parcelable so it can travel in an Intent.
package com.baidu.mapapi.search.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo implements Parcelable {

    private String uid;
    private String name;
    private String address;
    private String province;
    private LatLng location;

    public PoiInfo() {
    }

    protected PoiInfo(Parcel in) {
        uid = in.readString();
        name = in.readString();
        address = in.readString();
        province = in.readString();
        if (in.readInt() == 1) {
            location = new LatLng(in.readDouble(), in.readDouble());
        }
    }

    public static final Creator<PoiInfo> CREATOR = new Creator<PoiInfo>() {
        @Override
        public PoiInfo createFromParcel(Parcel in) {
            return new PoiInfo(in);
        }

        @Override
        public PoiInfo[] newArray(int size) {
            return new PoiInfo[size];
        }
    };

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public LatLng getLocation() {
        return location;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only these five values, read back in the same order by the Parcel constructor.
        // The SDK's PoiInfo carries more fields, such as city and phone number.
        dest.writeString(uid);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(province);
        if (location != null) {
            dest.writeInt(1);
            dest.writeDouble(location.latitude);
            dest.writeDouble(location.longitude);
        } else {
            dest.writeInt(0);
        }
    }
}
