/*
 * Holds one delivery address as a serializable value; the constructor fills every field except id,
 * which is set afterwards through setId, and getters read the fields back. getCity joins the three
 * region names into one display string.
 */
package com.zenvevel.motorfans.api.bean;

import java.io.Serializable;

public class Address implements Serializable {

    String id;
    String userName;//收货人
    String mobile;//手机
    String provinceName;//省
    String cityName;//市
    String areaName;//区
    String address;
    Integer defaultFlag;//0普通，1默认

    /**
     * Leaves id null, so a new address has no id until setId is called.
     */
    public Address(String userName,String mobile,String provinceName,String cityName,String areaName,String address,Integer defaultFlag) {
        this.userName = userName;
        this.mobile = mobile;
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.areaName = areaName;
        this.address = address;
        this.defaultFlag = defaultFlag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getId() {
        return id;
    }

    public Integer getDefaultFlag() {
        return defaultFlag;
    }

    public String getUserName() {
        return userName;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Joins province, city and area with no separator, e.g. "A", "B" and "C" give "ABC"; a null
     * part shows up as the text "null".
     */
    public String getCity() {
        return provinceName+cityName+areaName;
    }

    public String getAddress() {
        return address;
    }
}
