/*
 * Describes one product with ids, names, images, prices and score kept as strings, a nested
 * Merchant and a nested GoodsSku. GoodsSku holds one chosen specification: its constructor takes
 * only a sku id and quantity, and setPrice replaces its price. No other field in either class has
 * a setter.
 */
package com.zenvevel.motorfans.api.bean;

import java.io.Serializable;

public class Goods implements Serializable {

    String categoryId;

    String id;

    String mainImg;

    String goodsNo;

    String goodsName;

    String subtitle;

    String img;

    /**
     * Prices are strings, so arithmetic needs parsing first.
     */
    String originalPrice;

    String price;

    Merchant merchantUserVO;

    String score;

    /**
     * A String here, while GoodsSku.num is an int.
     */
    String num;

    /**
     * Primitive int that stays 0 unless set from outside; there is no setter here.
     */
    int selectedNum;

    GoodsSku goodsSku;

    String goodsImg;

    String categoryName;

    public String getGoodsImg() {
        return goodsImg;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getId() {
        return id;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImg() {
        return img;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getPrice() {
        return price;
    }

    public Merchant getMerchantUserVO() {
        return merchantUserVO;
    }

    public int getSelectedNum() {
        return selectedNum;
    }

    public String getScore() {
        return score;
    }

    public String getNum() {
        return num;
    }

    public String getMainImg() {
        return mainImg;
    }

    public GoodsSku getGoodsSku() {
        return goodsSku;
    }

    public static class Merchant implements Serializable {

        String userKey;

        public String getUserKey() {
            return userKey;
        }

    }

    public static class GoodsSku implements Serializable{

        String skuId;
        String price;
        String originalPrice;
        String score;
        String attributeName;
        int num;

        /**
         * Leaves price, originalPrice, score and attributeName null until assigned; num is stored
         * but has no getter.
         */
        public GoodsSku(String skuId, int num) {
            this.skuId = skuId;
            this.num = num;
        }

        public String getAttributeName() {
            return attributeName;
        }

        public String getOriginalPrice() {
            return originalPrice;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getScore() {
            return score;
        }
    }
}
