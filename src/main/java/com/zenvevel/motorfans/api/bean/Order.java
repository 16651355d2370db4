/*
 * Holds one order as stored values: order numbers and codes, payment and promotion details,
 * delivery location, amounts, and two lists of goods and route entries. It has getters only, with
 * no setters or derived logic, so any formatting or computation happens in its callers.
 */
package com.zenvevel.motorfans.api.bean;

import java.io.Serializable;
import java.util.List;

public class Order implements Serializable {

    private String orderNo;

    /**
     * Its getter is spelled getpOrderNo, keeping the field's lowercase p; callers must use that
     * exact name.
     */
    private String pOrderNo;

    /**
     * Status and type codes are boxed, so a code absent from the data reads as null, not 0, and
     * unboxing it without a check throws NullPointerException.
     */
    private Integer status;

    private Integer bizType;

    private Integer payStatus;

    private Integer payType;

    private Integer subFlag;

    /**
     * userId is the only Long field; it is boxed, so it may be null.
     */
    private Long userId;

    private String promotionOrderNo;

    private String promotionNo;

    private Integer promotionType;

    private Integer deliveryType;

    private String provinceName;

    private String cityName;

    private String areaName;

    private String orderAddress;

    /**
     * Money values are Strings, not numbers, so sums or comparisons need parsing first, and an
     * empty or malformed value will fail to parse.
     */
    private String goodsAmount;

    private String discount;

    private String realAmount;

    private String remark;

    private String createTime;

    private String expressNo;

    private String promotionName;

    private String freight;

    private String receiverName;

    private String userMobile;

    private String payNo;

    /**
     * payTime and createTime are kept as Strings, so any date handling is left to callers.
     */
    private String payTime;

    private String buyerId;

    private String buyerAccount;

    private Integer payMethod;

    private String score;

    /**
     * These two lists have package access and may be null when absent; their getters return the
     * list itself, so a caller that changes it changes this order's list.
     */
    List<GoodsInfo> goodsSnapList;
    List<Logistics> routeVOList;

    public String getOrderNo() {
        return orderNo;
    }

    public String getpOrderNo() {
        return pOrderNo;
    }

    public Integer getSubFlag() {
        return subFlag;
    }

    public Long getUserId() {
        return userId;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public String getGoodsAmount() {
        return goodsAmount;
    }

    public String getDiscount() {
        return discount;
    }

    public String getRealAmount() {
        return realAmount;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getBizType() {
        return bizType;
    }

    public Integer getDeliveryType() {
        return deliveryType;
    }

    public String getPromotionNo() {
        return promotionNo;
    }

    public String getPromotionOrderNo() {
        return promotionOrderNo;
    }

    public Integer getPromotionType() {
        return promotionType;
    }

    public Integer getPayType() {
        return payType;
    }

    public String getPayNo() {
        return payNo;
    }

    public Integer getPayStatus() {
        return payStatus;
    }

    public String getPayTime() {
        return payTime;
    }

    public Integer getPayMethod() {
        return payMethod;
    }

    public String getBuyerId() {
        return buyerId;
    }

    public String getBuyerAccount() {
        return buyerAccount;
    }

    public String getOrderAddress() {
        return orderAddress;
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

    public String getExpressNo() {
        return expressNo;
    }

    public String getPromotionName() {
        return promotionName;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public List<GoodsInfo> getGoodsSnapList() {
        return goodsSnapList;
    }

    public String getFreight() {
        return freight;
    }

    public String getRemark() {
        return remark;
    }

    public List<Logistics> getRouteVOList() {
        return routeVOList;
    }

    public String getScore() {
        return score;
    }
}
