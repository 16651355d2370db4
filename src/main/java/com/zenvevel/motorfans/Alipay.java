package com.zenvevel.motorfans;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.zenvevel.motorfans.base.util.EventUtils;

import java.util.Map;

/**
 * Hands a server-signed Alipay order string to the Alipay SDK and posts the outcome as
 * R.id.notify_ali_pay with the same codes WXPay's callback uses: "0" paid, "-2" cancelled by the
 * user, anything else failed.
 */
public class Alipay {

    static final String STATUS_PAID = "9000";
    static final String STATUS_CANCELLED = "6001";

    /**
     * The SDK call blocks until the user leaves the pay page, so it runs off the main thread.
     * EventUtils delivers the result on the main thread.
     */
    public static void pay(final Activity activity, final String orderInfo, final boolean showLoading) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String code;
                try {
                    Map<String, String> result = new PayTask(activity).payV2(orderInfo, showLoading);
                    String status = result == null ? null : result.get("resultStatus");
                    if (STATUS_PAID.equals(status)) {
                        code = "0";
                    } else if (STATUS_CANCELLED.equals(status)) {
                        code = "-2";
                    } else {
                        code = status == null ? "-1" : status;
                    }
                } catch (Exception ex) {
                    code = "-1";
                }
                EventUtils.postMessage(R.id.notify_ali_pay, code);
            }
        }, "alipay").start();
    }
}
