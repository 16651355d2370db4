/*
 * Hosts the payment-result screen, whose work is done by PayResultDelegate, and offers start() to
 * open it with the outcome and order values.
 */
package com.zenvevel.motorfans.ui.market.pay;

import android.app.Activity;
import android.os.Bundle;

import com.zenvevel.motorfans.base.framework.BaseActivity;

import library.common.util.IntentUtils;

public class PayResultActivity extends BaseActivity<PayResultDelegate> {

    /**
     * The four extra keys must match what PayResultDelegate.initWidget reads.
     * PayTypeActivity.finishPay passes its stored orderNo, payNo and price through unchanged.
     */
    public static void start(Activity activity, boolean success, String orderNo, String payNo, String price) {
        Bundle params = new Bundle();
        params.putBoolean("success", success);
        params.putString("orderNo", orderNo);
        params.putString("payNo", payNo);
        params.putString("price", price);
        IntentUtils.startActivity(activity, PayResultActivity.class, params);
    }


    /**
     * Returns the delegate class that this activity's view layer is built from.
     */
    @Override
    protected Class<PayResultDelegate> getDelegateClass() {
        return PayResultDelegate.class;
    }
}
