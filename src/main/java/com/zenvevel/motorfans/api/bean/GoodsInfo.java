/*
 * Holds one line of an order: the order and detail numbers, promotion, product and specification,
 * quantity and money amounts for that line. Every field is private with only a getter, so
 * instances are filled from outside the class and read as they are. Amounts and prices are
 * strings, quantity is a Long and the two type codes are Integers.
 */
package com.zenvevel.motorfans.api.bean;

import java.io.Serializable;

public class GoodsInfo implements Serializable {
    /**
     * detailNo : 订单详情编号
     * orderNo : 订单编号
     * promotionNo : 活动编号
     * promotionType : 营销方式（0无，1优惠，2折扣，3满减活动，4赠送积分，5秒杀，6拼团，7定金预售，8阶梯团）
     * goodsNo : 商品编号
     * goodsSkuNo : 商品规格编号
     * goodsAttrIds : 商品规格id属性
     * goodsAttrName : 商品规格名称属性
     * goodsType : 商品类型：0本地商品、1积分商品
     * goodsName : 商品名称
     * goodsImg : 商品图片
     * goodsPrice : 商品单价
     * goodsNum : 商品数量
     * goodsAmount : 商品总额
     * goodsDiscount : 商品优惠金额
     * goodsPayAmount : 商品支付金额
     * goodsOrigPrice : 商品原价
     * score : 积分
     * goodsRemark : 商品备注
     */
    private String detailNo;

    private String orderNo;

    private String promotionNo;

    /**
     * Boxed Integer, so null is possible; unbox only after a null check.
     */
    private Integer promotionType;

    private String goodsNo;

    private String goodsSkuNo;

    private String goodsAttrIds;

    private String goodsAttrName;

    private Integer goodsType;

    private String goodsName;

    private String goodsImg;

    /**
     * Unit price as a string; goodsAmount, goodsDiscount and goodsPayAmount are strings too, and
     * no code here relates them.
     */
    private String goodsPrice;

    /**
     * A Long, so unboxing it throws NullPointerException when the value is absent.
     */
    private Long goodsNum;

    private String goodsAmount;

    private String goodsDiscount;

    private String goodsPayAmount;

    private String goodsRemark;

    private String goodsOrigPrice;

    private String score;

    public String getDetailNo() {
        return detailNo;
    }


    public String getOrderNo() {
        return orderNo;
    }


    public String getPromotionNo() {
        return promotionNo;
    }

    public Integer getPromotionType() {
        return promotionType;
    }


    public String getGoodsNo() {
        return goodsNo;
    }


    public String getGoodsSkuNo() {
        return goodsSkuNo;
    }


    public String getGoodsAttrIds() {
        return goodsAttrIds;
    }

    public String getGoodsAttrName() {
        return goodsAttrName;
    }


    public Integer getGoodsType() {
        return goodsType;
    }


    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsImg() {
        return goodsImg;
    }


    public String getGoodsPrice() {
        return goodsPrice;
    }


    public Long getGoodsNum() {
        return goodsNum;
    }


    public String getGoodsAmount() {
        return goodsAmount;
    }


    public String getGoodsDiscount() {
        return goodsDiscount;
    }

    public String getGoodsPayAmount() {
        return goodsPayAmount;
    }


    public String getGoodsRemark() {
        return goodsRemark;
    }


    public String getGoodsOrigPrice() {
        return goodsOrigPrice;
    }

    public String getScore() {
        return score;
    }

}
