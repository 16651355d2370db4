/*
 * Describes an order awaiting confirmation: the sub-orders with their goods and freight, plus the
 * order's overall freight, goods amount, total amount and score. Every monetary value is a string.
 */
package com.zenvevel.motorfans.api.response;

import com.zenvevel.motorfans.api.bean.Goods;

import java.io.Serializable;
import java.util.List;

public class OrderConfirmResponse implements Serializable {
    /**
     * Each SubOrder groups the goods bought together with that group's own freight.
     */
    List<SubOrder> subOrderList;
    String freight;
    String goodsAmount;
    String amount;
    String score;

    public List<SubOrder> getSubOrderList() {
        return subOrderList;
    }

    public String getFreight() {
        return freight;
    }

    public String getGoodsAmount() {
        return goodsAmount;
    }

    public String getAmount() {
        return amount;
    }

    public String getScore() {
        return score;
    }

    /**
     * A nested static class, so it can be decoded and serialized without an enclosing instance.
     */
    public static class SubOrder implements Serializable {
        List<Goods> goodsBuyList;
        String orderFreight;

        public List<Goods> getGoodsBuyList() {
            return goodsBuyList;
        }

        public String getOrderFreight() {
            return orderFreight;
        }
    }
}
