/*
 * Sends WeChat and Alipay app-payment requests and a payment status query through PayApi, against
 * its own base URL rather than the inherited one. queryPay waits one second before asking, in the
 * same way as OrderLogic's re-query.
 */
package com.zenvevel.motorfans.logic;

import com.zenvevel.motorfans.MotorBaseLogic;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.PayApi;
import com.zenvevel.motorfans.api.request.PayRequest;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

/**
 * 微信、支付宝支付
 */
public class PayLogic extends MotorBaseLogic {
    PayApi payApi = create(PayApi.class);

    public PayLogic(Object subscriber) {
        super(subscriber);
    }

    @Override
    protected String getBaseUrl() {
        // A fixed payment-service host that overrides the base URL inherited from MotorBaseLogic.
        return "https://api.pay-service.example/api/";
    }

    public void wxToAppPay(String orderNo) {
        // Reported under toAppPay, while the Alipay call uses aliToAppPay.
        sendRequest(payApi.wxToAppPay(new PayRequest(orderNo)), R.id.toAppPay);
    }

    public void aliToAppPay(String orderNo) {
        sendRequest(payApi.aliToAppPay(new PayRequest(orderNo)), R.id.aliToAppPay);
    }

    public void queryPay(String orderNo) {
        // The order number is captured now, but the status request is built only when the
        // one-second timer fires.
        sendRequest(Observable.timer(1L, TimeUnit.SECONDS).flatMap(aLong -> payApi.queryPay(new PayRequest(orderNo))), R.id.queryPay);
    }
}
