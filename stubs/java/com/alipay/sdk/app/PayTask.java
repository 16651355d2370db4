// Stand-in for the Alipay payment SDK's PayTask (the app pays through com.zenvevel.motorfans.Alipay).
// No payment can be made here: every order is answered as not paid, with the status the app reads
// as "cancelled by the user", so the order stays unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns the pay result as key/value pairs: "resultStatus", "memo" and "result".
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "not paid");
        result.put("result", "");
        return result;
    }
}
