/*
 * Holds one merchant record. Most getters return fields as stored, while the address getter builds
 * a joined string and the price getter maps a zero price to null.
 */
package com.zenvevel.motorfans.api.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class Merchant implements Serializable  {

    String id;
    String merchantName;
    String address;
    String saleScopeTypeName;
    String distance;

    String contact;
    String mobile;
    String salesPrice;

    String lng;
    String lat;
    String provinceName;
    String cityName;
    String areaName;

    public String getId() {
        return id;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public Merchant(String merchantName) {
        this.merchantName = merchantName;
    }

    /**
     * Appends province, city, area and street in that order with no separator, skipping null or
     * empty parts: "P", null, "A", "Rd" gives "PARd", and all empty gives "".
     */
    public String getAddress() {
        StringBuilder addressBuilder=new StringBuilder();
        if(!TextUtils.isEmpty(provinceName)){
            addressBuilder.append(provinceName);
        }
        if(!TextUtils.isEmpty(cityName)){
            addressBuilder.append(cityName);
        }
        if(!TextUtils.isEmpty(areaName)){
            addressBuilder.append(areaName);
        }
        if(!TextUtils.isEmpty(address)){
            addressBuilder.append(address);
        }
        return addressBuilder.toString();
    }

    public String getSaleScopeTypeName() {
        return saleScopeTypeName;
    }

    public String getDistance() {
        return distance;
    }

    public String getContact() {
        return contact;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSalesPrice() {
        // A price that parses to zero, e.g. "0.00", is overwritten with null in the field itself,
        // so later calls see null too; a non-numeric string makes parseDouble throw
        // NumberFormatException.
        if(!TextUtils.isEmpty(salesPrice)&&Double.parseDouble(salesPrice)==0){
            salesPrice=null;
        }
        return salesPrice;
    }

    public String getCityName() {
        return cityName;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
