/*
 * Carries an order confirmation: delivery address, buy type, chosen SKUs and a remark.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.api.bean.Goods;
import com.zenvevel.motorfans.base.api.BaseRequest;

import java.util.List;

//确定购买
public class ConfirmOrderRequest extends BaseRequest {
    /**
     * BUY_NOW, BUY_IN_CART and exchange_goods name the buyType values 0, 1 and 2.
     */
    public static final int BUY_NOW = 0;
    public static final int BUY_IN_CART = 1;
    public static final int exchange_goods = 2;//积分兑换

    /**
     * Fixed at 2; no constructor or setter changes it.
     */
    int deliveryType = 2;
    int buyType = 0;//商品 0立即购买 1加入购物车 2积分兑换
    List<Goods.GoodsSku> skuList;
    String addressId;
    String remark;//商品购买留言

    public ConfirmOrderRequest(String addressId, int buyType, List<Goods.GoodsSku> skuList, String remark) {
        this.addressId = addressId;
        this.buyType = buyType;
        // Stores the caller's list reference, so later changes to that list show up in this
        // request.
        this.skuList = skuList;
        this.remark = remark;
    }


}
