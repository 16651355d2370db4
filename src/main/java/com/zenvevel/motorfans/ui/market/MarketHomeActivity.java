/*
 * Loads the market home page. On create it shows a loading view and asks GoodsLogic for the goods
 * categories. On every resume it also asks for the cart amount, but only when a user is logged in.
 * Replies arrive in onSuccess or onFailure, told apart by request id. Categories become the
 * delegate's tabs, and the cart amount becomes the badge count. A failed category request shows an
 * error whose retry runs query again.
 */
package com.zenvevel.motorfans.ui.market;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.GoodsCategory;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.logic.GoodsLogic;

import java.util.List;

public class MarketHomeActivity extends BaseActivity<MarketHomeDelegate> {

    GoodsLogic goodsLogic;

    @Override
    protected Class<MarketHomeDelegate> getDelegateClass() {
        return MarketHomeDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        goodsLogic = findLogic(new GoodsLogic(this));
        query();
    }

    void query() {
        // The loading view is shown before the request and hidden only when categories arrive.
        viewDelegate.showLoadView();
        goodsLogic.category();
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no logged-in user, no cart request is made and the badge stays hidden as set in
        // initWidget.
        if (AppDroid.getInstance().getUserInfo() != null) {
            goodsLogic.cartAmount();
        }
    }

    @Override
    protected void onSuccess(int requestId, Object response, String responseCode) {
        super.onSuccess(requestId, response, responseCode);
        if (requestId == R.id.category) {
            viewDelegate.hideLoadView();
            List<GoodsCategory> categoryList = (List<GoodsCategory>) response;
            viewDelegate.setCategoryList(categoryList);
        } else if (requestId == R.id.cartAmount) {
            // The response is read as a number through its string form. Non-numeric text throws
            // NumberFormatException.
            viewDelegate.setCartAmount(Long.parseLong(response.toString()));
        }
    }

    @Override
    protected void onFailure(int requestId, Object response, String responseCode, String errmsg) {
        super.onFailure(requestId, response, responseCode, errmsg);
        // Only a category failure shows an error screen; a failed cart request changes nothing on
        // screen.
        if (requestId == R.id.category) {
            viewDelegate.showLoadError(errmsg, v -> query());
        }
    }
}
