/*
 * Maps shop actions onto GoodsApi calls and passes each one to the inherited sendRequest with its
 * own R.id. The actions covered are categories, paged goods lists and search, order confirmation
 * and placement, followed goods, exchange goods and the cart count.
 */
package com.zenvevel.motorfans.logic;

import com.zenvevel.motorfans.MotorBaseLogic;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.GoodsApi;
import com.zenvevel.motorfans.api.bean.Goods;
import com.zenvevel.motorfans.api.request.ConfirmOrderRequest;
import com.zenvevel.motorfans.api.request.GoodsListRequest;
import com.zenvevel.motorfans.api.request.GoodsSearchRequest;
import com.zenvevel.motorfans.base.api.BaseRequest;
import com.zenvevel.motorfans.base.request.PageRequest;

import java.util.List;

public class GoodsLogic extends MotorBaseLogic {

    GoodsApi api = create(GoodsApi.class);

    public GoodsLogic(Object subscriber) {
        super(subscriber);
    }

    public void category() {
        sendRequest(api.category(new BaseRequest()), R.id.category);
    }

    /**
     * pageNo, pageSize and categoryId go into the request as given; nothing here checks their
     * range or null.
     */
    public void goodsList(int pageNo, int pageSize, String categoryId) {
        sendRequest(api.goodsList(new GoodsListRequest(pageNo, pageSize, categoryId)), R.id.goodsList);
    }

    public void goodsSearch(int pageNo, int pageSize, String goodsName) {
        sendRequest(api.goodsSearch(new GoodsSearchRequest(pageNo, pageSize, goodsName)), R.id.goodsSearch);
    }

    /**
     * confirmOrder and placeOrder build an identical ConfirmOrderRequest from the same four
     * arguments; they differ only in the endpoint and in the id the result is reported under.
     */
    public void confirmOrder(String addressId, int buyType, List<Goods.GoodsSku> skuList, String remark) {
        sendRequest(api.confirmOrder(new ConfirmOrderRequest(addressId, buyType, skuList, remark)), R.id.confirmOrder);
    }

    public void placeOrder(String addressId, int buyType, List<Goods.GoodsSku> skuList, String remark) {
        sendRequest(api.placeOrder(new ConfirmOrderRequest(addressId, buyType, skuList, remark)), R.id.placeOrder);
    }

    public void queryMyFocusGoods(int pageNo, int pageSize) {
        sendRequest(api.queryMyFocusGoods(new PageRequest(pageNo, pageSize)), R.id.queryMyFocusGoods);
    }

    public void exchangeGoodsList(int pageNo, int pageSize) {
        sendRequest(api.exchangeGoodsList(new PageRequest(pageNo, pageSize)), R.id.exchangeGoodsList);
    }

    public void cartAmount() {
        sendRequest(api.cartAmount(new BaseRequest()), R.id.cartAmount);
    }

}
