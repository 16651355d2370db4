/*
 * Drives the order confirmation screen: it loads the user's addresses, prices the chosen SKUs for
 * an address, places the order and then moves on to payment. Requests go through UserAddressLogic
 * and GoodsLogic, and their results come back to onSuccess or onFailure keyed by request id. The
 * chain runs addressList, then confirmOrder once an address is set, then placeOrder when the
 * confirm button is tapped. OrderConfirmDelegate displays each result and holds the remark field
 * and the total price read here.
 */
package com.zenvevel.motorfans.ui.market.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Address;
import com.zenvevel.motorfans.api.bean.Goods;
import com.zenvevel.motorfans.api.response.OrderConfirmResponse;
import com.zenvevel.motorfans.api.response.PlaceOrderResponse;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.logic.GoodsLogic;
import com.zenvevel.motorfans.logic.UserAddressLogic;

import java.util.ArrayList;
import java.util.List;

import library.common.util.IntentUtils;

/**
 * 确认订单
 */
public class OrderConfirmActivity extends BaseActivity<OrderConfirmDelegate> {

    UserAddressLogic addressLogic;
    GoodsLogic goodsLogic;

    Address address;
    int buyType;
    List<Goods.GoodsSku> skuList;

    /**
     * Packs the purchase type and the SKU list as extras; onCreate reads them back under the same
     * keys.
     */
    public static void start(Activity activity,int buyType,ArrayList skuList) {
        Bundle bundle = new Bundle();
        bundle.putInt("buyType",buyType);
        bundle.putSerializable("skuList",skuList);
        IntentUtils.startActivity(activity, OrderConfirmActivity.class,bundle);
    }

    @Override
    protected Class<OrderConfirmDelegate> getDelegateClass() {
        return OrderConfirmDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        addressLogic = findLogic(new UserAddressLogic(this));
        goodsLogic = findLogic(new GoodsLogic(this));
        buyType = getIntent().getIntExtra("buyType",0);
        skuList = (List<Goods.GoodsSku>) getIntent().getSerializableExtra("skuList");
        queryAddress();

        viewDelegate.setOnClickListener(v -> {
            // Ordering is blocked until an address exists. Otherwise a progress indicator shows
            // while placeOrder sends the address id, the purchase type, the SKUs and the current
            // remark.
            if (address == null) {
                viewDelegate.showToast(getString(R.string.market_confirm_add_address));
            } else {
                viewDelegate.showProgress(null,true);
                goodsLogic.placeOrder(address.getId(),buyType, skuList,viewDelegate.etRemark.getText().toString());
            }
        },R.id.tv_confirmOrder);
    }

    void queryAddress() {
        viewDelegate.showLoadView();
        viewDelegate.loadHelper.showNavBack();
        addressLogic.addressList();
    }

    void queryPrice() {
        viewDelegate.showLoadView();
        viewDelegate.loadHelper.showNavBack();
        // Only reached with a non-null address: setAddress checks for one before calling this, and
        // a retry after a failed price query keeps the address that is already set.
        goodsLogic.confirmOrder(address.getId(),buyType, skuList,viewDelegate.etRemark.getText().toString());
    }

    void setAddress(Address address) {
        this.address = address;
        // A null address skips pricing but still updates the view, so the add-address prompt
        // appears.
        if (address != null) {
            queryPrice();
        }
        viewDelegate.setAddress(address);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 matches the address picker the delegate opens; a returned address
        // reruns pricing for that address.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            setAddress((Address) data.getSerializableExtra("address"));
        }
    }

    @Override
    protected void onSuccess(int requestId, Object response, String responseCode) {
        super.onSuccess(requestId, response, responseCode);
        if (requestId == R.id.addressList) {
            viewDelegate.hideLoadView();
            List<Address> addressList = (List<Address>) response;
            // The first address in the list becomes the default. A null or empty list yields null,
            // which leaves ordering blocked.
            Address defaultAddress = (addressList != null && addressList.size() > 0) ? addressList.get(0) : null;
            setAddress(defaultAddress);
        } else if (requestId == R.id.confirmOrder) {
            viewDelegate.hideLoadView();
            OrderConfirmResponse orderConfirmResponse = (OrderConfirmResponse) response;
            viewDelegate.setPrice(orderConfirmResponse);
        } else if (requestId == R.id.placeOrder) {
            viewDelegate.hideProgress();
            PlaceOrderResponse placeOrderResponse = (PlaceOrderResponse) response;
            // The total passed on is the value that the delegate's setPrice parsed, turned into
            // text; for example, 99.5 becomes "99.5". This screen closes once payment starts.
            PayTypeActivity.start(this, placeOrderResponse.getOrderNo(), placeOrderResponse.getPayNo(),
                    String.valueOf(viewDelegate.totalPrice));
            finish();
        }
    }

    @Override
    protected void onFailure(int requestId, Object response, String responseCode, String errmsg) {
        super.onFailure(requestId, response, responseCode, errmsg);
        if (requestId == R.id.addressList) {
            // Load failures show an error view whose retry repeats the same query. A failed order
            // only clears the progress indicator and shows the message.
            viewDelegate.showLoadError(errmsg, v -> queryAddress());
        } else if (requestId == R.id.confirmOrder) {
            viewDelegate.showLoadError(errmsg, v -> queryPrice());
        } else if (requestId == R.id.placeOrder) {
            viewDelegate.hideProgress();
            viewDelegate.showToast(errmsg);
        }
    }
}
