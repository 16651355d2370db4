/*
 * Records one price inquiry to a merchant: merchant, user contact, the motor asked about, city,
 * sale price, image, time and status. Every field has only a getter, so values are set from
 * outside the class.
 */
package com.zenvevel.motorfans.api.bean;

import java.io.Serializable;

/**
 * 发布预购
 */

public class InquireHistory implements Serializable {

    String id;
    String merchantId;
    String merchantName;
    String mobile;
    String userName;
    /**
     * Kept as a String with no parsing here.
     */
    String inquireTime;//询价时间
    /**
     * Boxed Integer, so it can be null besides 0 and 1; unboxing it without a check throws
     * NullPointerException.
     */
    Integer status;//询价状态，0待报价，1已报价
    String brandName;
    String motorId;
    String motorName;
    String userCity;
    String salesPrice;
    String mainImg;


    public String getMotorId() {
        return motorId;
    }

    public String getId() {
        return id;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUserName() {
        return userName;
    }

    public String getInquireTime() {
        return inquireTime;
    }

    public Integer getStatus() {
        return status;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getMotorName() {
        return motorName;
    }

    public String getUserCity() {
        return userCity;
    }

    public String getSalesPrice() {
        return salesPrice;
    }

    public String getMainImg() {
        return mainImg;
    }
}
